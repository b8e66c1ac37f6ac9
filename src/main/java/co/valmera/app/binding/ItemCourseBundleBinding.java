/*
 * Data-binding implementation for a course-bundle card whose single variable, a Key, supplies a
 * course name, description and label text. setKey stores the key, marks bit 0x4 dirty and requests
 * a rebind. executeBindings then reads the key's label, name and description and writes them into
 * three text views. invalidateAll sets bit 0x8, which the same 0xc mask also matches, so the first
 * pass after construction fills the views from whatever key is set, or from null. The bindings
 * here never touch the other views, which mapBindings locates once.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.data.model.bundlerecommendation.Key;
import co.valmera.app.data.model.bundlerecommendation.Label;
import co.lynde.uknip.R;

import com.github.siyamed.shapeimageview.RoundedImageView;

public class ItemCourseBundleBinding extends CourseBundleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each id-bearing view to its slot in the 21-entry array from mapBindings. Slots 1 to
        // 3 hold the tagged text views that receive bound values, and slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_main, 4);
        sViewsWithIds.put(R.id.img_Thumbnail, 5);
        sViewsWithIds.put(R.id.ll_title, 6);
        sViewsWithIds.put(R.id.course_title, 7);
        sViewsWithIds.put(R.id.ll_subheading, 8);
        sViewsWithIds.put(R.id.img_subheading_icon, 9);
        sViewsWithIds.put(R.id.ll_emblem, 10);
        sViewsWithIds.put(R.id.price_layout, 11);
        sViewsWithIds.put(R.id.tv_price_text, 12);
        sViewsWithIds.put(R.id.tv_striked_price_text, 13);
        sViewsWithIds.put(R.id.tv_off_percent_text, 14);
        sViewsWithIds.put(R.id.rl_Addition, 15);
        sViewsWithIds.put(R.id.iv_course_cart_status, 16);
        sViewsWithIds.put(R.id.tv_course_cart_status, 17);
        sViewsWithIds.put(R.id.ll_left_label, 18);
        sViewsWithIds.put(R.id.tv_left_label, 19);
        sViewsWithIds.put(R.id.iv_left_label_triangle, 20);
    }
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public ItemCourseBundleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private ItemCourseBundleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base class's parameter order, not index order, so each slot number
        // here must match both the table above and that constructor.
        super(bindingComponent,
                root,
                0,
                (LinearLayout) bindings[7],
                (TextView) bindings[1],
                (ImageView) bindings[9],
                (RoundedImageView) bindings[5],
                (ImageView) bindings[16],
                (ImageView) bindings[20],
                (LinearLayout) bindings[10],
                (LinearLayout) bindings[18],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[11],
                (LinearLayout) bindings[15],
                (RelativeLayout) bindings[4],
                (TextView) bindings[17],
                (TextView) bindings[3],
                (TextView) bindings[19],
                (TextView) bindings[14],
                (TextView) bindings[12],
                (TextView) bindings[13],
                (TextView) bindings[2]
        );
        this.tvCourseName.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLabelText.setTag(null);
        this.tvCourseDescription.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 stands for everything; executeBindings tests it together with the key bit in
            // the 0xc mask.
            mDirtyFlags = 0x8L;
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
    public void setKey(Key Key) {
        this.key = Key;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String nameGetKey = null;
        java.lang.String courseDescriptionGetKey = null;
        java.lang.String labelTextGetKey = null;
        Key key = this.key;
        // Values are derived only when the key bit or the catch-all bit is set. With a null key,
        // the label text stays null, while String.valueOf turns the null name and description into
        // the text "null". A key with no label also leaves the label text null.
        if ((dirtyFlags & 0xcL) != 0) {
            Label label = null;
            String name = null;
            String courseDescription = null;
            if (key != null) {
                label = key.getLabel();
                name = key.getName();
                courseDescription = key.getCourseDescription();
            }
            if (label != null) {
                labelTextGetKey = label.getText();
            }
            nameGetKey = String.valueOf(name);
            courseDescriptionGetKey = String.valueOf(courseDescription);
        }
        // The same mask test covers all three views, so they are always written together and one
        // key change refreshes name, label and description at once.
        if ((dirtyFlags & 0xcL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseName, nameGetKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLabelText, labelTextGetKey);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseDescription, courseDescriptionGetKey);
        }
    }

    /* flag mapping
        flag 2 (0x4L): key
        flag 3 (0x8L): null
    flag mapping end*/
}
