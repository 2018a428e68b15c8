/*
 * Pages forward from index 0 and places each page by the adapter's item count and the page mode:
 * an empty adapter is replaced, a refresh page goes in through onAdd, a load-more page through
 * onAppend. The optional RefreshListener is told which placement happened. The counter advances
 * (current = next) only after the store has written the adapter.
 */
package app.ui.state.paging.list.strategy;

import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.PagingView;
import app.request.callback.ListCallback;

/**
 * 分页监听策略
 */
public class ListenerRefreshStrategy<R> extends BaseRefreshStrategy<R> {
    /**
     * 分页监听
     */
    public RefreshListener<R> listener;

    public ListenerRefreshStrategy() {
        super();
    }

    public ListenerRefreshStrategy(ListCallback<R> store) {
        super(store);
    }

    @Override
    public void onDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {

        // An empty adapter is filled through onSet whatever the mode; otherwise a refresh page
        // goes through onAdd, reported as prepended, and a load-more page through onAppend.
        if (adapter.getItemCount() == 0) {
            replacePage(adapter, data);
        } else {
            if (MODE_REFRESH == pageMode) {
                prependPage(adapter, data);
            } else {
                appendPage(adapter, data);
            }
        }
        // Advanced after the store call, so if the store throws, current stays on the previous
        // page.
        counter.current = counter.next;
    }

    @Override
    public void onEmptyResult(PagingView view, Counter counter, ItemAdapter<R> adapter, int pageMode) {
        // Emptiness is judged by the adapter's items, not the counter, and next is not rolled back
        // here, so isSettled stays false until the next refresh, loadMore or failure.
        if (adapter.getItemCount() == 0) {
            view.showEmpty();
        } else {
            if (MODE_REFRESH == pageMode) {
                notifyRefreshEmpty();
            } else {
                notifyEmptyPage();
            }
        }
    }

    @Override
    public void onFailure(PagingView view, Throwable e, ItemAdapter<R> adapter, Counter counter) {
        adapter.clear();
        counter.next = counter.current = -1;
    }

    @Override
    public void refresh(Counter counter) {
        // onRefreshStart fires only while current is -1, that is before the first load or after a
        // failure or showEmpty reset it; every refresh asks for page 0.
        if (counter.current == -1) {
            notifyRefreshStart();
        }
        counter.next = 0;
    }

    @Override
    public void loadMore(Counter counter) {
        counter.next = counter.current + 1;
    }

    @Override
    public void onMoreDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int pageMode) {
        // A short page into an empty adapter replaces it and also reports onEmptyPage; into a
        // non-empty adapter a refresh page is added via onAdd and a load-more page appended via
        // onAppend.
        if (adapter.getItemCount() == 0) {
            replacePage(adapter, data);
            notifyEmptyPage();
        } else {
            if (MODE_REFRESH == pageMode) {
                prependPage(adapter, data);
            } else {
                appendPageForHead(adapter, data);
            }
        }

        counter.current = counter.next;
    }

    /**
     * 开始刷新数据
     */
    private void notifyRefreshStart() {
        if (this.listener != null) {
            this.listener.onRefreshStart();
        }
    }

    /**
     * 刷新结果为为空
     */
    private void notifyRefreshEmpty() {
        if (this.listener != null) {
            this.listener.onRefreshEmpty();
        }
    }

    /**
     * 加载更多结果为空
     */
    private void notifyEmptyPage() {
        if (this.listener != null) {
            this.listener.onEmptyPage();
        }
    }

    private void replacePage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onSet(adapter, data);
        if (this.listener != null) {
            this.listener.onReplaced(data);
        }
    }

    private void prependPage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onAdd(adapter, data);
        if (this.listener != null) {
            this.listener.onPrepended(data);
        }
    }

    private void appendPage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onAppend(adapter, data);
        if (this.listener != null) {
            this.listener.onLoadMoreSuccess(data);
        }
    }

    /**
     * Appends with onAppend but reports onRefreshSuccess; this is the path for short load-more
     * pages into a non-empty adapter.
     */
    private void appendPageForHead(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onAppend(adapter, data);
        if (this.listener != null) {
            this.listener.onRefreshSuccess(data);
        }
    }

    public void setListener(RefreshListener<R> listener) {
        this.listener = listener;
    }

    /**
     * Each callback fires from a private helper only while a listener is set; with none set, pages
     * are still written to the adapter.
     */
    public static interface RefreshListener<R> {
        /**
         * 刷新开始
         */
        public void onRefreshStart();

        /**
         * 刷新成功
         *
         * @param newData 新数据
         */
        public void onRefreshSuccess(List<R> newData);

        /**
         * 刷新数据为空
         */
        public void onRefreshEmpty();

        /**
         * 加载更多成功
         *
         * @param data 加载更多的数据
         */
        public void onLoadMoreSuccess(List<R> data);

        /**
         * 替换老数据
         *
         * @param data 新数据
         */
        public void onReplaced(List<R> data);

        /**
         * 新数据作为头部加入
         *
         * @param data 新数据
         */
        public void onPrepended(List<R> data);

        /**
         * 空页面
         */
        public void onEmptyPage();
    }

    public static class NoOpRefreshListener<R> implements RefreshListener<R> {
        @Override
        public void onRefreshStart() {

        }

        @Override
        public void onRefreshSuccess(List<R> newData) {

        }

        @Override
        public void onRefreshEmpty() {

        }

        @Override
        public void onLoadMoreSuccess(List<R> data) {

        }

        @Override
        public void onReplaced(List<R> data) {

        }

        @Override
        public void onPrepended(List<R> data) {

        }

        @Override
        public void onEmptyPage() {
        }
    }
}
