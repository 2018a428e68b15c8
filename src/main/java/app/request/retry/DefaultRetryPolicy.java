/*
 * Leaves the counter untouched on refresh, loadMore and response. Only an empty result does
 * anything, and errors still reset the counter to -1 through the base class.
 */
package app.request.retry;

import app.ui.state.paging.PagingView;

/**
 * 默认只展示空视图
 */
public class DefaultRetryPolicy<R> extends BaseRetryPolicy<R> {

    @Override
    public void refresh(Counter counter) {
        // no op
    }

    @Override
    public void loadMore(Counter counter) {
        // no op
    }

    @Override
    public void onAttempt(PagingView view, Counter counter) {
        view.showEmpty();
    }

    @Override
    public void onResponse(PagingView view, R response, Counter counter) {
        // no op
    }
}
