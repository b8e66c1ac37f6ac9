/*
 * Base type of a raised-hand row binding: the constructor fixes four view fields, and the name and
 * message variables are kept in protected fields behind abstract setters that a subclass
 * implements. Both fields start null.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of a raised-hand chat row (item_raised_hand). Variables name and message, shown in
 * tvName and tvMessage; llRaiseHandBG carries the row's shape background.
 */
public abstract class RaiseHandInfoBinding extends ViewDataBinding {

    public final ImageView ivInfo;
    public final LinearLayout llRaiseHandBG;
    public final TextView tvMessage;
    public final TextView tvName;

    protected RaiseHandInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivInfo, LinearLayout llRaiseHandBG, TextView tvMessage, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivInfo = ivInfo;
        this.llRaiseHandBG = llRaiseHandBG;
        this.tvMessage = tvMessage;
        this.tvName = tvName;
    }

    @Nullable
    protected String mName;
    @Nullable
    protected String message;

    public abstract void setName(@Nullable String name);

    public abstract void setMessage(@Nullable String message);
}
