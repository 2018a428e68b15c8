package com.brisatix.rennevel.ui.pull.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore()} once the list has been scrolled down until its last item is visible.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * True while the user scrolls towards the end of the list.
     */
    public boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checked when the list comes to rest, so one fling asks for one page.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlidingUpward) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager == null) {
                return;
            }
            int itemCount = manager.getItemCount();
            if (itemCount > 0 && findLastVisibleItemPosition(manager) >= itemCount - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        isSlidingUpward = dy > 0;
    }

    private static int findLastVisibleItemPosition(RecyclerView.LayoutManager manager) {
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return manager.getChildCount() > 0
                ? manager.getPosition(manager.getChildAt(manager.getChildCount() - 1)) : -1;
    }

    /**
     * 加载更多数据
     */
    public abstract void onLoadMore();
}
