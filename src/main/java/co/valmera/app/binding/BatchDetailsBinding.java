/*
 * Holds direct references to the views of the batch-details screen so callers need not look them
 * up by id again. Either inflate method builds the view tree from the activity_batch_details
 * layout, optionally adds it to a parent, and passes the root to bind. bind looks up ten child
 * views in a fixed order and, only when every one is found, wraps them and the root in a new
 * instance whose fields never change afterwards. If a lookup fails, bind throws a
 * NullPointerException that names the first view that was not found.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import co.lynde.uknip.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class BatchDetailsBinding {
    public final FloatingActionButton fabBatchDetails;

    public final ImageView ivBack;

    public final ImageView ivToolbarSettings;

    public final TabLayout tabLayoutBatchDetails;

    public final Toolbar toolbarBatchDetails;

    public final TextView tvToolbarBatchName;

    public final TextView tvToolbarClass;

    public final TextView tvToolbarSeprator;

    public final TextView tvToolbarSubject;

    public final ViewPager viewPagerBatchDetails;

    /**
     * Private, so bind is the only way to build an instance, and bind calls it only after all ten
     * lookups have returned non-null views.
     */
    private BatchDetailsBinding(CoordinatorLayout rootView,
            FloatingActionButton fabBatchDetails, ImageView ivBack,
            ImageView ivToolbarSettings, TabLayout tabLayoutBatchDetails,
            Toolbar toolbarBatchDetails, TextView tvToolbarBatchName,
            TextView tvToolbarClass, TextView tvToolbarSeprator,
            TextView tvToolbarSubject, ViewPager viewPagerBatchDetails) {
        this.rootView = rootView;
        this.fabBatchDetails = fabBatchDetails;
        this.ivBack = ivBack;
        this.ivToolbarSettings = ivToolbarSettings;
        this.tabLayoutBatchDetails = tabLayoutBatchDetails;
        this.toolbarBatchDetails = toolbarBatchDetails;
        this.tvToolbarBatchName = tvToolbarBatchName;
        this.tvToolbarClass = tvToolbarClass;
        this.tvToolbarSeprator = tvToolbarSeprator;
        this.tvToolbarSubject = tvToolbarSubject;
        this.viewPagerBatchDetails = viewPagerBatchDetails;
    }

    /**
     * The root view passed to bind. bind casts it without a check, so a root that is not a
     * CoordinatorLayout fails with a ClassCastException.
     */
    private final CoordinatorLayout rootView;

    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. Under Android's inflater rules, the root element's layout_
     * attributes then have no parent to produce layout params, and the caller must attach the view
     * itself.
     */
    public static BatchDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BatchDetailsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, and
        // attaching is always false here so the root is added in one place below. If
        // attachToParent is true but parent is null, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.activity_batch_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any inflated root that contains the ten ids, such as one from a fragment's own
     * inflation, and fails fast instead of returning a partly filled binding.
     */
    public static BatchDetailsBinding bind(View rootView) {
        // Name of the view checked last; reported if that lookup fails.
        String missingId;
        // Each missing view breaks out of this labeled block, skips the return and reaches the
        // throw with missingId still holding that view's name. For example, if the toolbar
        // settings icon is absent, the message reads "Missing required view with ID:
        // ivToolbarSettings". The lookups stop at the first failure, so only one missing view is
        // ever reported.
        missingId: {
            missingId = "fabBatchDetails";
            FloatingActionButton fabBatchDetails = rootView.findViewById(R.id.fab_batch_details);
            if (fabBatchDetails == null) {
                break missingId;
            }

            missingId = "ivBack";
            ImageView ivBack = rootView.findViewById(R.id.iv_back);
            if (ivBack == null) {
                break missingId;
            }

            missingId = "ivToolbarSettings";
            ImageView ivToolbarSettings = rootView.findViewById(R.id.iv_toolbar_settings);
            if (ivToolbarSettings == null) {
                break missingId;
            }

            missingId = "tabLayoutBatchDetails";
            TabLayout tabLayoutBatchDetails = rootView.findViewById(R.id.tab_layout_batch_details);
            if (tabLayoutBatchDetails == null) {
                break missingId;
            }

            missingId = "toolbarBatchDetails";
            Toolbar toolbarBatchDetails = rootView.findViewById(R.id.toolbar_batch_details);
            if (toolbarBatchDetails == null) {
                break missingId;
            }

            missingId = "tvToolbarBatchName";
            TextView tvToolbarBatchName = rootView.findViewById(R.id.tv_toolbar_batch_name);
            if (tvToolbarBatchName == null) {
                break missingId;
            }

            missingId = "tvToolbarClass";
            TextView tvToolbarClass = rootView.findViewById(R.id.tv_toolbar_class);
            if (tvToolbarClass == null) {
                break missingId;
            }

            missingId = "tvToolbarSeprator";
            TextView tvToolbarSeprator = rootView.findViewById(R.id.tv_toolbar_seprator);
            if (tvToolbarSeprator == null) {
                break missingId;
            }

            missingId = "tvToolbarSubject";
            TextView tvToolbarSubject = rootView.findViewById(R.id.tv_toolbar_subject);
            if (tvToolbarSubject == null) {
                break missingId;
            }

            missingId = "viewPagerBatchDetails";
            ViewPager viewPagerBatchDetails = rootView.findViewById(R.id.view_pager_batch_details);
            if (viewPagerBatchDetails == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast here, after the lookups,
            // so a wrong root type shows up as a ClassCastException rather than a missing-view
            // error.
            return new BatchDetailsBinding((CoordinatorLayout) rootView, fabBatchDetails, ivBack,
                    ivToolbarSettings, tabLayoutBatchDetails, toolbarBatchDetails,
                    tvToolbarBatchName, tvToolbarClass, tvToolbarSeprator, tvToolbarSubject,
                    viewPagerBatchDetails);
        }
        // Runs only through a break, so missingId is always set to a view name here.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
