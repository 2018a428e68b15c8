/*
 * Countdown retry policy that works on a Counter. A refresh from current -1 notifies start and
 * sets next to maxRetries, a refresh at 0 notifies finish, and any other value counts next down by
 * one. loadMore counts next up from current. An empty result (onAttempt) copies current into next
 * and then either shows the empty view, when the value is -1, or notifies a retry. A response
 * commits next into current and notifies either success or next, depending on the view's mode. All
 * notifications go to an optional StepCallback.
 */
package app.request.retry;

import app.ui.state.paging.PagingView;

public class CallbackRetryPolicy<R> extends BaseRetryPolicy<R> {

    public final int maxRetries;
    /**
     * May stay null, because every notify helper checks it before calling.
     */
    public StepCallback callback;

    public CallbackRetryPolicy(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    private void notifyStart() {
        if (callback != null) callback.onStart();
    }

    private void notifySuccess(R data) {
        if (callback != null) callback.onSuccess(data);
    }

    private void notifyRetry() {
        if (callback != null) callback.onRetry();
    }

    private void notifyFinish() {
        if (callback != null) callback.onFinish();
    }

    private void notifyNext(R data) {
        if (callback != null) callback.onNext(data);
    }

    @Override
    public void refresh(Counter counter) {
        int current = counter.current;

        // 如果没有返回数据，那么需要设置下次页码。
        if (current == -1) {
            notifyStart();
            // Example with maxRetries 3: a refresh sets next to 3 and a response commits current
            // as 3. The following refreshes then count 2, 1, 0, and a refresh at 0 notifies
            // finish.
            counter.next = maxRetries;
        } else if (current == 0) {
            // At zero, next is left unchanged, so the previous target stays in place.
            notifyFinish();
        } else {
            counter.next = current - 1; // 下降
        }
    }

    @Override
    public void loadMore(Counter counter) {
        counter.next = counter.current + 1; // 上升
    }

    @Override
    public void onAttempt(PagingView view, Counter counter) {
        counter.next = counter.current;
        if (counter.next == -1) {
            view.showEmpty();
        } else {
            notifyRetry();
        }
    }

    @Override
    public void onResponse(PagingView view, R response, Counter counter) {
        counter.current = counter.next;
        // 模式 2 回调 onSuccess，其余回调 onNext
        if (MODE_LOAD_MORE == view.getMode()) {
            notifySuccess(response);
        } else {
            notifyNext(response);
        }
    }

    public void setCallback(StepCallback callback) {
        this.callback = callback;
    }

    public interface StepCallback<R> {
        void onStart();
        void onSuccess(R data);
        void onFinish();
        void onRetry();
        void onNext(R data);
    }

    /**
     * Empty StepCallback for callers that want a non-null callback that ignores every step.
     */
    public static class NoOpStepCallback<R> implements StepCallback<R> {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(R data) {
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onNext(R data) {
        }
    }
}
