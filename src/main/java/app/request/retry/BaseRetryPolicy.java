/*
 * Shared error handling for the retry policies: any error sets both counter fields to -1, the
 * value at which refresh treats the next attempt as a fresh start.
 */
package app.request.retry;

import app.ui.state.paging.PagingView;

public abstract class BaseRetryPolicy<R> implements RetryCallback<R> {
    @Override
    public void onError(PagingView view, Throwable error, Counter counter) {
        // 出错后重置计数
        counter.next = -1;
        counter.current = -1;
    }
}
