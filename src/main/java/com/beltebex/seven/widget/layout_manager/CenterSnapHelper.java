package com.beltebex.seven.widget.layout_manager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Settles a {@link ViewPagerLayoutManager} so one page rests in the centre: a fling moves one page
 * in its direction, and when a drag ends the nearest page is scrolled to the centre.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {

    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                ViewPagerLayoutManager lm = layoutManager();
                if (lm != null) {
                    int dx = lm.getOffsetToCenter();
                    if (dx != 0) {
                        rv.smoothScrollBy(dx, 0);
                    }
                }
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
            this.recyclerView.setOnFlingListener(null);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.setOnFlingListener(this);
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    private ViewPagerLayoutManager layoutManager() {
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof ViewPagerLayoutManager) {
            return (ViewPagerLayoutManager) recyclerView.getLayoutManager();
        }
        return null;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        ViewPagerLayoutManager lm = layoutManager();
        if (lm == null || Math.abs(velocityX) < recyclerView.getMinFlingVelocity()) {
            return false;
        }
        recyclerView.smoothScrollBy(lm.getOffsetToPage(velocityX > 0 ? 1 : -1), 0);
        return true;
    }
}
