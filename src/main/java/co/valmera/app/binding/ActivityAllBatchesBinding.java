/*
 * Binds the views of the all-batches screen layout to typed fields so callers reach them without
 * repeated lookups. The inflate overloads build the view tree and hand its root to bind. bind
 * looks up each required child, wraps the included batch section through BatchesBinding.bind, and
 * fails fast when any child is absent.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lynde.uknip.R;

public final class ActivityAllBatchesBinding {

  private final SwipeRefreshLayout rootView;

  public final BatchesBinding layoutBatch;

  public final SwipeRefreshLayout swipeRefreshLayout;

  public final Toolbar toolbarAllBatches;

  private ActivityAllBatchesBinding(SwipeRefreshLayout rootView, BatchesBinding layoutBatch,
      SwipeRefreshLayout swipeRefreshLayout, Toolbar toolbarAllBatches) {
    this.rootView = rootView;
    this.layoutBatch = layoutBatch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbarAllBatches = toolbarAllBatches;
  }

  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static ActivityAllBatchesBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  public static ActivityAllBatchesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_all_batches, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAllBatchesBinding bind(View rootView) {
    // missingId holds the name of the view looked up last; it is reported when that view is absent.
    String missingId;
    missingId: {
      missingId = "layoutBatch";
      View layoutBatch = rootView.findViewById(R.id.layout_batch);
      if (layoutBatch == null) {
        break missingId;
      }
      // The included layout is bound here, before the remaining lookups, so a missing child inside
      // it surfaces as that binding's own exception naming the inner view.
      BatchesBinding binding_layoutBatch = BatchesBinding.bind(layoutBatch);

      missingId = "swipeRefreshLayout";
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      missingId = "toolbarAllBatches";
      Toolbar toolbarAllBatches = rootView.findViewById(R.id.toolbar_all_batches);
      if (toolbarAllBatches == null) {
        break missingId;
      }

      // The cast requires the layout root itself to be a SwipeRefreshLayout; any other root type
      // throws ClassCastException.
      return new ActivityAllBatchesBinding((SwipeRefreshLayout) rootView, binding_layoutBatch,
          swipeRefreshLayout, toolbarAllBatches);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
