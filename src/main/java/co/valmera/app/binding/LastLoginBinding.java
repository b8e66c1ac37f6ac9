/*
 * Holds typed references to every view in the fragment_last_login_details layout, whose root is a
 * ConstraintLayout: a continue button, a guest-login block, heading and prompt texts, and two
 * plain line views. inflate builds the tree and delegates to bind. bind finds the nine required
 * children one by one and constructs the holder only when all of them exist. A lookup miss stops
 * the sequence at once and becomes a NullPointerException naming that view, so the holder never
 * exists with a null field.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lynde.uknip.R;

public final class LastLoginBinding {
    @NonNull
    public final Button btnContinue;

    @NonNull
    public final ConstraintLayout clGuestLogin;

    @NonNull
    public final ConstraintLayout frame1;

    @NonNull
    public final TextView label1;

    @NonNull
    public final View line1;

    @NonNull
    public final View line2;

    @NonNull
    public final TextView tvEnterNumberEmail;

    @NonNull
    public final TextView tvLoginAsDifferentUser;

    @NonNull
    public final TextView tvLoginHeading;

    /**
     * The constructor is private, so bind is the only way an instance is made, and bind calls it
     * only once every lookup has succeeded.
     */
    private LastLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnContinue,
                             @NonNull ConstraintLayout clGuestLogin,
                             @NonNull ConstraintLayout frame1, @NonNull TextView label1,
                             @NonNull View line1, @NonNull View line2,
                             @NonNull TextView tvEnterNumberEmail,
                             @NonNull TextView tvLoginAsDifferentUser,
                             @NonNull TextView tvLoginHeading) {
        this.root = rootView;
        this.btnContinue = btnContinue;
        this.clGuestLogin = clGuestLogin;
        this.frame1 = frame1;
        this.label1 = label1;
        this.line1 = line1;
        this.line2 = line2;
        this.tvEnterNumberEmail = tvEnterNumberEmail;
        this.tvLoginAsDifferentUser = tvLoginAsDifferentUser;
        this.tvLoginHeading = tvLoginHeading;
    }

    @NonNull
    private final ConstraintLayout root;

    public @NonNull ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LastLoginBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attachToParent false lets the parent generate layout
        // params for the root; the root is attached afterwards only on request. A null parent
        // combined with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.fragment_last_login_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LastLoginBinding bind(@NonNull View rootView) {
        // Each lookup records its view name first, so a failed lookup reports which view is missing
        String name;
        missingId:
        {
            name = "btnContinue";
            // The casts assume the layout declares each id on a view of the matching type; a
            // different type throws ClassCastException rather than the missing-view error below.
            Button btnContinue = (Button) rootView.findViewById(R.id.btn_continue);
            if (btnContinue == null) {
                break missingId;
            }

            name = "clGuestLogin";
            ConstraintLayout clGuestLogin = (ConstraintLayout) rootView.findViewById(R.id.cl_guest_login);
            if (clGuestLogin == null) {
                break missingId;
            }

            name = "frame1";
            ConstraintLayout frame1 = (ConstraintLayout) rootView.findViewById(R.id.frame1);
            if (frame1 == null) {
                break missingId;
            }

            name = "label1";
            TextView label1 = (TextView) rootView.findViewById(R.id.label_1);
            if (label1 == null) {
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

            name = "tvEnterNumberEmail";
            TextView tvEnterNumberEmail = (TextView) rootView.findViewById(R.id.tv_enter_number_email);
            if (tvEnterNumberEmail == null) {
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

            // rootView itself must be a ConstraintLayout; a root of another type passes every
            // lookup and then fails on this cast.
            return new LastLoginBinding((ConstraintLayout) rootView, btnContinue, clGuestLogin,
                    frame1, label1, line1, line2, tvEnterNumberEmail, tvLoginAsDifferentUser,
                    tvLoginHeading);
        }
        // This line is reached only through a break. For example, if btn_continue is present but
        // cl_guest_login is absent, name is "clGuestLogin" and the message ends with that name.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
