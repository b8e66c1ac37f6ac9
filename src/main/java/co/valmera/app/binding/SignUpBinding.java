/*
 * Data-binding object for a sign-up form with a ConstraintLayout root, a back icon and a
 * ScrollView. The ScrollView holds name, email and mobile fields each paired with an error text,
 * plus a country-code text, a parent sign-up switch with info icon and group, messages, and a
 * LoadingButton. The id table gives each of 23 views a slot after the root, mapBindings fills the
 * 24-slot array, and the constructor hands the typed views to the base class. No expressions are
 * evaluated, so the dirty flags only signal a pending rebind.
 */
package co.valmera.app.binding;

import android.util.SparseIntArray;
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
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.valmera.app.ui.common.view.LoadingButton;
import co.lynde.uknip.R;

public class SignUpBinding extends SignUpBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final ConstraintLayout rootLayout;
    /**
     * Starts at -1, which is nonzero, so the form counts as pending even before invalidateAll
     * runs.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Each id maps to one slot index; the largest, 23, plus the root's slot 0 gives the 24
        // passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.scrollView, 2);
        sViewsWithIds.put(R.id.parentContainer, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.tvSubTitle, 5);
        sViewsWithIds.put(R.id.llName, 6);
        sViewsWithIds.put(R.id.etName, 7);
        sViewsWithIds.put(R.id.tvErrorName, 8);
        sViewsWithIds.put(R.id.llEmail, 9);
        sViewsWithIds.put(R.id.etEmail, 10);
        sViewsWithIds.put(R.id.tvErrorEmail, 11);
        sViewsWithIds.put(R.id.clMobileNO, 12);
        sViewsWithIds.put(R.id.tvCountryCode, 13);
        sViewsWithIds.put(R.id.viewSeparator, 14);
        sViewsWithIds.put(R.id.etMobileNo, 15);
        sViewsWithIds.put(R.id.tvErrorPhone, 16);
        sViewsWithIds.put(R.id.tvWantToSignAsParent, 17);
        sViewsWithIds.put(R.id.ivParentLoginInfo, 18);
        sViewsWithIds.put(R.id.tvJoiningForStudyMessage, 19);
        sViewsWithIds.put(R.id.scSignUpAsParent, 20);
        sViewsWithIds.put(R.id.parent_group, 21);
        sViewsWithIds.put(R.id.btnNext, 22);
        sViewsWithIds.put(R.id.tvLoggingMessage, 23);
    }

    public SignUpBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private SignUpBinding(DataBindingComponent bindingComponent,
                          View root,
                          Object[] bindings) {
        // Arguments are in the base class's order: slot 22 (btnNext) goes first as the
        // LoadingButton. The three error texts at slots 11, 8 and 16 are cast to
        // AppCompatTextView, while the other texts stay TextView.
        super(bindingComponent, root, 0
                , (LoadingButton) bindings[22]
                , (ConstraintLayout) bindings[12]
                , (EditText) bindings[10]
                , (EditText) bindings[15]
                , (EditText) bindings[7]
                , (ImageView) bindings[1]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[6]
                , (ConstraintLayout) bindings[3]
                , (Group) bindings[21]
                , (SwitchCompat) bindings[20]
                , (ScrollView) bindings[2]
                , (TextView) bindings[13]
                , (AppCompatTextView) bindings[11]
                , (AppCompatTextView) bindings[8]
                , (AppCompatTextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[23]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[17]
                , (View) bindings[14]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's marker tag is cleared before setRootTag associates the root with this
        // binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Schedules executeBindings; because that only zeroes the flags, the views themselves are
        // left as inflated.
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
    protected void executeBindings() {
        // Resets the flags so hasPendingBindings reports false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
