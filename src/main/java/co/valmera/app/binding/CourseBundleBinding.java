/*
 * Base for the binding of a course card in the bundle picker: twenty typed views for the card's
 * title, image, tag, price, add-or-remove control and description, plus one variable, key. A
 * subclass sets the views once in its constructor and stores the course given to setKey in key,
 * which its bindings then read. Code that fills the list reaches the views through these fields.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.data.model.bundlerecommendation.Key;

import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * Data-binding base of a course card in the bundle picker (item_recommend_course). Variable key, the
 * course: its name, description and label text are shown in tvCourseName, tvCourseDescription and
 * tvLabelText.
 */
public abstract class CourseBundleBinding extends ViewDataBinding {

    public final LinearLayout courseTitle;
    public final TextView tvCourseName;
    public final ImageView ivTag;
    public final RoundedImageView ivCourseImage;
    public final ImageView ivAddRemove;
    public final ImageView ivTriangle;
    public final LinearLayout llEmblem;
    public final LinearLayout llTagLayout;
    public final LinearLayout llSubheading;
    public final LinearLayout llTitle;
    public final LinearLayout priceLayout;
    public final LinearLayout rlAddition;
    public final RelativeLayout rvMain;
    public final TextView tvAddRemoveText;
    public final TextView tvLabelText;
    public final TextView tvTagText;
    public final TextView tvOffPercentText;
    public final TextView tvPriceText;
    public final TextView tvStrikedPriceText;
    public final TextView tvCourseDescription;

    /**
     * Twenty views, eight of them TextView and seven LinearLayout, so arguments in the wrong order
     * still compile. A subclass must follow this exact order, which is not grouped by type:
     * tvCourseName comes second, before the image views.
     */
    protected CourseBundleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout courseTitle, TextView tvCourseName, ImageView ivTag, RoundedImageView ivCourseImage, ImageView ivAddRemove, ImageView ivTriangle, LinearLayout llEmblem, LinearLayout llTagLayout, LinearLayout llSubheading, LinearLayout llTitle, LinearLayout priceLayout, LinearLayout rlAddition, RelativeLayout rvMain, TextView tvAddRemoveText, TextView tvLabelText, TextView tvTagText, TextView tvOffPercentText, TextView tvPriceText, TextView tvStrikedPriceText, TextView tvCourseDescription) {
        super(_bindingComponent, _root, _localFieldCount);
        this.courseTitle = courseTitle;
        this.tvCourseName = tvCourseName;
        this.ivTag = ivTag;
        this.ivCourseImage = ivCourseImage;
        this.ivAddRemove = ivAddRemove;
        this.ivTriangle = ivTriangle;
        this.llEmblem = llEmblem;
        this.llTagLayout = llTagLayout;
        this.llSubheading = llSubheading;
        this.llTitle = llTitle;
        this.priceLayout = priceLayout;
        this.rlAddition = rlAddition;
        this.rvMain = rvMain;
        this.tvAddRemoveText = tvAddRemoveText;
        this.tvLabelText = tvLabelText;
        this.tvTagText = tvTagText;
        this.tvOffPercentText = tvOffPercentText;
        this.tvPriceText = tvPriceText;
        this.tvStrikedPriceText = tvStrikedPriceText;
        this.tvCourseDescription = tvCourseDescription;
    }

    /**
     * Null until setKey stores a course.
     */
    @Nullable
    protected Key key;

    public abstract void setKey(@Nullable Key key);
}
