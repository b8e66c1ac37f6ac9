/*
 * Binds a LinearLayout root that contains three included sub-layouts for a sent message, a
 * received message and a raised hand. It declares no variables or expressions of its own. Its work
 * is to pass invalidation, pending-binding checks, lifecycle owner and execution on to the three
 * included bindings. The constructor maps the slots, hands the included bindings to the superclass
 * and then invalidates, so the first rebind covers the includes too.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import co.lynde.uknip.R;

public class ChatMessagesBinding extends ChatLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    static {
        // Four slots: the root at index 0 and one for each include. setIncludes(0, ...) declares
        // the includes as children of slot 0. The three arrays are parallel, so each layout name,
        // slot index and layout id must stay in the same position.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0
            , new String[] {"item_message_sent", "item_message_received", "item_raised_hand"}
            , new int[] {1, 2, 3}
            , new int[] {R.layout.item_message_sent, R.layout.item_message_received,
                    R.layout.item_raised_hand});
        sViewsWithIds = null;
    }

    public ChatMessagesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ChatMessagesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indices follow setIncludes: 1 is item_message_sent, 2 is item_message_received and
        // 3 is item_raised_hand. The superclass receives them in the order 2, 1, 3, so reordering
        // these arguments would pass the wrong child binding to the wrong field.
        super(bindingComponent, root, 3
                , (CommentCardBinding) bindings[2]
                , (SentMessageLayoutBinding) bindings[1]
                , (RaiseHandInfoBinding) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag after the mapping step has read it. setRootTag then marks the root
        // as belonging to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The initial -1 value is replaced here during construction. 0x20 is the only bit
                // this class sets, because there are no variables with dirty bits of their own.
                mDirtyFlags = 0x20L;
        }
        // The includes keep their own dirty state, so each must be invalidated explicitly or its
        // views would not be refreshed along with the parent.
        layoutMessageSent.invalidateAll();
        layoutMessageReceived.invalidateAll();
        layoutRaisedHand.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check looks at this binding's own flag first and then at each include in turn.
            // Any one pending binding is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutMessageSent.hasPendingBindings()) {
            return true;
        }
        if (layoutMessageReceived.hasPendingBindings()) {
            return true;
        }
        if (layoutRaisedHand.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutMessageSent.setLifecycleOwner(lifecycleOwner);
        layoutMessageReceived.setLifecycleOwner(lifecycleOwner);
        layoutRaisedHand.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, execution clears the flag and then runs the pending
            // bindings of each include.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutMessageSent);
        executeBindingsOn(layoutMessageReceived);
        executeBindingsOn(layoutRaisedHand);
    }
}
