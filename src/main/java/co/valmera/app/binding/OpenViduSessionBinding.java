/*
 * Data-binding object for a live-session screen with a ConstraintLayout root. The root holds a
 * VideoView, join and cancel buttons, loading and progress rows with a Lottie animation, and four
 * WebRTC SurfaceViewRenderers. It also holds an ExoPlayer PlayerView, a fragment container,
 * countdown and message texts, and a FrameLayout containing two included menu layouts. mapBindings
 * fills 29 slots from the id table and the include spec, and the constructor hands them to the
 * base class in its own order. Invalidation, pending checks, the lifecycle owner and execution are
 * each forwarded to both included bindings alongside this binding's own step.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.LifecycleOwner;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.LiveSessionViewModel;
import co.lynde.uknip.R;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;

import org.webrtc.SurfaceViewRenderer;

public class OpenViduSessionBinding extends SessionBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        // Both included layouts live inside the view at slot 1 and take slots 2 and 3; the
        // remaining 25 ids take slots 4 to 28, with slot 0 the root, for 29 in all.
        sIncludes.setIncludes(1,
                new String[]{"video_top_menu_layout", "video_bottom_menu_layout_new"},
                new int[]{2, 3},
                new int[]{R.layout.video_top_menu_layout, R.layout.video_bottom_menu_layout_new});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 4);
        sViewsWithIds.put(R.id.linearLayout, 5);
        sViewsWithIds.put(R.id.llJoinButtonParent, 6);
        sViewsWithIds.put(R.id.btnJoinSession, 7);
        sViewsWithIds.put(R.id.llLoadingParent, 8);
        sViewsWithIds.put(R.id.lottieAnimationView, 9);
        sViewsWithIds.put(R.id.tvLoadingText, 10);
        sViewsWithIds.put(R.id.localGLSurfaceView, 11);
        sViewsWithIds.put(R.id.pip_view_renderer, 12);
        sViewsWithIds.put(R.id.studentSVR, 13);
        sViewsWithIds.put(R.id.studentPIPSVR, 14);
        sViewsWithIds.put(R.id.exo_player_am, 15);
        sViewsWithIds.put(R.id.spinner, 16);
        sViewsWithIds.put(R.id.tvVideoMessage, 17);
        sViewsWithIds.put(R.id.fragmentContainer, 18);
        sViewsWithIds.put(R.id.vBackground, 19);
        sViewsWithIds.put(R.id.tvGoLiveIn, 20);
        sViewsWithIds.put(R.id.tvCountDown, 21);
        sViewsWithIds.put(R.id.tvTestAudio, 22);
        sViewsWithIds.put(R.id.btnCancelLive, 23);
        sViewsWithIds.put(R.id.groupCountDown, 24);
        sViewsWithIds.put(R.id.tvTextShow, 25);
        sViewsWithIds.put(R.id.tvDuration, 26);
        sViewsWithIds.put(R.id.llProgressBar, 27);
        sViewsWithIds.put(R.id.progressBar, 28);
    }

    public OpenViduSessionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private OpenViduSessionBinding(DataBindingComponent bindingComponent,
                                   View root,
                                   Object[] bindings) {
        // Argument order is the base constructor's, not slot order, and slots are picked
        // individually: slot 23 (btnCancelLive) comes first and slot 4 (video_view) last.
        // Reordering the id table therefore requires matching changes here.
        super(bindingComponent, root, 2
                , (Button) bindings[23]
                , (Button) bindings[7]
                , (PlayerView) bindings[15]
                , (FrameLayout) bindings[1]
                , (FragmentContainerView) bindings[18]
                , (Group) bindings[24]
                , (TopMenuBinding) bindings[3]
                , (BottomMenuBinding) bindings[2]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[27]
                , (SurfaceViewRenderer) bindings[11]
                , (LottieAnimationView) bindings[9]
                , (SurfaceViewRenderer) bindings[12]
                , (ProgressBar) bindings[28]
                , (Spinner) bindings[16]
                , (SurfaceViewRenderer) bindings[14]
                , (SurfaceViewRenderer) bindings[13]
                , (TextView) bindings[21]
                , (TextView) bindings[26]
                , (TextView) bindings[20]
                , (TextView) bindings[10]
                , (TextView) bindings[22]
                , (TextView) bindings[25]
                , (TextView) bindings[17]
                , (View) bindings[19]
                , (VideoView) bindings[4]
        );
        // Both the base-class frameLayout and the root layout have their marker tags cleared
        // before setRootTag associates the root with this binding.
        this.frameLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value means pending; both menus are invalidated too, so a single rebind
            // refreshes all three bindings.
            mDirtyFlags = 8;
        }
        topMenu.invalidateAll();
        bottomMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own flags are checked first; the menus are asked only when this binding
        // itself is clean.
        if (topMenu.hasPendingBindings()) {
            return true;
        }
        if (bottomMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LiveSessionViewModel viewModel) {
        // This only stores the view model; no flag is set and no rebind is requested, so views
        // change only on a later rebind.
        this.viewModel = viewModel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // super is called first, then each included menu gets the same owner, so all three observe
        // on one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        topMenu.setLifecycleOwner(lifecycleOwner);
        bottomMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // This runs after the flags are cleared, so the menus' pending bindings execute within
        // this binding's pass, topMenu before bottomMenu.
        executeBindingsOn(topMenu);
        executeBindingsOn(bottomMenu);

    }

}
