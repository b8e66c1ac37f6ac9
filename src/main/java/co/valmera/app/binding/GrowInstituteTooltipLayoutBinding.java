/*
 * Data-binding base type for the tooltip layout, holding three view references set by a generated
 * subclass. The static inflate methods create the layout through ViewDataBinding.inflateInternal
 * without a parent.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public abstract class GrowInstituteTooltipLayoutBinding extends ViewDataBinding {

    public final TextView gotIt;
    public final TextView msg;
    public final ConstraintLayout rootLayout;

    protected GrowInstituteTooltipLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView gotIt, TextView msg, ConstraintLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gotIt = gotIt;
        this.msg = msg;
        this.rootLayout = rootLayout;
    }

    public static GrowInstituteTooltipLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GrowInstituteTooltipLayoutBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and attach set to false, the inflated root is not added anywhere and
        // the caller must place it. Its XML layout parameters have no parent to be resolved
        // against.
        return (GrowInstituteTooltipLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.grow_institute_tooltip_layout, null, false, component);
    }
}
