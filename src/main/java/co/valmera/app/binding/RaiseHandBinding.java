/*
 * Binds a settings panel in a ConstraintLayout that holds a group, four text views, a divider-like
 * view and two material switches. The class accepts a SettingsViewModel variable, but the views
 * take no values from it, so dirty tracking only covers the first rebind. The constructor maps
 * eight children to slots 1 to 8 and invalidates once.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.SettingsViewModel;
import co.lynde.uknip.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public class RaiseHandBinding extends SettingsFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    static {
        // Slot numbers follow the layout order, with the two switches last at 7 and 8. The count
        // of 9 passed to mapBindings also covers the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.groupRaiseHand, 1);
        sViewsWithIds.put(R.id.textView2, 2);
        sViewsWithIds.put(R.id.textView3, 3);
        sViewsWithIds.put(R.id.view, 4);
        sViewsWithIds.put(R.id.tv3, 5);
        sViewsWithIds.put(R.id.tv4, 6);
        sViewsWithIds.put(R.id.switchHandRaise, 7);
        sViewsWithIds.put(R.id.switchRepliesChat, 8);
    }

    public RaiseHandBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RaiseHandBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order groups the views by type: the group (slot 1), the switches (7 and
        // 8), the text views (2, 3, 5 and 6) and finally the plain view (4). Each cast must match
        // the type of the parameter it fills.
        super(bindingComponent, root, 0
                , (Group) bindings[1]
                , (SwitchMaterial) bindings[7]
                , (SwitchMaterial) bindings[8]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (View) bindings[4]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate bit. It replaces the initial -1 during construction.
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
    public void setSessionActions(SettingsViewModel SessionActions) {
        // Only stored. Without a dirty bit or rebind request, a new model does not change the
        // views.
        this.mSessionActions = SessionActions;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag, and hasPendingBindings then returns false. No view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
