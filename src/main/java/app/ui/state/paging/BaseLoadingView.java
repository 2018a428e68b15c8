/*
 * Tracks the state of one paged load and drives the views that display it. startRefresh and
 * startLoadMore let the paging state move the shared Counter and record the mode; outcomes then
 * arrive through applyResult, showEmpty, onError or onCancel, which update status, the counter and
 * the bound content and loading views, and tell the optional LoadingListener. createResult and
 * applyResult mirror each other over the Payload fields resultCode, what and data, so a saved
 * result can be replayed onto a new instance.
 */
package app.ui.state.paging;

import android.content.Context;
import android.view.View;

import app.common.base.Payload;
import app.ui.state.paging.PagingState.Counter;
import app.display.ViewUtils;

/**
 * 分页加载基类.
 */
public abstract class BaseLoadingView<PL extends ViewController, S extends PagingState> implements PagingView {

    /**
     * 内容视图
     */
    public View contentView;
    /**
     * 错误视图
     */
    public View loadingView;
    /**
     * 加载状态管理
     */
    public final PL controller;
    /**
     * 页加载状态
     */
    public final S pagingState;
    /**
     * 页计数器
     */
    public final Counter counter;
    /**
     * 上下文
     */
    public final Context context;

    /**
     * 加载模式
     */
    public int mode;
    /**
     * 当前状态
     */
    public int status;
    /**
     * 错误信息
     */
    public Throwable error;
    /**
     * 加载监听
     */
    public LoadingListener listener;

    public BaseLoadingView(Context context, PL controller, S pagingState) {
        // Both page indexes start at -1, which the strategies read as nothing loaded yet; status 1
        // is the initial state.
        this.counter = new Counter(-1, -1);
        this.mode = PagingState.MODE_REFRESH;
        this.status = 1;
        this.controller = controller;
        this.pagingState = pagingState;
        this.context = context;
    }

    /**
     * 设置视图.
     *
     * @param contentView 内容视图
     * @param loadingView 状态提示视图，包含正在加载视图、错误视图
     * @return 加载视图
     */
    public BaseLoadingView bindViews(View contentView, View loadingView) {
        this.contentView = contentView;
        this.loadingView = loadingView;

        // Both views start hidden; a later showEmpty or onError decides which one becomes visible.
        // setViews stores the same references without touching visibility.
        ViewUtils.setVisibility(contentView, View.GONE);
        ViewUtils.setVisibility(this.loadingView, View.GONE);
        return this;
    }

    /**
     * 设置视图
     *
     * @param listContentView 内容视图
     * @param loadingView     加载视图
     * @return 加载视图
     */
    public BaseLoadingView setViews(View listContentView, View loadingView) {
        this.contentView = listContentView;
        this.loadingView = loadingView;
        return this;
    }

    /**
     * 开始刷新数据.
     */
    public final void startRefresh() {
        // The strategy moves counter.next first; the mode recorded afterwards is what
        // ListPresenter later hands to the strategy through getMode().
        pagingState.refresh(counter);
        this.mode = PagingState.MODE_REFRESH;
    }

    /**
     * 开始加载更多.
     */
    public final void startLoadMore() {
        pagingState.loadMore(counter);
        this.mode = PagingState.MODE_LOAD_MORE;
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }

    /**
     * 应用加载结果
     *
     * @param result 加载结果
     */
    public void applyResult(Payload result) {
        // A null payload only hides content through the controller; counter and status keep their
        // values.
        if (result == null) {
            clearState();
            return;
        }
        // The saved page overwrites both indexes, so the counter is settled on that page before
        // the code is dispatched; an unknown code changes only the counter and status.
        counter.current = counter.next = result.what;
        status = result.resultCode;

        // 1:初始 2:有数据 3:空结果 4:错误
        switch (result.resultCode) {
            case 1:
                clearState();
                break;
            case 2:
                onDataReceived(result.data);
                break;
            case 3:
                showEmpty();
                break;
            case 4:
                // For code 4 the data must be a Throwable, otherwise this cast throws.
                onError((Throwable) result.data);
                break;
        }
    }

    /**
     * 清除状态
     */
    public void clearState() {
        hideContent();
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * 显示空结果.
     */
    @Override
    public void showEmpty() {
        this.status = 3;
        // Resetting both indexes to -1 makes the next refresh behave like the first load of a
        // fresh instance.
        counter.next = -1;
        counter.current = -1;

        // 简化逻辑,展示主页面,隐藏加载页面
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(contentView, View.VISIBLE);
        if (listener != null) {
            listener.onEmpty();
        }
    }

    @Override
    public int getMode() {
        return this.mode;
    }

    /**
     * 显示加载页面.
     */
    @Override
    public void showLoading() {
        // Marks status 2 and makes the controller's page visible while hiding both bound views;
        // ListPresenter calls this just before handing a non-empty page to the strategy.
        controller.setVisibility(View.VISIBLE);
        this.status = 2;

        ViewUtils.setVisibility(this.contentView, View.GONE);
        ViewUtils.setVisibility(this.loadingView, View.GONE);
    }

    /**
     * 隐藏主内容
     */
    public void hideContent() {
        controller.hideContent();
    }

    /**
     * 显示主内容
     */
    public void showContent() {
        controller.showContentView();
    }

    /**
     * 重置视图
     */
    public void resetViews() {
        // Acts only through the controller; the bound content and loading views keep their
        // visibility.
        hideLoadingView();
        hideErrorView();
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoadingView() {
        controller.hideLoading();
    }

    /**
     * 隐藏错误页面
     */
    public void hideErrorView() {
        controller.hideError();
    }

    /**
     * 最终产物
     *
     * @return 最终产物
     */
    public abstract Object getData();

    /**
     * 接收数据
     *
     * @param data 数据
     */
    public abstract void onDataReceived(Object data);

    /**
     * Status 4 puts the saved Throwable in data, any other status puts the subclass's getData();
     * what carries the current page, which applyResult writes back into both indexes.
     */
    public Payload createResult() {
        Payload result = new Payload();
        result.resultCode = status;
        result.what = counter.current;
        if (status == 4) {
            result.data = error;
        } else {
            result.data = getData();
        }
        return result;
    }

    public int getCurrentPage() {
        return counter.current;
    }

    @Override
    public void onCancel() {
        resetViews();
        // Rolls next back to current, undoing the advance made by startRefresh or startLoadMore;
        // status is left unchanged.
        counter.next = counter.current;
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Controller pages are hidden first; status 4 and the error are kept for createResult,
        // then the content view is hidden and the loading view shown.
        resetViews();
        this.status = 4;
        this.error = e;

        ViewUtils.setVisibility(this.contentView, View.GONE);
        ViewUtils.setVisibility(this.loadingView, View.VISIBLE);
        if (listener != null) {
            listener.onError(e);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public int getStatus() {
        return status;
    }

    public Throwable getError() {
        return error;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public Counter getCounter() {
        return counter;
    }

    public PL getController() {
        return controller;
    }

    public S getPagingState() {
        return pagingState;
    }

    public void setError(Throwable error) {
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 加载监听.
     */
    public interface LoadingListener {

        /**
         * 空结果，和showEmpty的调用保持一致
         */
        public void onEmpty();

        /**
         * 加载取消.
         */
        public void onCancel();

        /**
         * 加载错误.
         *
         * @param e 异常
         */
        public void onError(Throwable e);

    }
}
