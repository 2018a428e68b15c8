package app.ui.font;

/**
 * 动态刷新接口，用于对界面动态刷新。
 *
 */
public interface Refreshable {
    /** 执行刷新操作 */
    void refresh();
}
