package app.ui.state.paging.list.strategy;

import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.PagingState;
import app.ui.state.paging.PagingView;

/**
 * Strategy callbacks receive the presenter's shared Counter and adapter, and each strategy decides
 * how pages enter the adapter and how the counter moves.
 */
public interface RefreshStrategy<E> extends PagingState {

    /**
     * 数据加载成功
     *
     * @param view        分页视图
     * @param data        列表数据
     * @param adapter     列表适配器
     * @param completion  页计数器
     * @param pageMode    加载模式
     */
    void onDataLoaded(PagingView view, List<E> data, ItemAdapter<E> adapter, Counter completion, int pageMode);

    /**
     * Called for null or empty lists. The counter must be restored here if the pending page should
     * be dropped.
     */
    void onEmptyResult(PagingView view, Counter counter, ItemAdapter<E> adapter, int pageMode);

    /**
     * Runs after the view has already switched to its error state.
     */
    void onFailure(PagingView view, Throwable e, ItemAdapter<E> adapter, Counter counter);

    /**
     * Receives pages shorter than the presenter's page size.
     */
    void onMoreDataLoaded(PagingView view, List<E> data, ItemAdapter<E> adapter, Counter completion, int pageMode);
}
