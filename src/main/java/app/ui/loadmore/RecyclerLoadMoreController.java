/*
 * Pages a plain RecyclerView through ListPresenter, using RecyclerLoadMoreHelper as its view
 * controller and its LoadMoreCallback as the adapter's footer. bindScrollListener starts the next
 * page when scrolling reaches the end. The strategy listener added in the constructor, together
 * with the showEmpty and onListResponse overrides, sets the footer and the list's visibility as
 * pages arrive.
 */
package app.ui.loadmore;

import android.content.Context;
import android.view.View;

import com.brisatix.rennevel.ui.pull.swipe.EndlessRecyclerOnScrollListener;

import java.util.List;

import app.ui.state.paging.list.ListPresenter;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;

public class RecyclerLoadMoreController<R> extends ListPresenter<R, RecyclerLoadMoreHelper> {

    public RecyclerLoadMoreController(Context context,
                                      final RecyclerLoadMoreHelper helper,
                                      MultiListenerRefreshStrategy<R> strategy,
                                      int pageSize) {
        super(context, helper, strategy, pageSize);

        // An empty page on page 1 shows the load-failed footer, and on later pages it shows
        // no-more-data. Page numbers come from the overridden getCurrentPage.
        strategy.addListener(new MultiListenerRefreshStrategy.NoOpMultiRefreshListener<R>() {
            @Override
            public void onEmpty() {
                if (RecyclerLoadMoreController.this.getCurrentPage() == 1) {
                    helper.getCallback().showLoadFailed();
                } else {
                    helper.getCallback().showNoMoreData();
                }
            }
        });
    }

    public void bindScrollListener(EndlessRecyclerOnScrollListener listener) {

        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {

                // 判断是否允许继续加载
                RecyclerLoadMoreController<?> controller = RecyclerLoadMoreController.this;
                // Without more data no page is requested and listener is not called. With more
                // data, startLoadMore runs before listener.onLoadMore.
                if (controller.getController().getCallback().hasMoreData()) {
                    reloadList(controller);
                    listener.onLoadMore();
                } else {
                    controller.getController().getCallback().showNoMoreData();
                }
            }
        };
        getController().setScrollListener(endlessRecyclerOnScrollListener);
    }

    public static void reloadList(RecyclerLoadMoreController<?> controller) {
        controller.startLoadMore();
    }

    @Override
    public void showEmpty() {
        super.showEmpty();

        // The list is hidden on empty; onListResponse makes it visible again.
        getController().getRecyclerView().setVisibility(View.GONE);
        getController().getCallback().showNoMoreData();
    }

    @Override
    public void onListResponse(List<R> result) {
        // Made visible before the superclass handles the page, so a page that follows an empty
        // result is shown.
        getController().getRecyclerView().setVisibility(View.VISIBLE);

        super.onListResponse(result);

        if (getController().getCallback().hasMoreData()) {
            getController().getCallback().hideLoadingMore();
        }
    }

    /**
     * Left empty, so clearing state does nothing here.
     */
    @Override
    public void clearState() {
    }

    /**
     * One above the superclass value: a superclass page of 0 reads as 1.
     */
    @Override
    public int getCurrentPage() {
        return super.getCurrentPage() + 1;
    }
}
