/*
 * Holds string constants only: a container page path and, in WeexParamKeys, key names for the
 * container's parameters. Nothing here computes or validates them.
 */
package app.weex.badge;

public class WeexContainerConstants {
    public static final String WEEX_CONTAINER_PATH = "/page/weexcontainer";

    /**
     * Changing a value breaks any code that looks parameters up by the old key string.
     */
    public static class WeexParamKeys {
        public static final String URL = "weex_url";
        public static final String TITLE = "title";
        public static final String BAR_COLOR = "barColor";
        public static final String TITLE_COLOR = "titleColor";
        public static final String HIDE_NAVI_BAR = "hideNaviBar";
        public static final String HIDE_NAVI_BACK_BTN = "hideNaviBackBtn";
        public static final String TOOLBAR_BG_COLOR = "weex_toolbar_bgColor";
        public static final String TOOLBAR_COLOR = "weex_toolbar_color";
        public static final String TOOLBAR_HIDE = "weex_toolbar_hide";

        public static final String WEEX_PARAM = "weex_param";
        public static final String WEEX_PATH = "weex_path";
    }
}
