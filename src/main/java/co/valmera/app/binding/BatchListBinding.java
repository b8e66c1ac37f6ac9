/*
 * Wraps the fragment_batch_list layout, a SwipeRefreshLayout root holding a nested batch section,
 * as typed fields. inflate builds the view tree and hands it to bind. bind looks up each required
 * child by id and wraps the layout_batch child in its own BatchesBinding. It then either returns a
 * filled instance or throws naming the first view it could not find.
 */
package co.valmera.app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.lynde.uknip.R;

public final class BatchListBinding {
    @NonNull
    public final BatchesBinding layoutBatch;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    private BatchListBinding(@NonNull SwipeRefreshLayout rootView,
                             @NonNull BatchesBinding layoutBatch,
                             @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.root = rootView;
        this.layoutBatch = layoutBatch;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @NonNull
    private final SwipeRefreshLayout root;

    public @NonNull SwipeRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static BatchListBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching, so the parent can still supply layout params;
        // attaching is then done explicitly, which means attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.fragment_batch_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BatchListBinding bind(@NonNull View rootView) {
        // Each lookup records its view name first, so a failed lookup reports which view is missing
        String name;
        missingId:
        {
            name = "layoutBatch";
            View layoutBatch = rootView.findViewById(R.id.layout_batch);
            if (layoutBatch == null) {
                break missingId;
            }
            // The nested section is bound right away from the found view, before the next lookup
            // runs.
            BatchesBinding binding_layout_batch = BatchesBinding.bind(layoutBatch);

            name = "swipeRefreshLayout";
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
            if (swipeRefreshLayout == null) {
                break missingId;
            }

            // rootView must itself be a SwipeRefreshLayout or this cast throws; since findViewById
            // also checks the view it is called on, swipeRefreshLayout can be the root itself.
            return new BatchListBinding((SwipeRefreshLayout) rootView, binding_layout_batch,
                    swipeRefreshLayout);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
