/*
 * Holds typed references to the eleven views of the login/signup layout, whose root is a
 * ScrollView. inflate builds the view tree, adds it to the parent only on request, and passes it
 * to bind. bind finds each view by ID in a fixed order and constructs the binding only when all
 * are found. Otherwise it throws, naming the first absent view.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.ui.common.view.LoadingButton;
import co.lynde.uknip.R;

public final class FragmentLoginSignupBinding {
    /**
     * Kept private and exposed through getRoot. It is typed as ScrollView because bind casts the
     * root to that type.
     */
    private final ScrollView rootView;

    public final View divider;

    public final EditText etMobile;

    /**
     * Filled from the view with ID frame1, though the field is named frame.
     */
    public final ConstraintLayout frame;

    public final View line3;

    public final LinearLayout llEnterNo;

    public final LoadingButton llProceed;

    public final TextView tvCcInitial;

    public final TextView tvEnterNumberEmail;

    public final TextView tvErrorInfo;

    public final TextView tvLoginHeading;

    public final TextView tvTermsConditions;

    /**
     * Parameter order must match the argument order in bind. Several TextView parameters are
     * adjacent, so a swap would compile and silently wire the wrong views.
     */
    private FragmentLoginSignupBinding(ScrollView rootView, View divider, EditText et_mobile,
            ConstraintLayout frame1, View line_3, LinearLayout ll_enter_no, LoadingButton ll_proceed,
            TextView tv_cc_initial, TextView tv_enter_number_email, TextView tv_error_info,
            TextView tv_login_heading, TextView tv_terms_conditions) {
        this.rootView = rootView;
        this.divider = divider;
        this.etMobile = et_mobile;
        this.frame = frame1;
        this.line3 = line_3;
        this.llEnterNo = ll_enter_no;
        this.llProceed = ll_proceed;
        this.tvCcInitial = tv_cc_initial;
        this.tvEnterNumberEmail = tv_enter_number_email;
        this.tvErrorInfo = tv_error_info;
        this.tvLoginHeading = tv_login_heading;
        this.tvTermsConditions = tv_terms_conditions;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentLoginSignupBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attach set to false so the parent can still supply layout params, then
        // adds the view itself. If attachToParent is true with a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_login_signup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentLoginSignupBinding bind(View rootView) {
        String id;
        // Each failed lookup breaks out of this labeled block to the throw below, skipping the
        // constructor call.
        missingId: {
            // id is set before each lookup so that, on a break, it holds the name of the view that
            // was not found.
            id = "divider";
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            id = "etMobile";
            EditText etMobile = (EditText) rootView.findViewById(R.id.et_mobile);
            if (etMobile == null) {
                break missingId;
            }

            id = "frame1";
            ConstraintLayout frame1 = (ConstraintLayout) rootView.findViewById(R.id.frame1);
            if (frame1 == null) {
                break missingId;
            }

            id = "line3";
            // The resource ID is line_3, but the name reported on failure is line3.
            View line3 = rootView.findViewById(R.id.line_3);
            if (line3 == null) {
                break missingId;
            }

            id = "llEnterNo";
            LinearLayout llEnterNo = (LinearLayout) rootView.findViewById(R.id.ll_enter_no);
            if (llEnterNo == null) {
                break missingId;
            }

            id = "llProceed";
            LoadingButton llProceed = (LoadingButton) rootView.findViewById(R.id.ll_proceed);
            if (llProceed == null) {
                break missingId;
            }

            id = "tvCcInitial";
            TextView tvCcInitial = (TextView) rootView.findViewById(R.id.tv_cc_initial);
            if (tvCcInitial == null) {
                break missingId;
            }

            id = "tvEnterNumberEmail";
            TextView tvEnterNumberEmail = (TextView) rootView.findViewById(R.id.tv_enter_number_email);
            if (tvEnterNumberEmail == null) {
                break missingId;
            }

            id = "tvErrorInfo";
            TextView tvErrorInfo = (TextView) rootView.findViewById(R.id.tv_error_info);
            if (tvErrorInfo == null) {
                break missingId;
            }

            id = "tvLoginHeading";
            TextView tvLoginHeading = (TextView) rootView.findViewById(R.id.tv_login_heading);
            if (tvLoginHeading == null) {
                break missingId;
            }

            id = "tvTermsConditions";
            TextView tvTermsConditions = (TextView) rootView.findViewById(R.id.tv_terms_conditions);
            if (tvTermsConditions == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a ScrollView, even when every
            // child view was found.
            return new FragmentLoginSignupBinding((ScrollView) rootView, divider, etMobile, frame1,
                    line3, llEnterNo, llProceed, tvCcInitial, tvEnterNumberEmail, tvErrorInfo,
                    tvLoginHeading, tvTermsConditions);
        }
        // Example: if the layout lacks et_mobile, divider is found first, then the lookup for
        // etMobile returns null and the message reads "Missing required view with ID: etMobile".
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
