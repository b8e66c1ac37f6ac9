/*
 * Base for a received message's binding: five typed views, plus three text variables whose values
 * a subclass stores and later writes into the views.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of a received chat message (item_message_received). Variables title, name and
 * message, shown in tvTitle, tvName and tvMessage.
 */
public abstract class CommentCardBinding extends ViewDataBinding {

    public final CardView cvCommentParent;
    public final ImageView ivChatDP;
    public final TextView tvMessage;
    public final TextView tvName;
    public final TextView tvTitle;

    /**
     * The views arrive in field order, after the binding component, root and local field count.
     */
    protected CommentCardBinding(Object _bindingComponent, View _root, int _localFieldCount, CardView cvCommentParent, ImageView ivChatDP, TextView tvMessage, TextView tvName, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cvCommentParent = cvCommentParent;
        this.ivChatDP = ivChatDP;
        this.tvMessage = tvMessage;
        this.tvName = tvName;
        this.tvTitle = tvTitle;
    }

    /**
     * All three start null, and each setter's implementation stores its value here; the name
     * setter writes mName, not name.
     */
    @Nullable
    protected String title;
    @Nullable
    protected String mName;
    @Nullable
    protected String message;

    public abstract void setTitle(@Nullable String title);

    public abstract void setName(@Nullable String name);

    public abstract void setMessage(@Nullable String message);
}
