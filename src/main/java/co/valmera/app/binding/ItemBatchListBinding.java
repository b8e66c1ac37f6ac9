/*
 * Wraps one inflated item_batch_list row so callers reach its views through fields instead of ID
 * lookups. inflate builds the view tree and hands it to bind. bind finds each required view in
 * turn, wraps the included footer in its own binding and only then builds the instance. If any
 * view is absent it throws rather than returning a partial binding. Every field is set once in the
 * constructor, so a binding stays tied to the one tree it was built from.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lynde.uknip.R;

/**
 * View binding for item_batch_list: one batch card and, below it, the included list footer
 * wrapped in LayoutFooterBinding.
 */
public final class ItemBatchListBinding {

    /**
     * Returned by getRoot; it is the same view bind was given, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clBatchCard;

    /**
     * Built by bind from the view with ID common_layout_footer, so callers get the footer's own
     * binding rather than a raw View.
     */
    @NonNull
    public final LayoutFooterBinding commonLayoutFooter;

    @NonNull
    public final ImageView ivStudent1;

    @NonNull
    public final ImageView ivStudent2;

    @NonNull
    public final ImageView ivStudent3;

    @NonNull
    public final TextView tvAddStudent;

    @NonNull
    public final TextView tvAskedToJoin;

    @NonNull
    public final TextView tvBatchName;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvStudentsCount;

    private ItemBatchListBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBatchCard,
            @NonNull LayoutFooterBinding commonLayoutFooter, @NonNull ImageView ivStudent1,
            @NonNull ImageView ivStudent2, @NonNull ImageView ivStudent3, @NonNull TextView tvAddStudent,
            @NonNull TextView tvAskedToJoin, @NonNull TextView tvBatchName, @NonNull TextView tvLabel,
            @NonNull TextView tvStudentsCount) {
        this.rootView = rootView;
        this.clBatchCard = clBatchCard;
        this.commonLayoutFooter = commonLayoutFooter;
        this.ivStudent1 = ivStudent1;
        this.ivStudent2 = ivStudent2;
        this.ivStudent3 = ivStudent3;
        this.tvAddStudent = tvAddStudent;
        this.tvAskedToJoin = tvAskedToJoin;
        this.tvBatchName = tvBatchName;
        this.tvLabel = tvLabel;
        this.tvStudentsCount = tvStudentsCount;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBatchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToParent false so that parent only supplies layout
        // parameters, then attaches by hand; with attachToParent true, parent must not be null or
        // addView throws.
        View root = inflater.inflate(R.layout.item_batch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBatchListBinding bind(@NonNull View rootView) {
        String missingId;
        // Labeled block: each failed findViewById breaks out to the throw below, and only reaching
        // the end returns a binding. For example, if tv_label is missing, missingId is "tvLabel"
        // at the break, and the message ends with tvLabel.
        missingId: {
            missingId = "clBatchCard";
            ConstraintLayout clBatchCard = rootView.findViewById(R.id.cl_batch_card);
            if (clBatchCard == null) {
                break missingId;
            }

            missingId = "commonLayoutFooter";
            View commonLayoutFooter = rootView.findViewById(R.id.common_layout_footer);
            if (commonLayoutFooter == null) {
                break missingId;
            }
            // Runs only after the footer view was found, so this call is never given null.
            LayoutFooterBinding binding_commonLayoutFooter = LayoutFooterBinding.bind(commonLayoutFooter);

            missingId = "ivStudent1";
            ImageView ivStudent1 = rootView.findViewById(R.id.iv_student_1);
            if (ivStudent1 == null) {
                break missingId;
            }

            missingId = "ivStudent2";
            ImageView ivStudent2 = rootView.findViewById(R.id.iv_student_2);
            if (ivStudent2 == null) {
                break missingId;
            }

            missingId = "ivStudent3";
            ImageView ivStudent3 = rootView.findViewById(R.id.iv_student_3);
            if (ivStudent3 == null) {
                break missingId;
            }

            missingId = "tvAddStudent";
            TextView tvAddStudent = rootView.findViewById(R.id.tv_add_student);
            if (tvAddStudent == null) {
                break missingId;
            }

            missingId = "tvAskedToJoin";
            TextView tvAskedToJoin = rootView.findViewById(R.id.tv_asked_to_join);
            if (tvAskedToJoin == null) {
                break missingId;
            }

            missingId = "tvBatchName";
            TextView tvBatchName = rootView.findViewById(R.id.tv_batch_name);
            if (tvBatchName == null) {
                break missingId;
            }

            missingId = "tvLabel";
            TextView tvLabel = rootView.findViewById(R.id.tv_label);
            if (tvLabel == null) {
                break missingId;
            }

            missingId = "tvStudentsCount";
            TextView tvStudentsCount = rootView.findViewById(R.id.tv_students_count);
            if (tvStudentsCount == null) {
                break missingId;
            }

            // The cast requires the given view itself to be a LinearLayout; any other type throws
            // ClassCastException even when all IDs are present.
            return new ItemBatchListBinding((LinearLayout) rootView, clBatchCard, binding_commonLayoutFooter,
                    ivStudent1, ivStudent2, ivStudent3, tvAddStudent, tvAskedToJoin, tvBatchName, tvLabel,
                    tvStudentsCount);
        }
        // Reached only through a break, so missingId names the first absent view; views after it
        // were never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
