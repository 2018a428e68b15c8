package app.ui.state.paging;

import app.callback.ResponseCallback;
import app.loading.ContextProvider;

/**
 * 分页加载视图.
 */
public interface PagingView extends ResponseCallback, ContextProvider {

    /**
     * 显示空结果.
     */
    public void showEmpty();

    /**
     * 返回当前加载模式.
     *
     * @return {@link PagingState#MODE_LOAD_MORE} or {@link PagingState#MODE_REFRESH}
     */
    public int getMode();

    /**
     * 显示加载状态
     */
    public abstract void showLoading();

}
