/*
 * Base type of the live session settings tab binding: the constructor fixes the two switches,
 * their labels and related views as final fields. The sessionActions variable sits in a protected
 * field behind an abstract setter, and the first three arguments go unchanged to ViewDataBinding.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.SettingsViewModel;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Data-binding base of the live session settings tab (settings_fragment): the hand-raise and chat
 * sound switches. Variable sessionActions.
 */
public abstract class SettingsFragmentBinding extends ViewDataBinding {

    /**
     * A ConstraintLayout Group, so one visibility change on it shows or hides every hand-raise
     * view it references.
     */
    public final Group groupRaiseHand;
    public final SwitchMaterial switchHandRaise;
    public final SwitchMaterial switchRepliesChat;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView tv3;
    public final TextView tv4;
    public final View view;

    /**
     * Views are taken in field order; a subclass must keep it, since several arguments share the
     * type TextView.
     */
    protected SettingsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, Group groupRaiseHand, SwitchMaterial switchHandRaise, SwitchMaterial switchRepliesChat, TextView textView2, TextView textView3, TextView tv3, TextView tv4, View view) {
        super(_bindingComponent, _root, _localFieldCount);
        this.groupRaiseHand = groupRaiseHand;
        this.switchHandRaise = switchHandRaise;
        this.switchRepliesChat = switchRepliesChat;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.view = view;
    }

    /**
     * Typed as SettingsViewModel although the variable is named sessionActions; null until its
     * setter runs.
     */
    @Nullable
    protected SettingsViewModel mSessionActions;

    public abstract void setSessionActions(@Nullable SettingsViewModel sessionActions);
}
