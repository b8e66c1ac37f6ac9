/*
 * Binds a message-input row made of an emoji button, a text field and a send button inside a
 * LinearLayout root. Unlike the other bindings here, the root in slot 0 goes to the superclass as
 * llMessageInput instead of a private field. With no variables, the dirty flag only records a
 * pending rebind.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public class MessageInputBinding extends MessagePanelBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    static {
        // Slots 1 to 3 map the three children. mapBindings gets a count of 4 so that slot 0 can
        // hold the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ibEmoji, 1);
        sViewsWithIds.put(R.id.etInputMessage, 2);
        sViewsWithIds.put(R.id.ibSend, 3);
    }

    public MessageInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MessageInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order differs from slot order: the text field in slot 2 comes first, then
        // the emoji button in slot 1, the send button in slot 3 and the root in slot 0.
        super(bindingComponent, root, 0
                , (EditText) bindings[2]
                , (ImageButton) bindings[1]
                , (ImageButton) bindings[3]
                , (LinearLayout) bindings[0]
        );
        // The root's tag is cleared through the superclass field, because this class keeps no
        // separate reference to the root.
        this.llMessageInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the initial -1 during construction. 0x1 is the only bit in use.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no bound values, so clearing the flag completes the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
