/*
 * Binds one participant row and writes a name and a subtitle string into two text views. setName
 * and setSubtitle store their value, set a dirty bit, notify observers and request a rebind.
 * executeBindings copies and clears the flags under the lock, then writes only the text views
 * whose bit, or the invalidate-all bit, is set. setPosition only stores its value and triggers
 * nothing.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import co.lynde.uknip.R;

public class ParticipantItemBinding extends ParticipantRowBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    static {
        // Slots 1 and 2 are missing from this id map. They are the two text views whose tags the
        // constructor clears, alongside the root. The slot count of 7 covers the root, those two
        // text views and these four.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_participant_pic, 3);
        sViewsWithIds.put(R.id.tvAdmin, 4);
        sViewsWithIds.put(R.id.ivMicAllow, 5);
        sViewsWithIds.put(R.id.ivMicDeny, 6);
    }

    public ParticipantItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ParticipantItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvParticipantStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 (0x8) means invalidate everything; bit 0 is the name and bit 1 the
                // subtitle. Replacing the flags with 0x8 during construction makes the first pass
                // write both texts.
                mDirtyFlags = 0x8L;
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
    public void setName(String Name) {
        this.mName = Name;
        synchronized(this) {
            // The flag is ORed in under the lock, so a subtitle change made at the same time keeps
            // its own bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setPosition(Integer Position) {
        // No dirty bit or rebind request is made, so changing only the position leaves the views
        // as they are.
        this.mPosition = Position;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and then zeroing under the lock means that a setter called while binding
            // runs sets a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String Name = mName;
        java.lang.String Subtitle = mSubtitle;
        // 0x9 is the name bit combined with the invalidate bit. If setName alone was called, the
        // flags are 0x1: 0x1 & 0x9 is non-zero, so the name is written, while 0x1 & 0xa is zero,
        // so the subtitle is left alone.
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.tvName, Name);
        }
        // 0xa is the subtitle bit (0x2) combined with the invalidate bit (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.tvParticipantStatus, Subtitle);
        }
    }
}
