/*
 * Binds two strings to two text views using a bit mask of pending changes. Each setter stores its
 * value, sets its bit and asks for a rebind, and executeBindings later writes only the views whose
 * bits are set. The mask is read and changed only under the object's lock, so a setter and a
 * binding pass never see it half updated.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Data binding for item_header_bundle_layout. heading uses bit 0x1, emblemText 0x2, and 0x4
 * forces a full rebind. Slot 0 is the root; slots 1 and 2 are the views tagged binding_1
 * (heading) and binding_2 (emblem).
 */
public class HeaderBindingImpl extends HeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x4.
     */
    private long mDirtyFlags = -1L;

    public HeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots from the root and its tagged views; with no includes and
        // no views mapped by id, only the tags place the views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private HeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes first because the base constructor takes tvEmblem before tvHeading.
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags are cleared once the views are mapped into slots.
        this.mboundView0.setTag(null);
        this.tvEmblem.setTag(null);
        this.tvHeading.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than adding to it, because 0x4 alone already marks both
            // views.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void setHeading(@Nullable String heading) {
        this.mHeading = heading;
        synchronized (this) {
            // E.g. setHeading alone leaves 0x1, so the next pass updates tvHeading and leaves
            // tvEmblem as it was.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setEmblemText(@Nullable String emblemText) {
        this.mEmblemText = emblemText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared under the lock, so a setter called while the views
            // are being written sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 = heading 0x1 | full 0x4, and 0x6 = emblemText 0x2 | full 0x4.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.tvHeading, mHeading);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvEmblem, mEmblemText);
        }
    }
}
