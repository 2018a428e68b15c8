/*
 * Single-attempt policy. refresh always targets 0 and notifies the listener of a start only when
 * current is -1. A response fixes both counter fields at 0 and passes the data to the listener. An
 * empty result shows the empty view and resets both fields to -1, so the next refresh notifies a
 * start again. loadMore moves next up by one from current.
 */
package app.request.retry;

import app.ui.state.paging.PagingView;

public class OnceRetryPolicy<R> extends BaseRetryPolicy<R> {

    public Listener listener;

    private void notifyStart() {
        if (listener != null) listener.onStart();
    }

    @Override
    public void refresh(Counter counter) {
        final int current = counter.current;

        if (current == -1) {
            notifyStart();
        }

        counter.next = 0;
    }

    @Override
    public void loadMore(Counter counter) {
        counter.next = counter.current + 1; // 上升
    }

    @Override
    public void onAttempt(PagingView view, Counter counter) {
        view.showEmpty();
        counter.current = -1;
        counter.next = -1;
    }

    @Override
    public void onResponse(PagingView view, R data, Counter counter) {
        counter.current = 0;
        counter.next = 0;
        if (listener != null) listener.onNext(data);
    }

    public void setListener(Listener listener){
        this.listener = listener;
    }

    public interface Listener<R> {
        void onStart();
        void onNext(R data);
    }

    public static class NoOpListener<R> implements Listener<R> {
        @Override
        public void onStart() {
        }

        @Override
        public void onNext(R data) {
        }
    }
}
