/*
 * Base type of the live session control bar binding: the constructor stores each icon and its
 * label in a final field, and the first three arguments go unchanged to ViewDataBinding.
 * SessionBindingBase holds it as its topMenu field, so the screen reaches these controls through
 * that field.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the live session's control bar (video_bottom_menu_layout_new): video, mute,
 * hand raise, end call, camera, chat and screen-share controls. No variables.
 */
public abstract class TopMenuBinding extends ViewDataBinding {

    /**
     * A ConstraintLayout Group: one visibility change on it applies to every view it references.
     */
    public final Group groupTutorView;
    public final ImageView ivChat;
    public final ImageView ivEndCall;
    public final ImageView ivHandRaise;
    public final ImageView ivMuteStatus;
    public final ImageView ivRotateCamera;
    public final ImageView ivScreenShare;
    public final ImageView ivVideoStatus;
    public final TextView tvChat;
    public final TextView tvEndCall;
    public final TextView tvHandRaise;
    public final TextView tvMuteStatus;
    /**
     * A label separate from tvChat, so a count can be shown or hidden without touching the chat
     * caption.
     */
    public final TextView tvNewMessageCount;
    public final TextView tvRotateCamera;
    public final TextView tvScreenShare;
    public final TextView tvVideoStatus;

    /**
     * Views are taken in field order, images first and then texts; a subclass must keep this
     * order, since eight ImageViews and eight TextViews are type-compatible with each other.
     */
    protected TopMenuBinding(Object _bindingComponent, View _root, int _localFieldCount, Group groupTutorView, ImageView ivChat, ImageView ivEndCall, ImageView ivHandRaise, ImageView ivMuteStatus, ImageView ivRotateCamera, ImageView ivScreenShare, ImageView ivVideoStatus, TextView tvChat, TextView tvEndCall, TextView tvHandRaise, TextView tvMuteStatus, TextView tvNewMessageCount, TextView tvRotateCamera, TextView tvScreenShare, TextView tvVideoStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupTutorView = groupTutorView;
        this.ivChat = ivChat;
        this.ivEndCall = ivEndCall;
        this.ivHandRaise = ivHandRaise;
        this.ivMuteStatus = ivMuteStatus;
        this.ivRotateCamera = ivRotateCamera;
        this.ivScreenShare = ivScreenShare;
        this.ivVideoStatus = ivVideoStatus;
        this.tvChat = tvChat;
        this.tvEndCall = tvEndCall;
        this.tvHandRaise = tvHandRaise;
        this.tvMuteStatus = tvMuteStatus;
        this.tvNewMessageCount = tvNewMessageCount;
        this.tvRotateCamera = tvRotateCamera;
        this.tvScreenShare = tvScreenShare;
        this.tvVideoStatus = tvVideoStatus;
    }
}
