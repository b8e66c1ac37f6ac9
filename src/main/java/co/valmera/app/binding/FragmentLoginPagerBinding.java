/*
 * Declares the data-binding base type for the login pager layout. It holds three view references
 * that a generated subclass supplies, and its static inflate methods pass layout creation to
 * ViewDataBinding.inflateInternal, which builds the concrete binding.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.lynde.uknip.R;

public abstract class FragmentLoginPagerBinding extends ViewDataBinding {

    public final AppCompatImageView ivPageInfo;
    public final TextView tvPageInfo;
    public final TextView tvPageInfoSubheading;

    protected FragmentLoginPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView ivPageInfo, TextView tvPageInfo, TextView tvPageInfoSubheading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPageInfo = ivPageInfo;
        this.tvPageInfo = tvPageInfo;
        this.tvPageInfoSubheading = tvPageInfoSubheading;
    }

    /**
     * Uses the default binding component from DataBindingUtil. When attachToRoot is true, the new
     * view is added to root.
     */
    public static FragmentLoginPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLoginPagerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast succeeds only if the layout resolves to a subclass of this type.
        return (FragmentLoginPagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_pager, root, attachToRoot, component);
    }
}
