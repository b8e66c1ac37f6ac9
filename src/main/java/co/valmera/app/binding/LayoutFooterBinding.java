/*
 * Wraps a footer view with id common_layout_footer found under a given root. There is no inflate,
 * so callers supply an already built tree. bind throws at once with the field name if the footer
 * is absent, and the root is kept as a plain View of any type.
 */
package co.valmera.app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import co.lynde.uknip.R;

public final class LayoutFooterBinding {
    @NonNull
    public final View commonLayoutFooter;

    private LayoutFooterBinding(@NonNull View rootView, @NonNull View commonLayoutFooter) {
        this.rootView = rootView;
        this.commonLayoutFooter = commonLayoutFooter;
    }

    @NonNull
    private final View rootView;

    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFooterBinding bind(@NonNull View rootView) {
        View commonLayoutFooter = rootView.findViewById(R.id.common_layout_footer);
        if (commonLayoutFooter == null) {
            throw new NullPointerException("Missing required view with ID: ".concat("commonLayoutFooter"));
        }
        return new LayoutFooterBinding(rootView, commonLayoutFooter);
    }
}
