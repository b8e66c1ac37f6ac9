/*
 * Data-binding object for an onboarding screen whose LinearLayout root holds heading and
 * subheading texts, a ViewPager, a PageIndicatorView, and skip, get-started and next controls. The
 * id table assigns each of the seven views a slot after the root. mapBindings fills an eight-slot
 * array, and the constructor passes the typed views to the base class. With no expressions bound,
 * the dirty flags only record whether a rebind is still outstanding.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import co.lynde.uknip.R;

import com.rd.PageIndicatorView;

public class OnboardingBinding extends OnboardingBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so the binding reads as pending from construction; invalidateAll then sets it
     * to 1, and only executeBindings brings it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_page_info, 1);
        sViewsWithIds.put(R.id.tv_page_info_subheading, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
        sViewsWithIds.put(R.id.view_pager_indicator, 4);
        sViewsWithIds.put(R.id.skip_button, 5);
        sViewsWithIds.put(R.id.getStarted, 6);
        sViewsWithIds.put(R.id.tv_next, 7);
    }

    public OnboardingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private OnboardingBinding(DataBindingComponent bindingComponent,
                              View root,
                              Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: slot 6 (getStarted) comes
        // first as a Button, followed by slot 5 (skip_button) and slot 7 (tv_next) as TextViews.
        super(bindingComponent, root, 0
                , (Button) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (ViewPager) bindings[3]
                , (PageIndicatorView) bindings[4]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
