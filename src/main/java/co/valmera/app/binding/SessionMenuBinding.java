/*
 * Binds a session menu made of a close button, a tab layout and a fragment container inside a
 * LinearLayout root. The class accepts a SessionMenuViewModel, but no view takes values from it.
 * Dirty tracking therefore only covers the rebind that the constructor requests.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.SessionMenuViewModel;
import co.lynde.uknip.R;

import com.google.android.material.tabs.TabLayout;

public class SessionMenuBinding extends SessionMenuFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    static {
        // The views take slots 1 to 3 in layout order. The count of 4 passed to mapBindings also
        // covers the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ibCloseWindow, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.fragmentContainerSessionMenu, 3);
    }

    public SessionMenuBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private SessionMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order is the fragment container (slot 3), the close button (1) and then
        // the tab layout (2), so each cast must stay matched to its parameter.
        super(bindingComponent, root, 0
                , (FragmentContainerView) bindings[3]
                , (ImageButton) bindings[1]
                , (TabLayout) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit. It replaces the initial -1 when the constructor calls
                // this method.
                mDirtyFlags = 0x2L;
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
    public void setPresenter(SessionMenuViewModel Presenter) {
        // Only stored: nothing is marked dirty and no rebind is requested, so a new presenter
        // changes no views.
        this.mPresenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag makes hasPendingBindings false. No view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
