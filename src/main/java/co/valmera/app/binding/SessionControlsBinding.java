/*
 * Binds a FrameLayout control bar whose children are mostly icon and label pairs, together with a
 * message-count label and a group. Sixteen views are mapped by id to slots 1 to 16 and passed to
 * the superclass. There are no variables, so the single dirty bit only marks that a rebind is
 * pending until executeBindings clears it.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public class SessionControlsBinding extends TopMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final FrameLayout mboundView0;
    static {
        // Slots 1 to 14 come in pairs, with each icon on an odd slot and its label on the next
        // even slot, for example ivChat at 11 and tvChat at 12. Slot 15 is the unread-count label
        // and 16 is the group.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivVideoStatus, 1);
        sViewsWithIds.put(R.id.tvVideoStatus, 2);
        sViewsWithIds.put(R.id.ivMuteStatus, 3);
        sViewsWithIds.put(R.id.tvMuteStatus, 4);
        sViewsWithIds.put(R.id.ivHandRaise, 5);
        sViewsWithIds.put(R.id.tvHandRaise, 6);
        sViewsWithIds.put(R.id.ivEndCall, 7);
        sViewsWithIds.put(R.id.tvEndCall, 8);
        sViewsWithIds.put(R.id.ivRotateCamera, 9);
        sViewsWithIds.put(R.id.tvRotateCamera, 10);
        sViewsWithIds.put(R.id.ivChat, 11);
        sViewsWithIds.put(R.id.tvChat, 12);
        sViewsWithIds.put(R.id.ivScreenShare, 13);
        sViewsWithIds.put(R.id.tvScreenShare, 14);
        sViewsWithIds.put(R.id.tvNewMessageCount, 15);
        sViewsWithIds.put(R.id.groupTutorView, 16);
    }

    public SessionControlsBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 17 covers the root plus sixteen mapped views. A new id added above needs its
        // own slot and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SessionControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the group (slot 16) first, then the seven icons and then the eight
        // text views, not in slot order. For example, the chat icon from slot 11 is the second
        // argument because the superclass lists it before the end-call icon from slot 7.
        super(bindingComponent, root, 0
                , (Group) bindings[16]
                , (ImageView) bindings[11]
                , (ImageView) bindings[7]
                , (ImageView) bindings[5]
                , (ImageView) bindings[3]
                , (ImageView) bindings[9]
                , (ImageView) bindings[13]
                , (ImageView) bindings[1]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[15]
                , (TextView) bindings[10]
                , (TextView) bindings[14]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit, because nothing else can become dirty. It replaces the
                // initial -1 during construction.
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
        // Clearing the flag is the entire pass, since no view takes a bound value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
