// Stand-in for the unserved AndroidX data-binding runtime, written from the project's callers.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.lang.ref.WeakReference;

/**
 * Base class of the project's data-binding classes. A subclass finds its views with
 * {@link #mapBindings}, records itself on the root with {@link #setRootTag(View)}, marks itself
 * dirty with {@link #invalidateAll()} and writes its views in {@link #executeBindings()}, which runs
 * on the main thread after {@link #requestRebind()} (or at once from
 * {@link #executePendingBindings()}).
 *
 * <p>Not supported: observing Observable fields or LiveData from a layout expression (no caller
 * registers any), and binding-compiler tags that the layouts do not carry (see
 * {@link #mapBindings(DataBindingComponent, View, int, IncludedLayouts, SparseIntArray)}).
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final Handler mMainHandler;
    private final Runnable mRebindRunnable;

    /** Set while a rebind is posted and has not run yet. Guarded by {@code this}. */
    private boolean mPendingRebind;
    /** Set while executeBindings runs, so a rebind requested from inside it is posted instead. */
    private boolean mIsExecutingPendingBindings;

    private LifecycleOwner mLifecycleOwner;
    private StartObserver mStartObserver;
    /** The layout this binding was made for, when it was made by DataBindingUtil; 0 otherwise. */
    private int mLayoutId;

    /**
     * {@code localFieldCount} is the number of observable fields the subclass would register; it
     * is accepted and not used, since field observation is not supported.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        if (root == null) {
            throw new NullPointerException("root == null");
        }
        mBindingComponent = bindingComponent;
        mRoot = root;
        // This stub always posts to the main looper and never checks the creating thread. AndroidX
        // uses the creating thread's looper, throws IllegalStateException when that thread has
        // none, and on API 16 and up schedules rebinds as Choreographer frame callbacks.
        mMainHandler = new Handler(Looper.getMainLooper());
        mRebindRunnable = new RebindRunnable(this);
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this(asBindingComponent(bindingComponent), root, localFieldCount);
    }

    private static DataBindingComponent asBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("Not a DataBindingComponent: " + bindingComponent.getClass().getName());
        }
        return (DataBindingComponent) bindingComponent;
    }

    // ---------------------------------------------------------------------------------------
    // What a subclass implements

    /** Marks every expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** True when some expression is dirty and {@link #executeBindings()} has work to do. */
    public abstract boolean hasPendingBindings();

    /** Writes the dirty expressions into the views and clears the dirty flags. */
    protected abstract void executeBindings();

    /**
     * Sets a layout variable by its property id. Returns false when the layout has no variable
     * with that id; no binding class here has any variable reachable this way.
     */
    public boolean setVariable(int variableId, Object value) {
        // AndroidX declares setVariable abstract, so every generated binding must answer it; this
        // stub gives a default of false.
        return false;
    }

    /**
     * Called when an observed field changes. Returns true when the change makes a rebind
     * necessary. No binding class here observes a field.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // In AndroidX this method is also abstract, and generated bindings override it; this stub
        // gives a default of false.
        return false;
    }

    // ---------------------------------------------------------------------------------------
    // Public state

    @Override
    public View getRoot() {
        return mRoot;
    }

    /**
     * Ties rebinding to a lifecycle: while the owner is below STARTED, requested rebinds wait,
     * and they run when the owner reaches STARTED. Null removes the tie.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mStartObserver != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mStartObserver == null) {
                mStartObserver = new StartObserver(this);
            }
            lifecycleOwner.getLifecycle().addObserver(mStartObserver);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Stops this binding: a posted rebind is dropped and the lifecycle tie is removed. The views
     * keep what they show.
     */
    public void unbind() {
        synchronized (this) {
            // AndroidX's unbind only unregisters the field listeners. It neither drops a posted
            // rebind nor clears the lifecycle owner, as this stub does.
            mPendingRebind = false;
        }
        mMainHandler.removeCallbacks(mRebindRunnable);
        setLifecycleOwner(null);
    }

    // ---------------------------------------------------------------------------------------
    // Rebinding

    /**
     * Runs {@link #executeBindings()} now if anything is dirty. Must be called on the main
     * thread. Called again from inside executeBindings, it posts a rebind instead.
     */
    public void executePendingBindings() {
        // AndroidX hands this call to the containing binding when this binding is an include. This
        // stub has no containing binding and always runs its own pass.
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs the pending bindings of another binding (an include) inside this one's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        if (other != null) {
            other.executePendingBindings();
        }
    }

    /**
     * Schedules {@link #executePendingBindings()} on the main thread. At most one rebind is posted
     * at a time. If a lifecycle owner is set and is not at least STARTED, nothing is posted: the
     * rebind happens when the owner reaches STARTED.
     */
    protected void requestRebind() {
        if (!ownerAllowsRebind()) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // This stub posts to a Handler on every API level, while AndroidX posts a Choreographer
        // frame callback on API 16 and up.
        mMainHandler.post(mRebindRunnable);
    }

    private boolean ownerAllowsRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner == null) {
            return true;
        }
        Lifecycle.State state = owner.getLifecycle().getCurrentState();
        return state.isAtLeast(Lifecycle.State.STARTED);
    }

    private void runPostedRebind() {
        synchronized (this) {
            mPendingRebind = false;
        }
        // If the owner dropped below STARTED after the post, the rebind waits for ON_START.
        if (!ownerAllowsRebind()) {
            return;
        }
        executePendingBindings();
    }

    private void onOwnerStarted() {
        executePendingBindings();
    }

    void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    int getLayoutId() {
        return mLayoutId;
    }

    // ---------------------------------------------------------------------------------------
    // Creating bindings

    /** Stores this binding on {@code root}, where {@link DataBindingUtil#getBinding} finds it. */
    protected void setRootTag(View root) {
        // The binding goes on the plain tag here, so getBinding reads it from there. AndroidX
        // stores it with setTag(R.id.dataBinding, this), which leaves the plain tag untouched.
        root.setTag(this);
    }

    /** Stores this binding on every top-level view of a merge layout. */
    protected void setRootTag(View[] roots) {
        for (View root : roots) {
            root.setTag(this);
        }
    }

    /** Inflates {@code layoutId} through {@link DataBindingUtil} with the given component. */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                asBindingComponent(bindingComponent));
    }

    /** Creates the binding for a view tree inflated from {@code layoutId}. */
    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind(asBindingComponent(bindingComponent), root, layoutId);
    }

    /**
     * Finds the views of a layout and returns them in an array of {@code numBindings} slots:
     * <ul>
     * <li>slot 0 holds {@code root};</li>
     * <li>a view tagged {@code binding_N} goes to slot N;</li>
     * <li>a view whose id is a key of {@code viewsWithIds} goes to the slot that id maps to;</li>
     * <li>an included layout listed in {@code includes} is bound (through the mapper) and its
     * binding goes to the slot given for it. An include is recognised by the tag
     * {@code layout/NAME_0} on the root of the included layout, where NAME is the name given to
     * {@link IncludedLayouts#setIncludes}, or by an id that {@code viewsWithIds} maps to the
     * include's slot. The views inside an include belong to its own binding and are not mapped
     * here.</li>
     * </ul>
     * A slot that no view fills stays null. The first view found for a slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        new TreeWalker(bindingComponent, bindings, includes, viewsWithIds).walk(root, true);
        return bindings;
    }

    /**
     * The same for a layout whose top level is several views (a merge layout). There is no single
     * root, so no view goes to slot 0 by position; a top-level view tagged {@code layout/NAME_N}
     * goes to slot N, and tags and ids are applied as for a single root.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        TreeWalker walker = new TreeWalker(bindingComponent, bindings, includes, viewsWithIds);
        for (View root : roots) {
            walker.walkTopLevel(root);
        }
        return bindings;
    }

    /** Walks one view tree for {@link #mapBindings}. */
    private static final class TreeWalker {
        private final DataBindingComponent component;
        private final Object[] bindings;
        private final IncludedLayouts includes;
        private final SparseIntArray viewsWithIds;

        TreeWalker(DataBindingComponent component, Object[] bindings, IncludedLayouts includes,
                SparseIntArray viewsWithIds) {
            this.component = component;
            this.bindings = bindings;
            this.includes = includes;
            this.viewsWithIds = viewsWithIds;
        }

        void walk(View view, boolean isRoot) {
            int index = -1;
            if (isRoot) {
                index = place(view, 0);
            } else {
                Object tag = view.getTag();
                if (tag instanceof ViewDataBinding) {
                    // The root of a tree another binding owns (not one of our includes).
                    return;
                }
                if (tag instanceof String && ((String) tag).startsWith(BINDING_TAG_PREFIX)) {
                    index = place(view, parseIndex(((String) tag).substring(BINDING_TAG_PREFIX.length())));
                }
            }
            int byId = indexForId(view);
            if (byId >= 0) {
                int placed = place(view, byId);
                if (index < 0) {
                    index = placed;
                }
            }
            descend(view, index);
        }

        void walkTopLevel(View view) {
            Object tag = view.getTag();
            int index = -1;
            if (tag instanceof String) {
                String text = (String) tag;
                if (text.startsWith(LAYOUT_TAG_PREFIX) && text.indexOf('/') > 0) {
                    index = place(view, parseIndex(text.substring(text.lastIndexOf('_') + 1)));
                } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                    index = place(view, parseIndex(text.substring(BINDING_TAG_PREFIX.length())));
                }
            }
            int byId = indexForId(view);
            if (byId >= 0) {
                int placed = place(view, byId);
                if (index < 0) {
                    index = placed;
                }
            }
            descend(view, index);
        }

        private void descend(View view, int index) {
            if (!(view instanceof ViewGroup)) {
                return;
            }
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                if (!bindIfInclude(child, index)) {
                    walk(child, false);
                }
            }
        }

        /**
         * Binds {@code child} into its include slot when it is the root of an included layout;
         * returns false when it is not one. The includes registered for the parent's slot are
         * tried first, then those of every other slot (for a parent that no tag or id places).
         */
        private boolean bindIfInclude(View child, int parentIndex) {
            if (includes == null) {
                return false;
            }
            int[] found = parentIndex >= 0 ? matchInclude(child, parentIndex) : null;
            for (int p = 0; found == null && p < includes.layouts.length; p++) {
                if (p != parentIndex) {
                    found = matchInclude(child, p);
                }
            }
            if (found == null) {
                return false;
            }
            int parent = found[0];
            int k = found[1];
            int slot = includes.indexes[parent][k];
            if (bindings[slot] == null) {
                ViewDataBinding existing = DataBindingUtil.getBinding(child);
                bindings[slot] = existing != null
                        ? existing
                        : DataBindingUtil.bind(component, child, includes.layoutIds[parent][k]);
            }
            return true;
        }

        /** {parentIndex, k} of the include entry {@code child} is the root of, or null. */
        private int[] matchInclude(View child, int parentIndex) {
            String[] names = includes.layouts[parentIndex];
            if (names == null) {
                return null;
            }
            int[] slots = includes.indexes[parentIndex];
            int[] layoutIds = includes.layoutIds[parentIndex];
            Object tag = child.getTag();
            String name = tag instanceof String ? layoutNameOfTag((String) tag) : null;
            int byId = indexForId(child);
            int boundLayout = tag instanceof ViewDataBinding ? ((ViewDataBinding) tag).getLayoutId() : 0;
            // An id or an existing binding names one slot exactly; a layout name may be included
            // more than once, so it takes the first of its slots that is still empty.
            for (int k = 0; k < names.length; k++) {
                if (byId >= 0 && slots[k] == byId) {
                    return new int[] {parentIndex, k};
                }
            }
            for (int k = 0; k < names.length; k++) {
                boolean sameName = name != null && name.equals(names[k]);
                boolean sameLayout = boundLayout != 0 && boundLayout == layoutIds[k];
                if ((sameName || sameLayout) && bindings[slots[k]] == null) {
                    return new int[] {parentIndex, k};
                }
            }
            return null;
        }

        private int indexForId(View view) {
            if (viewsWithIds == null) {
                return -1;
            }
            int id = view.getId();
            if (id == View.NO_ID) {
                return -1;
            }
            return viewsWithIds.get(id, -1);
        }

        /** Puts {@code view} in slot {@code index} unless that slot is taken; returns the index. */
        private int place(View view, int index) {
            if (index < 0 || index >= bindings.length) {
                return -1;
            }
            if (bindings[index] == null) {
                bindings[index] = view;
            }
            return index;
        }
    }

    /** "layout/item_text_0" (or "layout-land/item_text_0") gives "item_text"; null otherwise. */
    private static String layoutNameOfTag(String tag) {
        int slash = tag.indexOf('/');
        if (!tag.startsWith(LAYOUT_TAG_PREFIX) || slash < 0) {
            return null;
        }
        String name = tag.substring(slash + 1);
        int underscore = name.lastIndexOf('_');
        if (underscore > 0 && parseIndex(name.substring(underscore + 1)) >= 0) {
            name = name.substring(0, underscore);
        }
        return name;
    }

    private static int parseIndex(String digits) {
        if (digits.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The included layouts of a binding, by the slot of the view that contains them. For each
     * containing slot: the layout names (as in the {@code layout/NAME_0} root tag), the slot each
     * include's binding goes to, and the layout resource ids.
     */
    public static class IncludedLayouts {
        final String[][] layouts;
        final int[][] indexes;
        final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /** Runs a posted rebind; holds the binding weakly so a pending post does not keep it alive. */
    private static final class RebindRunnable implements Runnable {
        private final WeakReference<ViewDataBinding> binding;

        RebindRunnable(ViewDataBinding binding) {
            this.binding = new WeakReference<ViewDataBinding>(binding);
        }

        @Override
        public void run() {
            ViewDataBinding target = binding.get();
            if (target != null) {
                target.runPostedRebind();
            }
        }
    }

    /** Runs waiting bindings when the lifecycle owner reaches STARTED. */
    private static final class StartObserver implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> binding;

        StartObserver(ViewDataBinding binding) {
            this.binding = new WeakReference<ViewDataBinding>(binding);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            ViewDataBinding target = binding.get();
            if (target == null) {
                // When the binding is gone, this stub unregisters the observer. AndroidX's
                // OnStartListener only skips the call in that case and stays registered.
                source.getLifecycle().removeObserver(this);
                return;
            }
            if (event == Lifecycle.Event.ON_START) {
                target.onOwnerStarted();
            }
        }
    }
}
