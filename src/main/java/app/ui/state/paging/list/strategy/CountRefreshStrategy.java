/*
 * Pages by counting: refresh walks the index down toward 0, seeding it with pageSize on the first
 * load, and loadMore walks it up. A result moves current to next and writes the page through the
 * store. Every result replaces the adapter contents via onSet, and the optional CountListener only
 * hears which kind of event happened.
 */
package app.ui.state.paging.list.strategy;

import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.PagingView;
import app.request.callback.ListCallback;

/**
 * 分页索引策略
 *
 * @param <R> data type
 */
public class CountRefreshStrategy<R> extends BaseRefreshStrategy<R> {
    /**
     * 分页索引监听
     */
    public CountListener<R> listener;
    /**
     * 分页大小
     */
    public final int pageSize;

    /**
     * 构造函数
     *
     * @param pageSize 页大小
     */
    public CountRefreshStrategy(int pageSize) {
        // The implicit no-arg super constructor leaves the store at the base class's default.
        this.pageSize = pageSize;
    }

    public CountRefreshStrategy(ListCallback<R> store, int pageSize) {
        super(store);
        this.pageSize = pageSize;
    }

    @Override
    public void refresh(Counter counter) {
        // Example: current -1 sets next to pageSize and fires onStart; current 5 sets next to 4;
        // current 0 fires onEnd and leaves next unchanged, so no page before 0 is asked for.
        switch (counter.current) {
            case -1:
                notifyStart();
                counter.next = pageSize;
                break;
            case 0://已经到顶了
                notifyEnd();
                break;
            default:
                counter.next = counter.current - 1;
                break;
        }
    }

    @Override
    public void onDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter, int mode) {
        counter.current = counter.next;
        // Chooses the listener callback by view.getMode() rather than the mode argument; both
        // branches replace the adapter contents.
        if (MODE_LOAD_MORE == view.getMode()) {
            replacePage(adapter, data);
        } else {
            replacePageForRefresh(adapter, data);
        }
    }

    @Override
    public void onEmptyResult(PagingView view, Counter counter, ItemAdapter<R> adapter, int mode) {
        // Rolls back the pending page; with nothing loaded (current -1) the view shows its empty
        // state, otherwise onFailed is reported and the adapter keeps its items.
        counter.next = counter.current;
        if (counter.next == -1) {
            view.showEmpty();
        } else {
            notifyFailed();
        }
    }

    @Override
    public void onFailure(PagingView view, Throwable e, ItemAdapter<R> adapter, Counter counter) {
        adapter.clear();
        // Both indexes go back to -1, so the next refresh starts again from pageSize and fires
        // onStart.
        counter.next = counter.current = -1;
    }

    @Override
    public void loadMore(Counter counter) {
        // Example: current 3 asks for page 4; from the unloaded state -1 it asks for page 0.
        counter.next = counter.current + 1;
    }

    @Override
    public void onMoreDataLoaded(PagingView view, List<R> data, ItemAdapter<R> adapter, Counter counter,
                                 int mode) {
        counter.current = counter.next;
        // A short page is also written with onSet and is reported to the listener as onEmpty with
        // the data.
        replaceLastPage(adapter, data);
    }

    /**
     * 开始
     */
    private void notifyStart() {
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    /**
     * 结束
     */
    private void notifyEnd() {
        if (this.listener != null) {
            this.listener.onEnd();
        }
    }

    /**
     * 失败.
     */
    private void notifyFailed() {
        if (this.listener != null) {
            this.listener.onFailed();
        }
    }

    private void replacePage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onSet(adapter, data);
        if (this.listener != null) {
            this.listener.onLoadMore(data);
        }
    }

    private void replacePageForRefresh(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onSet(adapter, data);
        if (this.listener != null) {
            this.listener.onSuccess(data);
        }
    }

    private void replaceLastPage(ItemAdapter<R> adapter, List<R> data) {
        this.getStore().onSet(adapter, data);
        if (this.listener != null) {
            this.listener.onEmpty(data);
        }
    }

    public void setListener(CountListener<R> listener) {
        this.listener = listener;
    }

    /**
     * 分页加载监听.
     *
     */
    public static interface CountListener<R> {

        public void onStart();

        public void onEnd();

        public void onFailed();

        public void onEmpty(List<R> data);

        public void onSuccess(List<R> data);

        public void onLoadMore(List<R> data);
    }

    public static class NoOpCountListener<R> implements CountListener<R> {

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onEmpty(List<R> data) {

        }

        @Override
        public void onSuccess(List<R> data) {

        }

        @Override
        public void onLoadMore(List<R> data) {

        }
    }
}
