package com.brisatix.rennevel.ui.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.loadmore.LoadMoreCallback;
import app.ui.state.paging.ViewController;

/**
 * Pull-to-refresh container around a RecyclerView whose adapter shows the load-more footer. The
 * paging controllers drive it as a {@link ViewController} and reach the footer through
 * {@link #getLoadMore()}.
 */
public class SwipeWithRecyclerViewPullLayout extends SwipeRefreshLayout implements ViewController {

    /**
     * Used while the list has no load-more adapter: every call is ignored and no more data is
     * reported.
     */
    private static final LoadMoreCallback NO_LOAD_MORE = new LoadMoreCallback() {
        @Override
        public void showLoadingMore() {
        }

        @Override
        public void hideLoadingMore() {
        }

        @Override
        public void showLoadFailed() {
        }

        @Override
        public boolean hasMoreData() {
            return false;
        }

        @Override
        public void showNoMoreData() {
        }
    };

    public RecyclerView recyclerView;
    public EndlessRecyclerOnScrollListener scrollListener;

    public SwipeWithRecyclerViewPullLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeWithRecyclerViewPullLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // A scroll listener given before the list is moved over to it.
        if (this.recyclerView != null && scrollListener != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null && scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    public SwipeWithRecyclerViewPullLayout bindRecyclerView(RecyclerView recyclerView) {
        setRecyclerView(recyclerView);
        return this;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * The footer of the list: the adapter itself when it is a load-more adapter.
     */
    public LoadMoreCallback getLoadMore() {
        if (recyclerView != null && recyclerView.getAdapter() instanceof LoadMoreCallback) {
            return (LoadMoreCallback) recyclerView.getAdapter();
        }
        return NO_LOAD_MORE;
    }

    /**
     * Pulling calls refreshListener; scrolling to the end of the list calls scrollListener (null
     * turns load-more off).
     */
    public void setListeners(OnRefreshListener refreshListener, EndlessRecyclerOnScrollListener scrollListener) {
        setOnRefreshListener(refreshListener);
        if (recyclerView != null && this.scrollListener != null) {
            recyclerView.removeOnScrollListener(this.scrollListener);
        }
        this.scrollListener = scrollListener;
        if (recyclerView != null && scrollListener != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    @Override
    public void showContentView() {
        setRefreshing(false);
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void hideError() {
    }
}
