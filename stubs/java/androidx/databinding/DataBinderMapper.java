// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding;

import android.view.View;

/**
 * Turns a layout resource id into the binding object for an inflated copy of that layout.
 */
public abstract class DataBinderMapper {

    /**
     * Returns a new binding for the view tree whose root is {@code view}, inflated from
     * {@code layoutId}, or null when this mapper knows no binding class for that layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /**
     * The same for a layout whose top level is several views (a merge layout); null when this
     * mapper has no such layout.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId);

    /**
     * Returns the layout id named by a root tag of the form {@code layout/NAME_0}, or 0 when the
     * tag names no layout this mapper knows.
     */
    public abstract int getLayoutId(String tag);
}
