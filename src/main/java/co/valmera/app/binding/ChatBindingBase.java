/*
 * Typed access to the chat panel: the message list, plus the nested binding of the included panel,
 * through which the panel's own views are reached.
 */
package co.valmera.app.binding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.ChatActions;

/**
 * Data-binding base of the chat panel (chat_fragment): the message list and the included message
 * panel. Variable viewModel, the chat's actions.
 */
public abstract class ChatBindingBase extends ViewDataBinding {

    public final MessagePanelBinding messagePanel;
    public final RecyclerView rvChat;

    protected ChatBindingBase(Object _bindingComponent, View _root, int _localFieldCount, MessagePanelBinding messagePanel, RecyclerView rvChat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messagePanel = messagePanel;
        this.rvChat = rvChat;
    }

    /**
     * Set by the subclass's setViewModel; the variable is called viewModel but the field is
     * chatActions. Null until set.
     */
    @Nullable
    protected ChatActions chatActions;

    public abstract void setViewModel(@Nullable ChatActions viewModel);
}
