/*
 * Connects list responses to a refresh strategy and an item adapter. A list arriving through
 * onListResponse, onDataReceived or applyPage is sorted into empty, short (fewer than pageSize
 * items) or full, and handed to the matching strategy callback, which writes the adapter and moves
 * the shared counter. getData reads the adapter's items, so an adapter must be set before results
 * are handled or createResult is called.
 */
package app.ui.state.paging.list;

import android.content.Context;

import java.util.List;

import app.common.adapter.ItemAdapter;
import app.ui.state.paging.BaseLoadingView;
import app.ui.state.paging.PagingState;
import app.ui.state.paging.ViewController;
import app.ui.state.paging.list.strategy.RefreshStrategy;

/**
 *
 * 列表加载示例
 */
public class ListPresenter<R, PL extends ViewController> extends BaseLoadingView<PL, RefreshStrategy<R>>
        implements ListView<R> {

    /**
     * 数据适配器
     */
    public ItemAdapter<R> adapter;
    /**
     * 分页大小
     */
    public final int pageSize;

    public ListPresenter(Context context, PL controller, RefreshStrategy<R> refreshStrategy, int pageSize) {
        super(context, controller, refreshStrategy);
        this.pageSize = pageSize;
    }

    @Override
    public void setAdapter(ItemAdapter<R> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onListResponse(List<R> result) {
        // The mode passed on below comes from getMode(), the one recorded by the last startRefresh
        // or startLoadMore.
        this.resetViews();

        if (result == null || result.isEmpty()) {
            getPagingState().onEmptyResult(this, getCounter(), adapter, getMode());
        } else {
            showLoading();
            // Example: with pageSize 20, a list of 7 goes to onMoreDataLoaded and one of 20 or
            // more to onDataLoaded; with pageSize 0, as DefaultListPresenter uses, every non-empty
            // list counts as full.
            if (result.size() < this.pageSize) {
                getPagingState().onMoreDataLoaded(this, result, adapter, getCounter(), getMode());
            } else {
                getPagingState().onDataLoaded(this, result, adapter, getCounter(), getMode());
            }
        }
    }

    /**
     * 应用结果.
     *
     * @param result 加载结果
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onDataReceived(Object result) {
        List<R> data = (List<R>) result;

        onListResponse(data);
    }

    /**
     * 应用数据.
     *
     * @param data     列表数据
     * @param pageMode 页面模式
     */
    public void applyPage(List<R> data, int pageMode) {
        // 按模式隐藏加载或错误视图
        if (PagingState.MODE_REFRESH == pageMode) {
            // Unlike onListResponse, only one controller page is hidden, chosen by pageMode, and
            // the caller's pageMode rather than getMode() goes to the strategy.
            hideLoadingView();
        } else {
            hideErrorView();
        }
        if (data == null || data.isEmpty()) {
            getPagingState().onEmptyResult(this, getCounter(), adapter, pageMode);
        } else {
            showLoading();
            if (data.size() < this.pageSize) {
                getPagingState().onMoreDataLoaded(this, data, adapter, getCounter(), pageMode);
            } else {
                getPagingState().onDataLoaded(this, data, adapter, getCounter(), pageMode);
            }
        }
    }

    @Override
    public final List<R> getData() {
        return this.adapter.getItems();
    }

    public ItemAdapter<R> getAdapter() {
        return adapter;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        // The base class updates status and views first; the strategy then reacts, and the
        // counting and listener strategies clear the adapter and reset both indexes to -1.
        this.getPagingState().onFailure(this, e, adapter, getCounter());
    }
}
