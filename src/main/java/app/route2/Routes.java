/*
 * Holds route path strings for the notice page and the feedback history and editor pages.
 */
package app.route2;

public class Routes {

    public static final String NOTICE_PAGE = "/page/notice";

    public static final String FEEDBACK_HISTORY_PAGE = "/page/feedback/history";
    public static final String FEEDBACK_EDITOR_PAGE = "/page/feedback/editor";
}
