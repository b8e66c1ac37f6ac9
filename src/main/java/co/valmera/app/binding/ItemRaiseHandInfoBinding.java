/*
 * Data-binding implementation for a row that writes a name and a message into two text views.
 * setName and setMessage store the value in the base class field, set bit 0x1 or 0x2 and request a
 * rebind. executeBindings takes and clears the flags under the lock, then updates each view whose
 * own bit, or the catch-all bit 0x4, is set. The constructor ends with invalidateAll, so both
 * views are written on the first pass.
 */
package co.valmera.app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public class ItemRaiseHandInfoBinding extends RaiseHandInfoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llRaiseHandBG, 3);
        sViewsWithIds.put(R.id.ivInfo, 4);
    }
    private final android.widget.LinearLayout rootLayout;

    /**
     * Starts with all bits set, so hasPendingBindings is true from creation.
     */
    private long mDirtyFlags = -1L;

    public ItemRaiseHandInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemRaiseHandInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMessage.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits rather than adding to them; 0x4 alone already makes both
            // views refresh.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setName(String Name) {
        this.mName = Name;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setMessage(String Message) {
        this.message = Message;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String name = this.mName;
        java.lang.String message = this.message;

        // 0x6 is the message bit 0x2 plus 0x4, and 0x5 is the name bit 0x1 plus 0x4. Example:
        // flags of 0x1 from setName alone match 0x5 but not 0x6, so only tvName changes.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMessage, message);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
        }
    }

    /* flag mapping
        flag 0 (0x1L): name
        flag 1 (0x2L): message
        flag 2 (0x4L): null
    flag mapping end*/
}
