package app.loading;

/**
 * 加载页面
 */
public interface LoadingView2 {

    /**
     * 显示加载页面
     */
    public void showLoading();

    /**
     * 隐藏加载页面
     */
    public void hideLoading();

    /**
     * 加载页面失败
     *
     * @param message 错误文本
     */
    public void showError(String message);

    /**
     * 显示加载页面，带提示文本
     */
    default void showLoading(String message) {
        showLoading();
    }
}
