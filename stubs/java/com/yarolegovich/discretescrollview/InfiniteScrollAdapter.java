/*
 * Stand-in for the discrete-scrollview class com.yarolegovich.discretescrollview.InfiniteScrollAdapter
 * (com.yarolegovich:discrete-scrollview is not served here). Written from the app's caller
 * (GamesCardViewHolder: InfiniteScrollAdapter.wrap(adapter), realCurrentPosition, and the same
 * wrapped adapter set on a plain RecyclerView and on the DiscreteScrollView picker); not copied from
 * the library.
 *
 * A RecyclerView.Adapter that repeats the wrapped adapter's items endlessly. It may be attached to any
 * RecyclerView (nothing is thrown for a plain one) and starts each one at a position in the middle of
 * its range that shows the wrapped item 0. getRealCurrentPosition() maps the current position (the
 * picker's centred item if a DiscreteScrollView is attached, else the first visible item of a linear
 * layout) back to an index into the wrapped adapter; before any layout it is 0.
 */
package com.yarolegovich.discretescrollview;

import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

/** Loops the items of the wrapped adapter. */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> wrapped;
    private final List<RecyclerView> attached = new ArrayList<>();
    private int lastRealCount;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        this.lastRealCount = wrapped.getItemCount();
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                dataChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                dataChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                dataChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                dataChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                dataChanged();
            }
        });
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(getRealPosition(position));
    }

    /** Endless (Integer.MAX_VALUE) for two or more items; otherwise the wrapped count. */
    @Override
    public int getItemCount() {
        int real = getRealItemCount();
        return real > 1 ? Integer.MAX_VALUE : real;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A plain RecyclerView is accepted and scrolled to the start position; the library adapter
        // throws when attached to anything but a DiscreteScrollView.
        attached.add(recyclerView);
        wrapped.onAttachedToRecyclerView(recyclerView);
        moveToStart(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        attached.remove(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewRecycled(T holder) {
        wrapped.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(T holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(T holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(T holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    /** The wrapped index shown at an adapter position. */
    public int getRealPosition(int position) {
        int real = getRealItemCount();
        if (real <= 0) {
            return 0;
        }
        int mod = position % real;
        return mod < 0 ? mod + real : mod;
    }

    /** The wrapped index of the current item; 0 when nothing is attached or laid out yet. */
    public int getRealCurrentPosition() {
        return getRealPosition(getCurrentPosition());
    }

    private int getCurrentPosition() {
        RecyclerView source = null;
        for (RecyclerView recyclerView : attached) {
            if (recyclerView instanceof DiscreteScrollView) {
                source = recyclerView;
            }
        }
        if (source != null) {
            return ((DiscreteScrollView) source).getCurrentItem();
        }
        if (!attached.isEmpty() && attached.get(0).getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) attached.get(0).getLayoutManager();
            int position = manager.findFirstCompletelyVisibleItemPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = manager.findFirstVisibleItemPosition();
            }
            if (position != RecyclerView.NO_POSITION) {
                return position;
            }
        }
        return startPosition();
    }

    /** A position near the middle of the range that shows wrapped item 0. */
    private int startPosition() {
        int real = getRealItemCount();
        if (real <= 1) {
            return 0;
        }
        int middle = Integer.MAX_VALUE / 2;
        return middle - middle % real;
    }

    private void moveToStart(RecyclerView recyclerView) {
        if (getRealItemCount() > 1 && recyclerView.getLayoutManager() != null) {
            recyclerView.scrollToPosition(startPosition());
        }
    }

    private void dataChanged() {
        int real = getRealItemCount();
        boolean becameEndless = lastRealCount <= 1 && real > 1;
        lastRealCount = real;
        notifyDataSetChanged();
        if (becameEndless) {
            for (RecyclerView recyclerView : new ArrayList<>(attached)) {
                moveToStart(recyclerView);
            }
        }
    }
}
