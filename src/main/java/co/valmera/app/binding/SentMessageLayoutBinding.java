/*
 * Base type of a sent-message row binding: the constructor fixes the message and time views, and
 * the two variables sit in protected fields that SentMessageLayoutBindingImpl's setters fill
 * before it binds them.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of a sent chat message (item_message_sent). Variables message and time, shown in
 * tvMessage and tvTime.
 */
public abstract class SentMessageLayoutBinding extends ViewDataBinding {

    public final TextView tvMessage;
    public final TextView tvTime;

    protected SentMessageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvMessage, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvMessage = tvMessage;
        this.tvTime = tvTime;
    }

    /**
     * Both read in executeBindings of the implementation; null is passed to setText as is.
     */
    @Nullable
    protected String mMessage;
    @Nullable
    protected String mTime;

    public abstract void setMessage(@Nullable String message);

    public abstract void setTime(@Nullable String time);
}
