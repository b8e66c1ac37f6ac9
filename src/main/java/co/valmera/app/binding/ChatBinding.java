/*
 * Data-binding object for a chat screen: a LinearLayout root with an included message panel and a
 * chat RecyclerView. The included panel is a binding of its own. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each handle this binding's own state
 * and also pass through to the panel. The ChatActions object given to setViewModel is only stored.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.ChatActions;
import co.lynde.uknip.R;

public class ChatBinding extends ChatBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The message_panel layout sits inside the view at slot 0 (the root) and its binding lands
        // in slot 1; rvChat takes slot 2, giving the 3 slots mapped below.
        sIncludes.setIncludes(0,
                new String[]{"message_panel"},
                new int[]{1},
                new int[]{R.layout.message_panel});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rvChat, 2);
    }

    public ChatBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ChatBinding(DataBindingComponent bindingComponent,
                        View root,
                        Object[] bindings) {
        super(bindingComponent, root, 1
                , (MessagePanelBinding) bindings[1]
                , (RecyclerView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending; the included panel is invalidated too, so both
            // rebind together.
            mDirtyFlags = 4;
        }
        messagePanel.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (messagePanel.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ChatActions viewModel) {
        // This neither marks the binding dirty nor requests a rebind, so the views are not
        // refreshed by this call alone.
        this.chatActions = viewModel;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        messagePanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(messagePanel);

    }

}
