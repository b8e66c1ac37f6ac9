/*
 * Base type of the sign-up screen's binding: a concrete subclass passes the form fields, error
 * texts, switch and navigation views. Each is stored in a final field, and the first three
 * arguments go unchanged to ViewDataBinding. Callers read the inputs, show errors and react to the
 * switch and next button through these fields, which are fixed after construction.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.ui.common.view.LoadingButton;

/**
 * Data-binding base of the sign-up screen (activity_sign_up): name, email and mobile fields with their
 * error texts, the sign-up-as-parent switch and the next button. No variables.
 */
public abstract class SignUpBindingBase extends ViewDataBinding {

    public final LoadingButton btnNext;
    public final ConstraintLayout clMobileNO;
    public final EditText etEmail;
    public final EditText etMobileNo;
    public final EditText etName;
    public final ImageView ivBack;
    public final ImageView ivParentLoginInfo;
    public final LinearLayout llEmail;
    public final LinearLayout llName;
    public final ConstraintLayout parentContainer;
    /**
     * A ConstraintLayout Group: setting its visibility shows or hides all of the parent sign-up
     * views it references at once.
     */
    public final Group parentGroup;
    /**
     * A SwitchCompat; its checked state is read or watched through this field, since no variable
     * is bound to it.
     */
    public final SwitchCompat scSignUpAsParent;
    public final ScrollView scrollView;
    public final TextView tvCountryCode;
    /**
     * The three error fields are separate views from the inputs, so showing an error means setting
     * text or visibility here rather than on the EditText.
     */
    public final AppCompatTextView tvErrorEmail;
    public final AppCompatTextView tvErrorName;
    public final AppCompatTextView tvErrorPhone;
    public final TextView tvJoiningForStudyMessage;
    public final TextView tvLoggingMessage;
    public final TextView tvSubTitle;
    public final TextView tvTitle;
    public final TextView tvWantToSignAsParent;
    public final View viewSeparator;

    /**
     * The 23 view arguments follow the field order, so a subclass must pass them in this order;
     * many share a type, such as the three EditTexts and three error texts, so a swap would
     * compile but bind the wrong view.
     */
    protected SignUpBindingBase(Object _bindingComponent, View _root, int _localFieldCount, LoadingButton btnNext, ConstraintLayout clMobileNO, EditText etEmail, EditText etMobileNo, EditText etName, ImageView ivBack, ImageView ivParentLoginInfo, LinearLayout llEmail, LinearLayout llName, ConstraintLayout parentContainer, Group parentGroup, SwitchCompat scSignUpAsParent, ScrollView scrollView, TextView tvCountryCode, AppCompatTextView tvErrorEmail, AppCompatTextView tvErrorName, AppCompatTextView tvErrorPhone, TextView tvJoiningForStudyMessage, TextView tvLoggingMessage, TextView tvSubTitle, TextView tvTitle, TextView tvWantToSignAsParent, View viewSeparator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.clMobileNO = clMobileNO;
        this.etEmail = etEmail;
        this.etMobileNo = etMobileNo;
        this.etName = etName;
        this.ivBack = ivBack;
        this.ivParentLoginInfo = ivParentLoginInfo;
        this.llEmail = llEmail;
        this.llName = llName;
        this.parentContainer = parentContainer;
        this.parentGroup = parentGroup;
        this.scSignUpAsParent = scSignUpAsParent;
        this.scrollView = scrollView;
        this.tvCountryCode = tvCountryCode;
        this.tvErrorEmail = tvErrorEmail;
        this.tvErrorName = tvErrorName;
        this.tvErrorPhone = tvErrorPhone;
        this.tvJoiningForStudyMessage = tvJoiningForStudyMessage;
        this.tvLoggingMessage = tvLoggingMessage;
        this.tvSubTitle = tvSubTitle;
        this.tvTitle = tvTitle;
        this.tvWantToSignAsParent = tvWantToSignAsParent;
        this.viewSeparator = viewSeparator;
    }
}
