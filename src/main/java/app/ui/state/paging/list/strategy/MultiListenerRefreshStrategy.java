/*
 * Pages like the listener strategy but fans each event out to every listener in the order added,
 * and places pages by index: page 0 replaces the adapter contents, any later page is appended. A
 * full page ends with onEnd and a short page with onEmpty. An empty refresh shows the view's empty
 * state and reports onFailed.
 */
package app.ui.state.paging.list.strategy;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.PagingView;
import app.request.callback.ListCallback;

/**
 * mutil-listener
 */
public class MultiListenerRefreshStrategy<R> extends BaseRefreshStrategy<R> {

    /**
     * Never cleared or deduplicated, so a listener added twice hears every event twice; the notify
     * loops iterate this list directly, so add listeners outside their callbacks.
     */
    public final List<MultiRefreshListener<R>> listeners;

    public MultiListenerRefreshStrategy() {
        super();
        this.listeners = new ArrayList<MultiRefreshListener<R>>();
    }

    public MultiListenerRefreshStrategy(ListCallback<R> store) {
        super(store);
        this.listeners = new ArrayList<MultiRefreshListener<R>>();
    }

    @Override
    public void refresh(Counter counter) {
        // onStart goes out only while nothing is loaded (current -1); each refresh asks for page
        // 0.
        if (counter.current == -1) {
            notifyStart();
        }
        counter.next = 0;
    }

    @Override
    public void loadMore(Counter counter) {
        counter.next = counter.current + 1;
    }

    @Override
    public void onEmptyResult(PagingView view, Counter counter, ItemAdapter<R> adapter, int pageMode) {
        // Rolls next back; an empty refresh then shows the view's empty state and reports
        // onFailed, while an empty load-more reports onEmpty and keeps the items.
        counter.next = counter.current;
        if (pageMode == MODE_REFRESH) {
            view.showEmpty();
            notifyFailed();
        } else {
            notifyEmpty();
        }
    }

    @Override
    public void onDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {

        counter.current = counter.next;

        // Example: refresh sets next 0, so a full page replaces the items and listeners get
        // onRefresh; a loadMore after page 0 sets next 1, so that page is appended and listeners
        // get onLoadMore.
        if (counter.current == 0) {
            replacePage(adapter, data);
        } else {
            appendPage(adapter, data);
        }

        notifyEnd();
    }

    @Override
    public void onMoreDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {
        counter.current = counter.next;
        // A short page 0 replaces the items; a later short page goes through appendPage.
        if (counter.current == 0) {
            replacePage(adapter, data);
        } else {
            appendPage(adapter, data);
        }

        // A short page is reported as onEmpty after the placement callback, and onEnd is not sent.
        notifyEmpty();
    }

    @Override
    public void onFailure(PagingView view, Throwable e, ItemAdapter<R> adapter, Counter counter) {
        adapter.clear();
        // Back to -1, so the next refresh sends onStart again.
        counter.next = counter.current = -1;
    }

    private void notifyStart() {
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onStart();
        }
    }

    private void notifyFailed() {
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onFailed();
        }
    }

    private void notifyEnd() {
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onEnd();
        }
    }

    private void notifyEmpty() {
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onEmpty();
        }
    }

    private void replacePage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onSet(adapter, data);
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onRefresh(data);
        }
    }

    private void appendPage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onAppend(adapter, data);
        for (MultiRefreshListener<R> listener : listeners) {
            listener.onLoadMore(data);
        }
    }

    /**
     * Listeners are kept for the strategy's lifetime; there is no matching remove.
     */
    public void addListener(MultiRefreshListener<R> listener) {
        this.listeners.add(listener);
    }

    public static interface MultiRefreshListener<R> {
        public void onStart();

        public void onLoadMore(List<R> data);

        public void onRefresh(List<R> data);

        public void onEmpty();

        public void onPrepend(List<R> data);

        public void onFailed();

        public void onEnd();
    }

    public static class NoOpMultiRefreshListener<R> implements MultiRefreshListener<R> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoadMore(List<R> data) {

        }

        @Override
        public void onRefresh(List<R> data) {

        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onPrepend(List<R> data) {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onEnd() {

        }
    }
}
