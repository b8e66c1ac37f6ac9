/*
 * Holds typed references to the ten views of the OTP layout, which is rooted at a ScrollView.
 * inflate creates the tree, adds it to the parent only on request, and calls bind. bind looks up
 * each view by ID in a set order and builds the binding only if none is missing. Otherwise it
 * throws with the first absent name.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import co.valmera.app.ui.common.view.LoadingButton;
import co.lynde.uknip.R;

public final class FragmentOtpBinding {
    private final ScrollView rootView;

    public final EditText etEnterOtp;

    public final ConstraintLayout frame;

    /**
     * The resource ID keeps the mixed case iv_or_Sign, and the lookup depends on that exact name.
     */
    public final ImageView ivOrSign;

    public final LoadingButton llVerifyOtp;

    public final TextView tvEnterNumberEmail;

    public final TextView tvErrorInfo;

    public final TextView tvLoginHeading;

    public final TextView tvResendCta;

    public final TextView tvRetryViaCall;

    public final TextView tvSendAgain;

    /**
     * Arguments are matched by position. bind passes six TextViews in a row, so reordering either
     * list compiles but wires the wrong views.
     */
    private FragmentOtpBinding(ScrollView rootView, EditText et_enter_otp,
            ConstraintLayout frame1, ImageView iv_or_Sign, LoadingButton ll_verify_otp,
            TextView tv_enter_number_email, TextView tv_error_info, TextView tv_login_heading,
            TextView tv_resend_cta, TextView tv_retry_via_call, TextView tv_send_again) {
        this.rootView = rootView;
        this.etEnterOtp = et_enter_otp;
        this.frame = frame1;
        this.ivOrSign = iv_or_Sign;
        this.llVerifyOtp = ll_verify_otp;
        this.tvEnterNumberEmail = tv_enter_number_email;
        this.tvErrorInfo = tv_error_info;
        this.tvLoginHeading = tv_login_heading;
        this.tvResendCta = tv_resend_cta;
        this.tvRetryViaCall = tv_retry_via_call;
        this.tvSendAgain = tv_send_again;
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentOtpBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach false lets the inflater build layout params from it without
        // adding the view; the add happens only below. A null parent with attachToParent true
        // fails in addView.
        View root = inflater.inflate(R.layout.fragment_otp, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOtpBinding bind(View rootView) {
        // Holds the name of the view being looked up, so the exception can report which one was
        // missing.
        String id;
        missingId: {
            id = "etEnterOtp";
            // Lookups run in a fixed order and stop at the first null, so only the first missing
            // view is reported even if several are absent.
            EditText etEnterOtp = (EditText) rootView.findViewById(R.id.et_enter_otp);
            if (etEnterOtp == null) {
                break missingId;
            }

            id = "frame1";
            ConstraintLayout frame1 = (ConstraintLayout) rootView.findViewById(R.id.frame1);
            if (frame1 == null) {
                break missingId;
            }

            id = "ivOrSign";
            ImageView ivOrSign = (ImageView) rootView.findViewById(R.id.iv_or_Sign);
            if (ivOrSign == null) {
                break missingId;
            }

            id = "llVerifyOtp";
            LoadingButton llVerifyOtp = (LoadingButton) rootView.findViewById(R.id.ll_verify_otp);
            if (llVerifyOtp == null) {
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

            id = "tvResendCta";
            TextView tvResendCta = (TextView) rootView.findViewById(R.id.tv_resend_cta);
            if (tvResendCta == null) {
                break missingId;
            }

            id = "tvRetryViaCall";
            TextView tvRetryViaCall = (TextView) rootView.findViewById(R.id.tv_retry_via_call);
            if (tvRetryViaCall == null) {
                break missingId;
            }

            id = "tvSendAgain";
            TextView tvSendAgain = (TextView) rootView.findViewById(R.id.tv_send_again);
            if (tvSendAgain == null) {
                break missingId;
            }

            // The root cast to ScrollView fails with ClassCastException if the layout root is
            // another type.
            return new FragmentOtpBinding((ScrollView) rootView, etEnterOtp, frame1, ivOrSign,
                    llVerifyOtp, tvEnterNumberEmail, tvErrorInfo, tvLoginHeading, tvResendCta,
                    tvRetryViaCall, tvSendAgain);
        }
        // Example: with every view present except tv_resend_cta, the first seven lookups succeed
        // and the message is "Missing required view with ID: tvResendCta".
        throw new NullPointerException("Missing required view with ID: ".concat(id));
    }
}
