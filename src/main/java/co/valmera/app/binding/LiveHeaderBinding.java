/*
 * Binds a ConstraintLayout header whose nine child views are mapped by id to slots 1 to 9, with
 * the root at slot 0. There are no variables or expressions, so the dirty flag only records
 * whether a rebind is pending, and executing that rebind just clears it. The constructor passes
 * the mapped views to the superclass and invalidates once.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public class LiveHeaderBinding extends BottomMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    static {
        // Each id is paired with the slot it fills in the array that mapBindings returns. The
        // count of 10 passed to mapBindings is the nine children plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.vShadow, 1);
        sViewsWithIds.put(R.id.ivBackButton, 2);
        sViewsWithIds.put(R.id.tvLiveClassName, 3);
        sViewsWithIds.put(R.id.tvGoLive, 4);
        sViewsWithIds.put(R.id.viewGroupBG, 5);
        sViewsWithIds.put(R.id.tvTotalParticipantCount, 6);
        sViewsWithIds.put(R.id.ivNetworkStrength, 7);
        sViewsWithIds.put(R.id.tvNetworkStrength, 8);
        sViewsWithIds.put(R.id.tvTimeElapsed, 9);
    }

    public LiveHeaderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LiveHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the superclass's parameter order, not in slot order. For
        // example, slot 2 (ivBackButton) comes first and slot 1 (vShadow) comes eighth, so each
        // index must match the view type and parameter it fills.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (View) bindings[1]
                , (View) bindings[5]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // There is a single bit because nothing else can become dirty. Once it is set,
                // hasPendingBindings reports true until executeBindings runs.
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
        // No views take bound values, so clearing the flag is the whole binding pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
