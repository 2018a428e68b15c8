/*
 * Ignores paging: refresh and loadMore leave the counter alone, and every non-empty result, full
 * or short, replaces the adapter contents through the store. An empty result shows the view's
 * empty state, and failures change nothing here, so the adapter keeps its items after an error.
 */
package app.ui.state.paging.list.strategy;

import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.PagingView;
import app.request.callback.ListCallback;

/**
 * 简单实现
 */
public class SimpleRefreshStrategy<R> extends BaseRefreshStrategy<R> {

    public SimpleRefreshStrategy() {
        super();
    }

    public SimpleRefreshStrategy(ListCallback<R> store) {
        super(store);
    }

    /**
     * With no counter change, current and next keep whatever values applyResult, showEmpty or the
     * constructor gave them, -1 on a fresh instance.
     */
    @Override
    public void refresh(Counter counter) {

    }

    @Override
    public void loadMore(Counter counter) {

    }

    @Override
    public void onDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {
        getStore().onSet(adapter, data);
    }

    @Override
    public void onEmptyResult(PagingView view, Counter counter, ItemAdapter<R> adapter, int pageMode) {
        view.showEmpty();
    }

    @Override
    public void onFailure(PagingView view, Throwable e, ItemAdapter<R> adapter, Counter counter) {

    }

    @Override
    public void onMoreDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {
        // Short pages are treated the same as full ones, so pageSize only decides which callback
        // runs, not the outcome.
        getStore().onSet(adapter, data);
    }
}
