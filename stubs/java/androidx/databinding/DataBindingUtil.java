// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Entry points for creating and finding bindings. Layout ids are turned into binding classes by
 * {@link DataBinderMapperImpl}, which hands them to the app's mapper.
 *
 * <p>The layouts here are not processed by a binding compiler, so a view tree carries no tag
 * unless the layout author wrote one. A binding is stored on its root with
 * {@link View#setTag(Object)}; {@link #bind(View)} on a root that is not bound yet needs the root
 * to carry the tag {@code layout/NAME_0}.
 */
public class DataBindingUtil {

    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();
    private static volatile DataBindingComponent sDefaultComponent = null;

    private DataBindingUtil() {
    }

    /** Sets the component used when a caller passes none. */
    public static void setDefaultComponent(DataBindingComponent bindingComponent) {
        sDefaultComponent = bindingComponent;
    }

    /** The component used when a caller passes none; null unless one was set. */
    public static DataBindingComponent getDefaultComponent() {
        return sDefaultComponent;
    }

    /** Inflates {@code layoutId} and returns its binding, using the default component. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
    }

    /**
     * Inflates {@code layoutId} and returns its binding. When attachToParent is true the new views
     * are added to parent, and the binding is made for those added views (not for parent).
     *
     * @throws IllegalStateException when no binding class is mapped for the layout
     */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean addsToParent = parent != null && attachToParent;
        int childrenBefore = addsToParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (addsToParent) {
            return bindToAddedViews(bindingComponent, parent, childrenBefore, layoutId);
        }
        return bind(bindingComponent, view, layoutId);
    }

    /** Returns the binding of {@code root}, creating it from the root's layout tag if needed. */
    public static <T extends ViewDataBinding> T bind(View root) {
        return bind(root, sDefaultComponent);
    }

    /**
     * Returns the binding of {@code root}. A root that is not bound yet must carry the tag
     * {@code layout/NAME_0} naming its layout.
     *
     * @throws IllegalArgumentException when the root is not bound and names no known layout
     */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root, DataBindingComponent bindingComponent) {
        T existing = getBinding(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        int layoutId = tag instanceof String ? sMapper.getLayoutId((String) tag) : 0;
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout root (tag: " + tag + ")");
        }
        return bind(bindingComponent, root, layoutId);
    }

    /**
     * Creates the binding for {@code root}, inflated from {@code layoutId}.
     *
     * @throws IllegalStateException when no binding class is mapped for the layout
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            // An unmapped layout throws here; the AndroidX method returns the mapper's null to the
            // caller instead.
            throw new IllegalStateException("No binding class is mapped for layout "
                    + layoutName(root.getResources(), layoutId));
        }
        binding.setLayoutId(layoutId);
        return (T) binding;
    }

    /** The same for a layout whose top level is several views. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots, int layoutId) {
        ViewDataBinding binding = sMapper.getDataBinder(bindingComponent, roots, layoutId);
        // This throws on an unmapped layout for the same reason as the single-root bind above,
        // where AndroidX would return null.
        if (binding == null) {
            Resources resources = roots.length > 0 ? roots[0].getResources() : null;
            throw new IllegalStateException("No binding class is mapped for layout "
                    + layoutName(resources, layoutId));
        }
        binding.setLayoutId(layoutId);
        return (T) binding;
    }

    /** Sets the activity's content to {@code layoutId} and returns the binding for it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        return setContentView(activity, layoutId, sDefaultComponent);
    }

    /** Sets the activity's content to {@code layoutId} and returns the binding for it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
            DataBindingComponent bindingComponent) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        return bindToAddedViews(bindingComponent, content, 0, layoutId);
    }

    /** The binding stored on {@code view} if it is a bound root, else null. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag();
        // The binding is read from the view's plain tag in this stub. AndroidX keeps it under the
        // keyed tag R.id.dataBinding, which leaves the plain tag free for the layout/NAME_0
        // string.
        return tag instanceof ViewDataBinding ? (T) tag : null;
    }

    /**
     * The binding of the nearest bound root at or above {@code view}, or null when none of its
     * ancestors is a bound root.
     */
    public static <T extends ViewDataBinding> T findBinding(View view) {
        View current = view;
        while (current != null) {
            T binding = getBinding(current);
            if (binding != null) {
                return binding;
            }
            // This stub keeps climbing past an unbound root tagged layout/NAME_0. The AndroidX
            // method stops at such a root and returns null.
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
            ViewGroup parent, int firstAdded, int layoutId) {
        int added = parent.getChildCount() - firstAdded;
        if (added == 1) {
            return bind(component, parent.getChildAt(firstAdded), layoutId);
        }
        View[] roots = new View[added];
        for (int i = 0; i < added; i++) {
            roots[i] = parent.getChildAt(firstAdded + i);
        }
        return bind(component, roots, layoutId);
    }

    private static String layoutName(Resources resources, int layoutId) {
        String hex = "0x" + Integer.toHexString(layoutId);
        if (resources == null) {
            return hex;
        }
        try {
            return resources.getResourceEntryName(layoutId) + " (" + hex + ")";
        } catch (Resources.NotFoundException e) {
            return hex;
        }
    }
}
