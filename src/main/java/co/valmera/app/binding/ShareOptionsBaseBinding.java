/*
 * Base type of the upload sheet binding: a concrete subclass passes the option, info and divider
 * views, each stored in a final field, and the first three arguments go unchanged to
 * ViewDataBinding.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the question-paper upload sheet (layout_bottomsheet_upload_que_paper): close,
 * camera, gallery and file options. No variables. As PracticeTestQuestionFragment wires them, the gallery
 * option opens the PDF picker and the file option the image picker, so gallery is upload_pdfs and file
 * is add_images.
 */
public abstract class ShareOptionsBaseBinding extends ViewDataBinding {

    public final TextView galleryOption;
    public final ImageView closeOption;
    public final LinearLayout infoLayout;
    public final TextView shareText;
    public final TextView cameraOption;
    public final TextView fileOption;
    public final View viewDivider;
    public final View viewDivider1;
    public final View viewDivider2;

    /**
     * Argument order differs from field order: fileOption comes first and galleryOption sixth, so
     * a subclass must pass them in exactly these positions, because both are TextViews and a swap
     * would still compile.
     */
    protected ShareOptionsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView fileOption, ImageView closeOption, LinearLayout infoLayout, TextView shareText, TextView cameraOption, TextView galleryOption, View viewDivider, View viewDivider1, View viewDivider2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.galleryOption = galleryOption;
        this.closeOption = closeOption;
        this.infoLayout = infoLayout;
        this.shareText = shareText;
        this.cameraOption = cameraOption;
        this.fileOption = fileOption;
        this.viewDivider = viewDivider;
        this.viewDivider1 = viewDivider1;
        this.viewDivider2 = viewDivider2;
    }
}
