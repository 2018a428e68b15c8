/*
 * Adds load-more footer handling to SwipeRefreshController for a layout that pairs swipe refresh
 * with a RecyclerView. A strategy listener picks the footer state for an empty page.
 * onListResponse shows the list and hides the loading footer while more data remains.
 */
package app.ui.loadmore;

import android.content.Context;
import android.view.View;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import java.util.List;

import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public class SwipeRecyclerLoadMoreController<R> extends SwipeRefreshController<R> {

    public SwipeRecyclerLoadMoreController(Context context,
                                           final SwipeWithRecyclerViewPullLayout layout,
                                           MultiListenerRefreshStrategy<R> strategy,
                                           int pageSize) {
        super(context, layout, strategy, pageSize);

        strategy.addListener(new MultiListenerRefreshStrategy.NoOpMultiRefreshListener<R>() {
            @Override
            public void onEmpty() {
                // getCurrentPage adds 1 to the superclass page, so an empty first page shows
                // load-failed and a later one shows no-more-data.
                if (SwipeRecyclerLoadMoreController.this.getCurrentPage() == 1) {
                    layout.getLoadMore().showLoadFailed();
                } else {
                    layout.getLoadMore().showNoMoreData();
                }
            }
        });
    }

    @Override
    public void onListResponse(List<R> result) {
        getController().getRecyclerView().setVisibility(View.VISIBLE);

        super.onListResponse(result);

        if (getController().getLoadMore().hasMoreData()) {
            getController().getLoadMore().hideLoadingMore();
        }
    }

}
