/*
 * Turns downward scrolls of a RecyclerView into page requests. Each scroll compares the adapter's
 * item count with the count last seen; when the last visible row comes within the threshold of the
 * end, it bumps currentPage and calls onLoadMore. The loading flag then blocks further requests
 * until the count grows, so only one page is awaited at a time. A shrinking count, or
 * resetState(), brings the page back to 1.
 */
package com.brisatix.ui.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls {@link #onLoadMore} with the next page number when the list is scrolled down to within
 * {@link #visibleThreshold} items of its end. {@link #resetState()} starts over after a refresh.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public final RecyclerView.LayoutManager layoutManager;
    public int visibleThreshold = 2;
    public int currentPage = 1;
    public int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing is requested until the first items arrive and lift the count above
     * previousTotalItemCount.
     */
    public boolean loading = true;

    public EndlessRecyclerOnScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int currentPage, int totalItemCount, RecyclerView recyclerView);

    private int lastVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = 0;
            // Staggered grids report one last position per span, and the furthest one decides.
            for (int p : last) max = Math.max(max, p);
            return max;
        }
        return 0;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Only a downward move can reach the end, so upward scrolls and moves with no vertical
        // part return at once.
        if (dy <= 0 || layoutManager == null) {
            return;
        }
        int totalItemCount = layoutManager.getItemCount();
        // The list shrank, as when a refresh replaced it: count pages from 1 again, and with an
        // empty list wait for items before asking.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        int threshold = visibleThreshold;
        if (layoutManager instanceof GridLayoutManager) {
            // In a grid the threshold counts rows: with visibleThreshold 2 and 3 spans, loading
            // starts within 6 items of the end.
            threshold *= ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Example: 20 items, last visible position 18, threshold 2: 18 + 2 >= 20, so page 2 is
        // requested.
        if (!loading && lastVisiblePosition() + threshold >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, recyclerView);
            loading = true;
        }
    }

    /** Starts counting pages again (after a refresh replaced the list). */
    public void resetState() {
        currentPage = 1;
        previousTotalItemCount = 0;
        loading = true;
    }
}
