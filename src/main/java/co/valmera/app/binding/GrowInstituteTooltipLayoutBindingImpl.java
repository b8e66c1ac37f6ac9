/*
 * Concrete tooltip binding. mapBindings fills a three-slot array with the root and two ID'd views,
 * and the private constructor passes them to the base type. The dirty-flag methods track pending
 * work; with nothing bound, executeBindings only clears the flag.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public class GrowInstituteTooltipLayoutBindingImpl extends GrowInstituteTooltipLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private long mDirtyFlags;

    static {
        // msg goes to slot 1 and gotIt to slot 2. Slot 0 is the root ConstraintLayout.
        sViewsWithIds.put(R.id.msg, 1);
        sViewsWithIds.put(R.id.gotIt, 2);
    }

    public GrowInstituteTooltipLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private GrowInstituteTooltipLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is gotIt, msg, rootLayout, the reverse of slot order, matching the base
        // constructor's parameter order.
        super(bindingComponent, root, 0,
                (TextView)bindings[2],
                (TextView)bindings[1],
                (ConstraintLayout)bindings[0]
        );
        this.mDirtyFlags = -1L;
        this.rootLayout.setTag(null);
        setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting the flag to 1 marks work as pending until executeBindings runs and resets it
            // to 0.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }
}
