package app.request.retry;

import app.ui.state.paging.PagingState;
import app.ui.state.paging.PagingView;

/**
 * {@link RetryCallback#onError} - 错误回调
 * {@link RetryCallback#onAttempt} - 结果为空时的回调
 * {@link RetryCallback#onResponse} - 结果非空时的回调
 */
public interface RetryCallback<R> extends PagingState {
    /**
     * All three get the counter that the request shares. The policy may rewrite current and next.
     */
    void onError(PagingView view, Throwable error, Counter counter);
    void onAttempt(PagingView view, Counter counter);
    void onResponse(PagingView view, R response, Counter counter);
}
