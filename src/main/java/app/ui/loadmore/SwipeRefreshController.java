/*
 * Pages a SwipeWithRecyclerViewPullLayout through ListPresenter. bindRefreshListener installs two
 * wrapped listeners on the layout. The refresh listener shows the list, starts refresh mode and
 * then calls the caller's listener; the scroll listener starts the next page at the end of the
 * list while more data remains. clearState and autoRefresh run the stored refresh listener, so
 * bindRefreshListener must be called first. Several public methods are aliases that pass straight
 * through to bindRefreshListener or bindViews.
 */
package app.ui.loadmore;

import android.content.Context;
import android.view.View;

import java.util.List;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import util.check.Preconditions;
import app.ui.state.paging.list.ListPresenter;
import app.ui.state.paging.list.strategy.RefreshStrategy;

public class SwipeRefreshController<R> extends ListPresenter<R, SwipeWithRecyclerViewPullLayout> {

    /**
     * Null until bindRefreshListener runs; clearState depends on it.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;

    public SwipeRefreshController(Context context,
                                  SwipeWithRecyclerViewPullLayout layout,
                                  RefreshStrategy<R> strategy,
                                  int pageSize) {
        super(context, layout, strategy, pageSize);
    }

    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return refreshListener;
    }

    public static void reloadSwipe(SwipeRefreshController<?> controller) {
        controller.startLoadMore();
    }

    @Override
    public void clearState() {
        // Runs the wrapped listener, so the list is shown, refresh mode starts and the caller's
        // listener is called, in that order.
        Preconditions.checkNotNull(refreshListener, "Please call setDelegate before").onRefresh();
    }

    public void bindRefreshListener(final SwipeRefreshLayout.OnRefreshListener userRefreshListener,
                                    final EndlessRecyclerOnScrollListener scrollListener) {

        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // With no scroll listener, reaching the end of the list never loads another page.
                if (scrollListener == null) {
                    return;
                }

                // 判断是否允许继续加载
                if (getController().getLoadMore().hasMoreData()) {
                    // startLoadMore is called before the caller's scroll listener.
                    reloadSwipe(SwipeRefreshController.this);
                    scrollListener.onLoadMore();
                } else {
                    getController().getLoadMore().showNoMoreData();
                }
            }
        };
        SwipeRefreshLayout.OnRefreshListener ourRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getController().getRecyclerView().setVisibility(View.VISIBLE);
                startRefresh();
                // The caller's listener must be non-null; it is called after startRefresh.
                userRefreshListener.onRefresh();
            }
        };
        getController().setListeners(ourRefreshListener, endlessRecyclerOnScrollListener);

        refreshListener = ourRefreshListener;
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // Hides the list on empty. A refresh, start, setData, and onListResponse and applyPage in the
        // subclasses show it again.
        getController().getRecyclerView().setVisibility(View.GONE);
        // The footer also switches to no-more-data.
        getController().getLoadMore().showNoMoreData();
    }

    @Override
    public int getCurrentPage() {
        // One above the superclass value, so a superclass page of 0 is reported as page 1 to the
        // empty-page listeners in subclasses.
        return super.getCurrentPage() + 1;
    }

    // Names the list screens use for the members above.

    public void setListeners(SwipeRefreshLayout.OnRefreshListener refreshListener,
                             EndlessRecyclerOnScrollListener scrollListener) {
        bindRefreshListener(refreshListener, scrollListener);
    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener refreshListener,
                                     EndlessRecyclerOnScrollListener scrollListener) {
        bindRefreshListener(refreshListener, scrollListener);
    }

    /** The first view is shown for an empty result, the second is the loading view. */
    public void setEmptyView(View emptyView, View loadingView) {
        bindViews(emptyView, loadingView);
    }

    public void setStateContainer(View emptyView, View loadingView) {
        bindViews(emptyView, loadingView);
    }

    public void bindContainer(View emptyView, View loadingView) {
        bindViews(emptyView, loadingView);
    }

    /** Enters refresh mode without calling the refresh listener; the caller loads page 1 itself. */
    public void start() {
        getController().getRecyclerView().setVisibility(View.VISIBLE);
        startRefresh();
    }

    /** Runs the refresh listener as a swipe would. */
    public void autoRefresh() {
        clearState();
    }

    public void setData(List<R> data) {
        // Shows the list first, then hands the data to onListResponse as if it were a loaded page.
        getController().getRecyclerView().setVisibility(View.VISIBLE);
        onListResponse(data);
    }

    public void clear() {
        // Does nothing while no adapter is set.
        if (getAdapter() != null) {
            getAdapter().clear();
        }
    }
}
