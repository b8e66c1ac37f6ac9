/*
 * Common fragment base. It lends fragments the Dagger components (the host activity's or its own),
 * runs the screen's setUp once the view exists, and starts loadData the first time a pager page
 * becomes visible with its view built. Permission answers are folded into one granted flag for
 * onPermissionResult. The ButterKnife unbinder is released together with the view. The
 * ViewModelProvider.Factory arrives by method injection when a subclass is injected through a
 * component.
 */
package co.valmera.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.di.ActivityComponent;
import co.valmera.app.di.AppComponent;
import co.valmera.app.di.FragmentComponent;
import javax.inject.Inject;

/**
 * Base of the app's fragments. A fragment inflates its view in onCreateView, injects itself and hands
 * the root to {@link #initViews(ViewGroup)}; its {@link #setUp(View)} hook runs once the view is the
 * fragment's own (after onCreateView returns), so that it may use requireView() and view lookups.
 */
public abstract class BaseFragment extends Fragment implements MvpView {

    /**
     * A subclass sets this after binding its views. It is released and cleared in onDestroyView,
     * so a recreated view binds afresh.
     */
    private Unbinder unBinder;
    private ActivityComponent activityComponent;
    private FragmentComponent fragmentComponent;
    /**
     * Stays false until a subclass calls setDataLoaded(true), so each visible turn calls loadData
     * again until then.
     */
    private boolean dataLoaded;
    /**
     * True by default; this class only stores it for subclasses to read.
     */
    private boolean toPerformApiWork = true;
    /**
     * Raised by initViews and lowered by onViewCreated, so setUp runs once per initViews call and
     * not at all if initViews is skipped.
     */
    private boolean setUpPending;

    public void setUnBinder(Unbinder unBinder) {
        this.unBinder = unBinder;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached. The
     * component getters depend on this, so they must wait until the fragment is attached.
     */
    public ValmeraApplication getBaseApplication() {
        return (ValmeraApplication) requireActivity().getApplication();
    }

    @Nullable
    public BaseActivity getBaseActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    /** The host's activity component, or one of the fragment's own when the host is no BaseActivity. */
    public ActivityComponent getActivityComponent() {
        // Inside a BaseActivity, every fragment of that activity injects from the one component
        // object the activity holds.
        BaseActivity host = getBaseActivity();
        if (host != null) {
            return host.getActivityComponent();
        }
        // The fallback for other hosts is cached on the fragment, so it lives as long as this
        // fragment instance.
        if (activityComponent == null) {
            activityComponent = getAppComponent().newActivityComponent();
        }
        return activityComponent;
    }

    public FragmentComponent getFragmentComponent() {
        // One per fragment instance, made on first use and never shared with the host.
        if (fragmentComponent == null) {
            fragmentComponent = getAppComponent().newFragmentComponent();
        }
        return fragmentComponent;
    }

    public AppComponent getAppComponent() {
        return getBaseApplication().getAppComponent();
    }

    /** Takes the inflated root; {@link #setUp(View)} runs on it once the view is attached to the fragment. */
    public void initViews(ViewGroup root) {
        // This only records that set-up is owed. The root passed in is not kept; setUp later
        // receives the view from onViewCreated.
        setUpPending = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag makes setUp run on the first onViewCreated after initViews. It does not run
        // again when the view is recreated unless initViews is called again.
        if (setUpPending) {
            setUpPending = false;
            setUp(view);
        }
    }

    /** The screen's own set-up, on the fragment's view. */
    public void setUp(View view) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // loadData runs only when the fragment's view exists and its data is not yet flagged as
        // loaded. A hint that arrives before onCreateView is ignored, so a page that is visible
        // from the start needs another path to load.
        if (isVisibleToUser && getView() != null && !isDataLoaded()) {
            loadData();
        }
    }

    /** Whether the fragment is the page the user sees (always, outside a pager). */
    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    /** Loads the screen's data; called when the fragment becomes visible and has not loaded yet. */
    public void loadData() {
    }

    /** Loads the screen's data again. */
    public void refreshData() {
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public boolean getToPerformApiWork() {
        return toPerformApiWork;
    }

    public void setToPerformApiWork(boolean toPerformApiWork) {
        this.toPerformApiWork = toPerformApiWork;
    }

    /**
     * requireView throws IllegalStateException outside the span between onCreateView and
     * onDestroyView. An id missing from the layout returns null.
     */
    public View findChildView(int id) {
        return requireView().findViewById(id);
    }

    public void showToast(String message) {
        // A detached fragment has no context, so the toast is dropped instead of crashing.
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onError(String message) {
        showToast(message != null ? message : "Something went wrong");
    }

    @Override
    public void showRetryView(Bundle bundle, String apiTag) {
        onError("No internet connection");
    }

    public void hideKeyboard() {
        View view = getView();
        Context context = getContext();
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void askPermissions(int requestCode, String... permissions) {
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts false for an empty result array, as on a cancelled request, and then ANDs in each
        // result. For example, {GRANTED, DENIED} gives true, then true, then false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        onPermissionResult(requestCode, granted);
    }

    /** The answer to {@link #askPermissions}: whether every permission asked for was granted. */
    public void onPermissionResult(int requestCode, boolean isGranted) {
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super, while the view still belongs to the fragment. Nulling the field
        // prevents a second unbind, which ButterKnife rejects with an exception.
        if (unBinder != null) {
            unBinder.unbind();
            unBinder = null;
        }
        super.onDestroyView();
    }

    // The view models of injected fragments come from this factory.
    private ViewModelProvider.Factory viewModelFactory;

    public ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    /**
     * Dagger calls this when a subclass is injected through a component. For a fragment that is
     * never injected it stays null, and so does getViewModelFactory.
     */
    @Inject
    public void setViewModelFactory(ViewModelProvider.Factory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    // Whether a load the screen shows is running.
    public boolean isLoading() {
        return false;
    }

    // A pager's page-change listener (DynamicStoreFragment, ProfilePerformanceFragment): a new page hides the keyboard.
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Being an inner class, this acts on the fragment that created it and closes its
            // keyboard when another page is selected.
            hideKeyboard();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
