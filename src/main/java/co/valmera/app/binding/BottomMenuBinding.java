/*
 * Declares the view fields that a generated binding for the live session's top bar fills: nine
 * views handed in by the subclass and final afterwards. Code reaches the views through these
 * fields instead of looking them up by id.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the live session's top bar (video_top_menu_layout): back button, class name,
 * participant count, network strength and elapsed time. No variables.
 */
public abstract class BottomMenuBinding extends ViewDataBinding {

    public final ImageView ivBackButton;
    public final ImageView ivNetworkStrength;
    public final TextView tvGoLive;
    public final TextView tvLiveClassName;
    public final TextView tvNetworkStrength;
    public final TextView tvTimeElapsed;
    public final TextView tvTotalParticipantCount;
    public final View vShadow;
    public final View viewGroupBG;

    /**
     * Subclasses must pass the views in this order; many share a type, so a swapped pair still
     * compiles and only the wrong view gets updated. _localFieldCount goes straight on to
     * ViewDataBinding.
     */
    protected BottomMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBackButton, ImageView ivNetworkStrength, TextView tvGoLive, TextView tvLiveClassName, TextView tvNetworkStrength, TextView tvTimeElapsed, TextView tvTotalParticipantCount, View vShadow, View viewGroupBG) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBackButton = ivBackButton;
        this.ivNetworkStrength = ivNetworkStrength;
        this.tvGoLive = tvGoLive;
        this.tvLiveClassName = tvLiveClassName;
        this.tvNetworkStrength = tvNetworkStrength;
        this.tvTimeElapsed = tvTimeElapsed;
        this.tvTotalParticipantCount = tvTotalParticipantCount;
        this.vShadow = vShadow;
        this.viewGroupBG = viewGroupBG;
    }
}
