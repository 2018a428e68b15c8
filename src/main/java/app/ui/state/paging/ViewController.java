package app.ui.state.paging;

/**
 * 分页加载视图控制器.
 */
public interface ViewController {

    /**
     * 显示正常页面.
     */
    public void showContentView();

    /**
     * 隐藏内容.
     */
    public void hideContent();

    /**
     * 隐藏加载页面.
     */
    public void hideLoading();

    /**
     * 隐藏错误页面.
     */
    public void hideError();

    /**
     * 设置页面显示状态
     *
     * @param visibility 指定的可见值，参考{@link android.view.View}
     */
    public void setVisibility(int visibility);
}
