/*
 * Route path constants for top-level pages and key names for route parameters. RealNameFaceHelper
 * uses HOME_PAGE and LOGIN_PREVIEW_PAGE when it rebuilds the page stack.
 */
package app.page.route;

public class PageRoutes {

    public static final String WELCOME_PAGE = "/page/welcome";//欢迎页
    public static final String LOGIN_PREVIEW_PAGE = "/page/login/preview";
    public static final String AD_PAGE = "/page/ad"; //广告页
    public static final String GUIDE_PAGE = "/page/guide"; //引导页
    public static final String HOME_PAGE = "/page/home"; //首页

    /**
     * These are key names for values passed along with a route, not paths.
     */
    public static class RouteParams {
        public static final String SCREEN_KEY = "screen";
        public static final String RES_KEY = "res";
        public static final String PAGE_KEY = "page";

    }
}
