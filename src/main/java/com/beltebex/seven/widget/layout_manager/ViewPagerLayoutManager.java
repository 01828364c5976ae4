package com.beltebex.seven.widget.layout_manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal layout manager that shows its items like the pages of a ViewPager: one item rests
 * in the centre, its neighbours beside it, {@code itemSpace} px apart. With {@link #setInfinite}
 * the pages wrap around. Subclasses change how an item looks by its distance from the centre
 * ({@link #setItemViewProperty}). {@link CenterSnapHelper} settles the scroll on a page.
 */
public class ViewPagerLayoutManager extends RecyclerView.LayoutManager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    protected final Context context;
    protected final int itemSpace;
    private boolean infinite = false;
    /** Scroll offset in px; page n is centred at offset n * interval. */
    private float offset = 0;
    private int interval = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int lastSelected = -1;
    /** Page asked for before the first measure; applied once the interval is known. */
    private int pendingPosition = -1;
    private OnPageChangeListener onPageChangeListener;
    RecyclerView recyclerView;

    public ViewPagerLayoutManager(Context context, int itemSpace) {
        this.context = context;
        this.itemSpace = itemSpace;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public boolean getInfinite() {
        return infinite;
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public boolean canScrollHorizontally() {
        return getItemCount() > 1 || infinite;
    }

    /** Changes the item's look by its distance (px) from the centre; none by default. */
    protected void setItemViewProperty(View itemView, float targetOffset) {
    }

    protected int getInterval() {
        return interval;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        if (interval == 0) {
            View probe = recycler.getViewForPosition(0);
            measureChildWithMargins(probe, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(probe);
            itemHeight = getDecoratedMeasuredHeight(probe);
            interval = Math.max(1, itemWidth + itemSpace);
            recycler.recycleView(probe);
            if (pendingPosition >= 0) {
                offset = pendingPosition * (float) interval;
                pendingPosition = -1;
            }
        }
        if (!infinite) {
            offset = Math.max(0, Math.min(offset, (getItemCount() - 1) * (float) interval));
        }
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || dx == 0 || interval == 0) {
            return 0;
        }
        float target = offset + dx;
        if (!infinite) {
            float max = (getItemCount() - 1) * (float) interval;
            if (target < 0) {
                dx = (int) -offset;
            } else if (target > max) {
                dx = (int) (max - offset);
            }
        }
        offset += dx;
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
        return dx;
    }

    private void fill(RecyclerView.Recycler recycler) {
        int count = getItemCount();
        int centre = Math.round(offset / interval);
        int half = getWidth() / 2;
        int reach = half / interval + 2;
        // Nearest pages first; in an endless carousel an adapter position is shown once at most.
        List<Integer> used = new ArrayList<>();
        for (int step = 0; step <= reach * 2; step++) {
            int page = centre + ((step % 2 == 0) ? step / 2 : -(step + 1) / 2);
            int adapterPos = toAdapterPosition(page);
            if (!infinite && (page < 0 || page >= count)) {
                continue;
            }
            if (used.contains(adapterPos) || used.size() >= count) {
                continue;
            }
            float targetOffset = page * (float) interval - offset;
            if (Math.abs(targetOffset) > half + interval) {
                continue;
            }
            used.add(adapterPos);
            View view = recycler.getViewForPosition(adapterPos);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int left = (int) (half - itemWidth / 2f + targetOffset);
            int top = (getHeight() - itemHeight) / 2;
            layoutDecoratedWithMargins(view, left, top, left + itemWidth, top + itemHeight);
            setItemViewProperty(view, targetOffset);
        }
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int toAdapterPosition(int page) {
        int count = getItemCount();
        if (count == 0) {
            return 0;
        }
        return ((page % count) + count) % count;
    }

    /** The adapter position of the page nearest the centre. */
    public int getCurrentPosition() {
        if (interval == 0) {
            return 0;
        }
        return toAdapterPosition(Math.round(offset / interval));
    }

    /** Px to scroll so the nearest page rests in the centre. */
    public int getOffsetToCenter() {
        if (interval == 0) {
            return 0;
        }
        return (int) (Math.round(offset / interval) * (float) interval - offset);
    }

    /** Px to scroll so the page {@code direction} (-1/+1) pages from the nearest one rests centred. */
    int getOffsetToPage(int direction) {
        if (interval == 0) {
            return 0;
        }
        int page = Math.round(offset / interval) + direction;
        if (!infinite) {
            page = Math.max(0, Math.min(page, getItemCount() - 1));
        }
        return (int) (page * (float) interval - offset);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        offset = position * (float) interval;
        pendingPosition = interval == 0 ? position : -1;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        int current = Math.round(offset / Math.max(1, interval));
        int delta = position - getCurrentPosition();
        recyclerView.smoothScrollBy((int) ((current + delta) * (float) interval - offset), 0);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE && getItemCount() > 0) {
            int selected = getCurrentPosition();
            if (selected != lastSelected) {
                lastSelected = selected;
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(selected);
                }
            }
        }
    }
}
