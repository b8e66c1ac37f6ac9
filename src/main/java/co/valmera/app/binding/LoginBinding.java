/*
 * Holds typed references to the views of the activity_login layout: a ScrollView root containing a
 * ViewPager2 and a TabLayout, a mobile-number entry row with a country-code text, a continue
 * button, a guest-login block, and heading, divider and line views. The one-argument inflate
 * forwards to the three-argument one, which inflates and calls bind. bind finds all seventeen
 * required children in a fixed order and builds the holder only after every lookup has succeeded.
 * The first miss ends the lookups and is thrown as a NullPointerException naming that field.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import co.lynde.uknip.R;

import com.google.android.material.tabs.TabLayout;

public final class LoginBinding {
    @NonNull
    public final Button btnContinue;

    @NonNull
    public final ConstraintLayout clGuestLogin;

    @NonNull
    public final View divider;

    @NonNull
    public final TabLayout dotsLayout;

    /**
     * This field is typed as TextView, so any TextView subclass placed at et_mobile satisfies the
     * lookup.
     */
    @NonNull
    public final TextView etMobile;

    @NonNull
    public final TextView label1;

    @NonNull
    public final ConstraintLayout layoutLogin;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final LinearLayout llEnterNo;

    @NonNull
    public final View shadowGradient;

    @NonNull
    public final TextView tvCcInitial;

    @NonNull
    public final TextView tvEnterNumberEmail;

    @NonNull
    public final TextView tvGuestLogin;

    @NonNull
    public final TextView tvLoginAsDifferentUser;

    @NonNull
    public final TextView tvLoginHeading;

    @NonNull
    public final ViewPager2 viewPager2;

    /**
     * The constructor is private; bind is the only caller and passes the root plus seventeen
     * children in declaration order.
     */
    private LoginBinding(@NonNull ScrollView rootView, @NonNull Button btnContinue,
                         @NonNull ConstraintLayout clGuestLogin, @NonNull View divider,
                         @NonNull TabLayout dotsLayout, @NonNull TextView etMobile,
                         @NonNull TextView label1, @NonNull ConstraintLayout layoutLogin,
                         @NonNull View line1, @NonNull View line2,
                         @NonNull LinearLayout llEnterNo, @NonNull View shadowGradient,
                         @NonNull TextView tvCcInitial, @NonNull TextView tvEnterNumberEmail,
                         @NonNull TextView tvGuestLogin, @NonNull TextView tvLoginAsDifferentUser,
                         @NonNull TextView tvLoginHeading,
                         @NonNull ViewPager2 viewPager2) {
        this.root = rootView;
        this.btnContinue = btnContinue;
        this.clGuestLogin = clGuestLogin;
        this.divider = divider;
        this.dotsLayout = dotsLayout;
        this.etMobile = etMobile;
        this.label1 = label1;
        this.layoutLogin = layoutLogin;
        this.line1 = line1;
        this.line2 = line2;
        this.llEnterNo = llEnterNo;
        this.shadowGradient = shadowGradient;
        this.tvCcInitial = tvCcInitial;
        this.tvEnterNumberEmail = tvEnterNumberEmail;
        this.tvGuestLogin = tvGuestLogin;
        this.tvLoginAsDifferentUser = tvLoginAsDifferentUser;
        this.tvLoginHeading = tvLoginHeading;
        this.viewPager2 = viewPager2;
    }

    @NonNull
    private final ScrollView root;

    /**
     * Returns the ScrollView handed to bind, which is the inflated view itself when built through
     * inflate.
     */
    public @NonNull ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, yet inflating against the parent keeps the layout params
        // the parent produces. Attachment happens on the next line only when asked, and fails
        // there if parent is null.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // Each lookup records its view name first, so a failed lookup reports which view is missing
        String name;
        // Lookups run in the order the fields are declared, so when several views are missing the
        // message names the earliest one; for example, with both divider and viewPager2 absent it
        // names "divider".
        missingId:
        {
            name = "btnContinue";
            Button btnContinue = (Button) rootView.findViewById(R.id.btn_continue);
            if (btnContinue == null) {
                break missingId;
            }

            name = "clGuestLogin";
            ConstraintLayout clGuestLogin = (ConstraintLayout) rootView.findViewById(R.id.cl_guest_login);
            if (clGuestLogin == null) {
                break missingId;
            }

            name = "divider";
            // divider, line1, line2 and shadowGradient are kept as plain Views, so any view type
            // with those ids is accepted without a cast.
            View divider = rootView.findViewById(R.id.divider);
            if (divider == null) {
                break missingId;
            }

            name = "dotsLayout";
            // dotsLayout and viewPager2 use ids spelled in camel case while the rest use
            // underscores, so the layout must keep that exact spelling for these lookups to match.
            TabLayout dotsLayout = (TabLayout) rootView.findViewById(R.id.dotsLayout);
            if (dotsLayout == null) {
                break missingId;
            }

            name = "etMobile";
            TextView etMobile = (TextView) rootView.findViewById(R.id.et_mobile);
            if (etMobile == null) {
                break missingId;
            }

            name = "label1";
            TextView label1 = (TextView) rootView.findViewById(R.id.label_1);
            if (label1 == null) {
                break missingId;
            }

            name = "layoutLogin";
            ConstraintLayout layoutLogin = (ConstraintLayout) rootView.findViewById(R.id.layout_login);
            if (layoutLogin == null) {
                break missingId;
            }

            name = "line1";
            View line1 = rootView.findViewById(R.id.line_1);
            if (line1 == null) {
                break missingId;
            }

            name = "line2";
            View line2 = rootView.findViewById(R.id.line_2);
            if (line2 == null) {
                break missingId;
            }

            name = "llEnterNo";
            LinearLayout llEnterNo = (LinearLayout) rootView.findViewById(R.id.ll_enter_no);
            if (llEnterNo == null) {
                break missingId;
            }

            name = "shadowGradient";
            View shadowGradient = rootView.findViewById(R.id.shadow_gradient);
            if (shadowGradient == null) {
                break missingId;
            }

            name = "tvCcInitial";
            TextView tvCcInitial = (TextView) rootView.findViewById(R.id.tv_cc_initial);
            if (tvCcInitial == null) {
                break missingId;
            }

            name = "tvEnterNumberEmail";
            TextView tvEnterNumberEmail = (TextView) rootView.findViewById(R.id.tv_enter_number_email);
            if (tvEnterNumberEmail == null) {
                break missingId;
            }

            name = "tvGuestLogin";
            TextView tvGuestLogin = (TextView) rootView.findViewById(R.id.tv_guest_login);
            if (tvGuestLogin == null) {
                break missingId;
            }

            name = "tvLoginAsDifferentUser";
            TextView tvLoginAsDifferentUser = (TextView) rootView.findViewById(R.id.tv_login_as_different_user);
            if (tvLoginAsDifferentUser == null) {
                break missingId;
            }

            name = "tvLoginHeading";
            TextView tvLoginHeading = (TextView) rootView.findViewById(R.id.tv_login_heading);
            if (tvLoginHeading == null) {
                break missingId;
            }

            name = "viewPager2";
            ViewPager2 viewPager2 = (ViewPager2) rootView.findViewById(R.id.viewPager2);
            if (viewPager2 == null) {
                break missingId;
            }

            // The root is cast last: a layout whose root is not a ScrollView passes every lookup
            // and then throws ClassCastException here instead of the missing-view error.
            return new LoginBinding((ScrollView) rootView, btnContinue, clGuestLogin, divider,
                    dotsLayout, etMobile, label1, layoutLogin, line1, line2, llEnterNo,
                    shadowGradient, tvCcInitial, tvEnterNumberEmail, tvGuestLogin,
                    tvLoginAsDifferentUser, tvLoginHeading, viewPager2);
        }
        // The message is the fixed prefix plus the field name, not the resource id; for example,
        // "Missing required view with ID: tvCcInitial" when tv_cc_initial is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
