/*
 * Router paths and Bundle extra keys; StoreToolbarPresenter uses the stores path and both keys
 * when opening the store list.
 */
package app.popup.view;

/**
 * 项目的路由常量
 */
public class RouteConstants {

    public static class StoreExtraKeys{
        public static final String EXTRA_STORE_SN = "store_sn";
        public static final String EXTRA_FROM = "from";
    }
    public static final String STORES_PATH = "/page/accountbook/stores";
    public static final String FEEDBACK_EDITOR_PATH = "/page/feedback/editor";
}
