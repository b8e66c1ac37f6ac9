/*
 * Base type of a participant row binding: the constructor fixes six view fields, and the three
 * variables are kept in protected fields behind abstract setters for a subclass to implement.
 * setImage bypasses the variables and writes the picture straight to ivParticipantPic.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of a participant row (rv_room_layout). Variables name and subtitle, shown in tvName
 * and tvParticipantStatus, and position; setImage shows the participant's picture.
 */
public abstract class ParticipantRowBinding extends ViewDataBinding {

    public final ImageView ivMicAllow;
    public final ImageView ivMicDeny;
    public final ImageView ivParticipantPic;
    public final TextView tvAdmin;
    public final TextView tvName;
    public final TextView tvParticipantStatus;

    protected ParticipantRowBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivMicAllow, ImageView ivMicDeny, ImageView ivParticipantPic, TextView tvAdmin, TextView tvName, TextView tvParticipantStatus) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMicAllow = ivMicAllow;
        this.ivMicDeny = ivMicDeny;
        this.ivParticipantPic = ivParticipantPic;
        this.tvAdmin = tvAdmin;
        this.tvName = tvName;
        this.tvParticipantStatus = tvParticipantStatus;
    }

    /**
     * Protected so that a subclass's setters can store the values it binds; each stays null until
     * its setter assigns it.
     */
    @Nullable
    protected String mName;
    @Nullable
    protected String mSubtitle;
    @Nullable
    protected Integer mPosition;

    public abstract void setName(@Nullable String name);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setPosition(@Nullable Integer position);

    /** Shows the drawable {@code image} as the participant's picture. */
    public void setImage(@DrawableRes int image) {
        // Takes a drawable resource ID and updates the view immediately, outside any deferred
        // data-binding pass.
        ivParticipantPic.setImageResource(image);
    }
}
