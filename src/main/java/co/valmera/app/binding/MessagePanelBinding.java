/*
 * Holds the four views of the chat message panel as final fields set once by the constructor,
 * which passes the binding component, root and local field count on to ViewDataBinding unchanged.
 * With no variables, it adds no setters and nothing to do at bind time.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the chat message panel (message_panel): the emoji and send buttons around
 * the text field. llMessageInput is the root. No variables.
 */
public abstract class MessagePanelBinding extends ViewDataBinding {

    public final EditText etInputMessage;
    public final ImageButton ibEmoji;
    public final ImageButton ibSend;
    public final LinearLayout llMessageInput;

    protected MessagePanelBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etInputMessage, ImageButton ibEmoji, ImageButton ibSend, LinearLayout llMessageInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInputMessage = etInputMessage;
        this.ibEmoji = ibEmoji;
        this.ibSend = ibSend;
        this.llMessageInput = llMessageInput;
    }
}
