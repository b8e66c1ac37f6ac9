/*
 * Binds a LinearLayout that holds a single RecyclerView for the participant list. The class
 * accepts a RoomViewModel variable, but no view takes a value from it, so binding passes only
 * clear the dirty flag that construction sets.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.ui.openvidu.ui.session.viewmodel.RoomViewModel;
import co.lynde.uknip.R;

public class ParticipantsBinding extends RoomFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;
    static {
        sViewsWithIds = new SparseIntArray();
        // The list is slot 1 and the root is slot 0, which is why mapBindings is given a count of
        // 2.
        sViewsWithIds.put(R.id.rvParticipants, 1);
    }

    public ParticipantsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ParticipantsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass receives the RecyclerView from slot 1, and this class keeps the root for
        // itself.
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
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
    public void setViewModel(RoomViewModel ViewModel) {
        // The model is only stored: no dirty bit, notification or rebind follows, so setting it
        // does not refresh the views.
        this.mViewModel = ViewModel;
    }

    @Override
    protected void executeBindings() {
        // With no expressions bound, clearing the flag ends the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
