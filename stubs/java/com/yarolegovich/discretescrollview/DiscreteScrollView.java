/*
 * Stand-in for the discrete-scrollview view com.yarolegovich.discretescrollview.DiscreteScrollView
 * (com.yarolegovich:discrete-scrollview is not served here). Written from the app's caller
 * (GamesCardViewHolder: setItemTransformer, the inherited addOnScrollListener and setAdapter; the
 * wrapped InfiniteScrollAdapter reads getCurrentItem); not copied from the library.
 *
 * A horizontal RecyclerView that snaps one item at a time to its centre and passes every child's
 * distance from the centre to the item transformer after each layout and scroll.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

/** A centred, snapping picker. */
public class DiscreteScrollView extends RecyclerView {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private DiscreteScrollItemTransformer itemTransformer;
    private int pendingPosition = NO_POSITION;
    private boolean centredOnce;

    public DiscreteScrollView(Context context) {
        super(context);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // A plain LinearLayoutManager with a PagerSnapHelper, and setLayoutManager is not
        // overridden, so a caller can replace it; the library view lays out with its own manager
        // and throws on any other.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    /** The adapter position of the item nearest the centre, or the position last scrolled to. */
    public int getCurrentItem() {
        View centred = centredChild();
        if (centred != null) {
            int position = getChildAdapterPosition(centred);
            if (position != NO_POSITION) {
                return position;
            }
        }
        return pendingPosition == NO_POSITION ? 0 : pendingPosition;
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        centredOnce = false;
        super.scrollToPosition(position);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        centredOnce = false;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformation();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            View centred = centredChild();
            if (centred != null) {
                int position = getChildAdapterPosition(centred);
                if (position != NO_POSITION) {
                    pendingPosition = position;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!centredOnce && getChildCount() > 0 && getLayoutManager() != null) {
            centredOnce = true;
            View target = pendingPosition == NO_POSITION ? null : getLayoutManager().findViewByPosition(pendingPosition);
            if (target == null) {
                target = snapHelper.findSnapView(getLayoutManager());
            }
            if (target != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), target);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
            }
        }
        applyItemTransformation();
    }

    private View centredChild() {
        int centre = getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCentre = (child.getLeft() + child.getRight()) / 2;
            int distance = Math.abs(childCentre - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void applyItemTransformation() {
        if (itemTransformer == null) {
            return;
        }
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            float width = Math.max(1, child.getWidth());
            float position = Math.max(-1f, Math.min(1f, (childCentre - centre) / width));
            itemTransformer.transformItem(child, position);
        }
    }
}
