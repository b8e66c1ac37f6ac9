/*
 * Holds the three nested bindings of a chat row, each its own generated binding, so the adapter
 * reaches any of the three layouts' views through one object.
 */
package co.valmera.app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of a chat row (rv_chat_layout): the received, sent and raised-hand layouts, each
 * included once; the adapter shows the one that fits the message.
 */
public abstract class ChatLayoutBinding extends ViewDataBinding {

    public final CommentCardBinding layoutMessageReceived;
    public final SentMessageLayoutBinding layoutMessageSent;
    public final RaiseHandInfoBinding layoutRaisedHand;

    /**
     * All three nested bindings are passed in and kept, whichever one the row shows.
     */
    protected ChatLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CommentCardBinding layoutMessageReceived, SentMessageLayoutBinding layoutMessageSent, RaiseHandInfoBinding layoutRaisedHand) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutMessageReceived = layoutMessageReceived;
        this.layoutMessageSent = layoutMessageSent;
        this.layoutRaisedHand = layoutRaisedHand;
    }
}
