/*
 * Base type of the live session screen's binding: a concrete subclass passes every view, including
 * the two included menu bars as their own binding objects. The first three constructor arguments
 * go unchanged to ViewDataBinding, and each view is stored in a final field. The viewModel
 * variable sits in a protected field behind an abstract setter. Callers drive video rendering,
 * playback, the join and count-down flow and the fragment container through these fields, which
 * never change after construction.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import org.webrtc.SurfaceViewRenderer;

/**
 * Data-binding base of the live session screen (activity_live_session): video surfaces, join and
 * count-down views, the fragment container and, inside frameLayout, the two included menu bars.
 * Variable viewModel.
 */
public abstract class SessionBindingBase extends ViewDataBinding {

    public final Button btnCancelLive;
    public final Button btnJoinSession;
    /**
     * An ExoPlayer PlayerView; it shows nothing until a player is attached to it.
     */
    public final PlayerView exoPlayerAm;
    public final FrameLayout frameLayout;
    public final FragmentContainerView fragmentContainer;
    /**
     * A ConstraintLayout Group: a visibility set on it applies to every view it references, so the
     * count-down views are shown or hidden together through it.
     */
    public final Group groupCountDown;
    /**
     * Included layouts come as their own bindings, so their views are reached through topMenu and
     * bottomMenu and not as fields of this class.
     */
    public final TopMenuBinding topMenu;
    public final BottomMenuBinding bottomMenu;
    public final LinearLayout linearLayout;
    public final LinearLayout llJoinButtonParent;
    public final LinearLayout llLoadingParent;
    public final LinearLayout llProgressBar;
    /**
     * One of four WebRTC SurfaceViewRenderer fields; each must be initialized with an EGL context
     * before it can draw frames, and released when no longer used.
     */
    public final SurfaceViewRenderer localGLSurfaceView;
    public final LottieAnimationView lottieAnimationView;
    public final SurfaceViewRenderer pipViewRenderer;
    public final ProgressBar progressBar;
    public final Spinner spinner;
    public final SurfaceViewRenderer studentPIPSVR;
    public final SurfaceViewRenderer studentSVR;
    public final TextView tvCountDown;
    public final TextView tvDuration;
    public final TextView tvGoLiveIn;
    public final TextView tvLoadingText;
    public final TextView tvTestAudio;
    public final TextView tvTextShow;
    public final TextView tvVideoMessage;
    public final View vBackground;
    public final VideoView videoView;

    /**
     * The 28 view arguments follow the field order above, so a subclass must pass them in that
     * order; swapping two of the same type compiles but binds the wrong view.
     */
    protected SessionBindingBase(Object _bindingComponent, View _root, int _localFieldCount, Button btnCancelLive, Button btnJoinSession, PlayerView exoPlayerAm, FrameLayout frameLayout, FragmentContainerView fragmentContainer, Group groupCountDown, TopMenuBinding topMenu, BottomMenuBinding bottomMenu, LinearLayout linearLayout, LinearLayout llJoinButtonParent, LinearLayout llLoadingParent, LinearLayout llProgressBar, SurfaceViewRenderer localGLSurfaceView, LottieAnimationView lottieAnimationView, SurfaceViewRenderer pipViewRenderer, ProgressBar progressBar, Spinner spinner, SurfaceViewRenderer studentPIPSVR, SurfaceViewRenderer studentSVR, TextView tvCountDown, TextView tvDuration, TextView tvGoLiveIn, TextView tvLoadingText, TextView tvTestAudio, TextView tvTextShow, TextView tvVideoMessage, View vBackground, VideoView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancelLive = btnCancelLive;
        this.btnJoinSession = btnJoinSession;
        this.exoPlayerAm = exoPlayerAm;
        this.frameLayout = frameLayout;
        this.fragmentContainer = fragmentContainer;
        this.groupCountDown = groupCountDown;
        this.topMenu = topMenu;
        this.bottomMenu = bottomMenu;
        this.linearLayout = linearLayout;
        this.llJoinButtonParent = llJoinButtonParent;
        this.llLoadingParent = llLoadingParent;
        this.llProgressBar = llProgressBar;
        this.localGLSurfaceView = localGLSurfaceView;
        this.lottieAnimationView = lottieAnimationView;
        this.pipViewRenderer = pipViewRenderer;
        this.progressBar = progressBar;
        this.spinner = spinner;
        this.studentPIPSVR = studentPIPSVR;
        this.studentSVR = studentSVR;
        this.tvCountDown = tvCountDown;
        this.tvDuration = tvDuration;
        this.tvGoLiveIn = tvGoLiveIn;
        this.tvLoadingText = tvLoadingText;
        this.tvTestAudio = tvTestAudio;
        this.tvTextShow = tvTextShow;
        this.tvVideoMessage = tvVideoMessage;
        this.vBackground = vBackground;
        this.videoView = videoView;
    }

    /**
     * Null until setViewModel is called; a subclass's setter stores the value here.
     */
    @Nullable
    protected LiveSessionViewModel viewModel;

    public abstract void setViewModel(@Nullable LiveSessionViewModel viewModel);
}
