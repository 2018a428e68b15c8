/*
 * Adapts a RecyclerView and its BaseRenneVelLoadMoreAdapter to the ViewController interface.
 * Content and error states map onto the adapter's load-more footer through a LoadMoreCallback
 * built in bindRecyclerView. bindRecyclerView must run before any other method, since the recycler
 * view and the callback are null until then.
 */
package app.ui.loadmore;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.ui.adapter.BaseRenneVelLoadMoreAdapter;
import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;

import app.ui.state.paging.ViewController;

public class RecyclerLoadMoreHelper implements ViewController {

    public RecyclerView recyclerView;
    public LoadMoreCallback callback;

    /**
     * Private, so bindRecyclerView is the only way to set the callback.
     */
    private RecyclerLoadMoreHelper setCallback(LoadMoreCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Content shown means the loading footer is hidden; hideError shows it again, and hideLoading
     * and hideContent do nothing.
     */
    @Override
    public void showContentView() {
        callback.hideLoadingMore();
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void hideError() {
        callback.showLoadingMore();
    }

    @Override
    public void setVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    public LoadMoreCallback getCallback() {
        return callback;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Uses RecyclerView.setOnScrollListener, which replaces the listener set earlier by this
     * method rather than adding one.
     */
    public void setScrollListener(EndlessRecyclerOnScrollListener listener) {
        recyclerView.setOnScrollListener(listener);
    }

    public RecyclerLoadMoreHelper bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        // The adapter must already be attached and must be a BaseRenneVelLoadMoreAdapter, or this
        // cast throws.
        final BaseRenneVelLoadMoreAdapter adapter = (BaseRenneVelLoadMoreAdapter) recyclerView.getAdapter();
        // The callback holds the adapter found at bind time, so attaching a different adapter
        // later needs another bindRecyclerView call.
        setCallback(new LoadMoreCallback() {

            @Override
            public void showLoadingMore() {
                adapter.showLoadingMore();
            }

            @Override
            public void hideLoadingMore() {
                adapter.hideLoadingMore();
            }

            @Override
            public void showLoadFailed() {
                adapter.showLoadFailed();
            }

            @Override
            public boolean hasMoreData() {
                return adapter.hasMoreData();
            }

            @Override
            public void showNoMoreData() {
                adapter.showNoMoreData();
            }
        });

        return this;
    }
}
