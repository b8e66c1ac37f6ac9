/*
 * Base for the bundle picker header's binding: two text views, plus the two strings a subclass
 * stores from its setters before writing them into the views.
 */
package co.valmera.app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base of the bundle picker's header row (item_header_bundle_layout). Variables heading
 * and emblemText, shown in tvHeading and tvEmblem.
 */
public abstract class HeaderBinding extends ViewDataBinding {

    public final TextView tvEmblem;
    public final TextView tvHeading;

    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvEmblem, TextView tvHeading) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvEmblem = tvEmblem;
        this.tvHeading = tvHeading;
    }

    @Nullable
    protected String mHeading;
    @Nullable
    protected String mEmblemText;

    /**
     * Returns the stored heading, which is null until setHeading is called; emblemText has no
     * getter.
     */
    @Nullable
    public String getHeading() {
        return mHeading;
    }

    public abstract void setHeading(@Nullable String heading);

    public abstract void setEmblemText(@Nullable String emblemText);
}
