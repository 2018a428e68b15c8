/*
 * Handles four router URLs: opening a page, with the main page as the default; opening a page and
 * closing the current activity; recording a page view; and broadcasting tab-bar changes. For a
 * tab-bar change, each entry in the options list becomes an EventMainTabChangeInfo posted on the
 * default RxBus, with a source tag derived from the current page path. Only the tab-bar branch is
 * passed the callback.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.events.EventMainTabChangeInfo;
import com.brisatix.util.rx.RxBus;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.tracking.PageTracker;
import app.router.RouteCallback;
import app.router.RouteComponentBase;
import app.core.navigation.router.Router;

public class NavigationBridge extends RouteComponentBase {

    public static final String URL_SHOW_HOME = "wosaifunc://show/home";
    public static final String URL_CONTAINER_REPLACE = "wosaifunc://container/replace/me";
    public static final String URL_PAGE_DISPLAY = "wosaifunc://app/page/display";
    public static final String URL_CHANGE_TABBAR_ICON = "wosaifunc://app/changeTabbarIcon";
    public NavigationBridge() {
    }

    @Override
    public List<String> getPaths() {
        return Arrays.asList(URL_SHOW_HOME
                , URL_CONTAINER_REPLACE
                , URL_PAGE_DISPLAY
                , URL_CHANGE_TABBAR_ICON);
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        switch (url) {
            case URL_SHOW_HOME:
                openPage(context, params);
                break;
            case URL_CONTAINER_REPLACE:
                openPageAndFinish(context, params);
                break;
            case URL_PAGE_DISPLAY:
                trackPageType(params);
                break;
            case URL_CHANGE_TABBAR_ICON:
                postTabChangeEvents( context, params, callback);
                break;
        }
    }

    /**
     * Tracking runs only when page_type is present. A missing page_name or page_id is passed on as
     * null, and each value must be a String or the cast throws.
     */
    private void trackPageType(Map<String, Object> params) {
        if (!params.containsKey("page_type")) {
            return;
        }
        String pageType = (String) params.get("page_type");
        String pageName = (String) params.get("page_name");
        String pageId = (String) params.get("page_id");
        PageTracker.getInstance().trackPage(pageType, pageName, pageId);
    }

    private void postTabChangeEvents(Context context, Map<String, Object> params, RouteCallback callback) {
        // Both keys must be present and options must be a List, otherwise no event is posted.
        if (params.containsKey("options")&&params.containsKey("currentPagePath")) {
            Object options = params.get("options");
            String currentPagePath = (String) params.get("currentPagePath");
            if (options instanceof List) {
                // Each element is used as a fastjson JSONObject, so an element of another type
                // throws ClassCastException when the loop reaches it.
                List<JSONObject> optionsList = (List<JSONObject>) options;
                for (JSONObject option : optionsList) {
                    EventMainTabChangeInfo info = new EventMainTabChangeInfo();
                    int pageIndex = -1;
                    // Maps the page path to a tab index from 0 to 4. A null path throws in the
                    // string switch, and an unlisted path leaves -1.
                    switch (currentPagePath) {
                        case "boss/index":
                            pageIndex = 0;
                            break;
                        case "wsm/cash/cash-home":
                            pageIndex = 1;
                            break;
                        case "mine":
                            pageIndex = 2;
                            break;
                        case "servicecenter":
                            pageIndex = 3;
                            break;
                        case "receive":
                            pageIndex = 4;
                            break;

                    }
                    // 根据当前页面确定事件来源标识
                    switch (pageIndex) {
                        case 0:
                            info.setFrom("boss");
                            break;
                        case 1:
                            info.setFrom("cashHome");
                            break;
                        // For these tabs the path itself is the source, so "mine" gives index 2
                        // and the source "mine", while "boss/index" gives index 0 and the source
                        // "boss".
                        case 2:
                        case 3:
                        case 4:
                            info.setFrom(currentPagePath);
                            break;
                        // This return leaves the whole method, not just one pass. The index does
                        // not depend on the option, so an unknown page posts no event for any
                        // option.
                        default:
                            return;
                    }
                    // A field is copied only when its key exists, so missing keys leave the
                    // event's own defaults.
                    if (option.containsKey("type")) {
                        info.setType(option.getIntValue("type"));
                    }
                    if (option.containsKey("url")) {
                        info.setUrl(option.getString("url"));
                    }
                    if (option.containsKey("text")) {
                        info.setText(option.getString("text"));
                    }
                    RxBus.getDefault().post(info);
                }
            }
        }
    }



    /**
     * An empty or missing url does nothing and leaves the activity open. Otherwise the nested
     * params map goes to the new page, and the context, which must be an Activity, is finished
     * after navigation starts.
     */
    private void openPageAndFinish(Context context, Map<String, Object> map) {
        String url = (String) map.get("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Router.getInstance().build(url)
                .withParams((Map<String, Object>) map.get("params"))
                .navigate(context);
        ((Activity) context).finish();
    }

    /**
     * A missing or empty url falls back to /page/main, and no params are forwarded.
     */
    private void openPage(Context context, Map<String, Object> map) {
        String url = (String) map.get("url");
        if (TextUtils.isEmpty(url)) {
            url = "/page/main";
        }
        Router.getInstance().build(url).navigate(context);
    }

    @Override
    public String getName() {
        return "qrcode";
    }

    @Override
    public String version() {
        return "5.0.6";
    }
}
