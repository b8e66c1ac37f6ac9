/*
 * Gives a card layout's generated binding four typed view fields, set once by the subclass's
 * constructor and final after.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of CardBinding: a card with a logo, a title, a description and a button.
 * No variables.
 */
public abstract class CardBindingBase extends ViewDataBinding {

    public final AppCompatButton btn;
    public final AppCompatImageView ivLogo;
    public final TextView tvDescription;
    public final TextView tvTitle;

    /**
     * The binding component, root and local field count go to ViewDataBinding, and the four views
     * follow in field order.
     */
    protected CardBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AppCompatButton btn, AppCompatImageView ivLogo, TextView tvDescription, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btn = btn;
        this.ivLogo = ivLogo;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }
}
