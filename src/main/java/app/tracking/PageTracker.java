/*
 * Reports page-display analytics events. trackPageDisplay reads the page type, name and route from
 * an activity's intent extras (as written by putNativeRoute or putWeexRoute), drops ignored
 * activities and routes, fills a missing name from the pageNames registry or the manifest label,
 * and dispatches to trackNativePage, trackWeexPage or trackH5Page, each sending an
 * "AppPageDisplayOwn" event through Analytics. One shared instance from getInstance is configured
 * with chained setters, and the three ignore lists must be set before the first display. Only H5
 * pages are deduplicated, through the shared lastUrl and lastTrackTime.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.util.http.UrlUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import sound.cache.Analytics;

/**
 * 埋点
 */
public class PageTracker {

    /**
     * 原生页面的分类
     */
    public static final String TYPE_NATIVE = "native";
    /**
     * 容器页面的分类
     */
    public static final String TYPE_WEEX = "weex";
    /**
     * h5页面的分类
     */
    public static final String TYPE_H5 = "h5";

    /**
     * Sent as page_type for native and weex pages alike; NATIVE_PAGE_LABEL holds the same text.
     */
    public static final String NATIVE_PAGE_TYPE_LABEL = "Native页面";
    public static final String NATIVE_PAGE_LABEL = "Native页面";
    public static final String H5_PAGE_LABEL = "H5页面";


    /**
     * 页面分类的key
     */
    public static final String KEY_PAGE_TYPE = "app_page_type";
    /**
     * 页面的名称
     */
    public static final String KEY_PAGE_NAME = "app_page_name";
    /**
     * 原生activity类名
     */
    public static final String KEY_PAGE_CLASS = "app_page_class";

    /**
     * route名
     */
    public static final String KEY_PAGE_ROUTE_URL = "app_page_route_url";
    /**
     * 记录数据展示的时间,两秒内同一个去掉token的url不再触发
     */
    public long lastTrackTime;
    /**
     * The last tracked URL with its token parameter removed.
     */
    public String lastUrl = "";
    /**
     * 需要忽略的类
     */
    public List<Class<?>> ignoredClasses;
    /**
     * 需要忽略的名字
     */
    public List<String> ignoredActivityNames;
    /**
     * 需要忽略的route
     */
    public List<String> ignoredRoutes;


    /**
     * Decides whether an H5 route is reported, updating lastUrl and lastTrackTime each time it
     * says yes. URLs are compared with only the token parameter removed, so "p?token=1" then
     * "p?token=2" count as one page: the second is dropped if it comes 1500 ms later and reported
     * if it comes 2500 ms later. A different URL is reported at once and restarts the window;
     * empty or null input is never reported and leaves the state unchanged.
     */
    private boolean shouldTrack(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String currentUrl = UrlUtil.removeParameter(url, "token");
        String lastUrl = this.lastUrl;
        if (!currentUrl.equals(lastUrl)) {
            this.lastUrl = currentUrl;
            lastTrackTime = System.currentTimeMillis();
            return true;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTrackTime > 2000) {
            this.lastUrl = currentUrl;
            this.lastTrackTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 去掉url中的token以及名字包含store的参数
     */
    private String stripStoreParams(String url) {
        String stripped = UrlUtil.removeParameter(url, "token");
        // Matches each run of characters without ? or & that is directly followed by '=', i.e.
        // parameter names: for "page?storeId=5&a=1" it finds "storeId" and "a". The contains check
        // below is case-sensitive, so a name like "StoreId" is kept.
        Pattern pattern = Pattern.compile("([^?&]+)(?==)");
        Matcher matcher = pattern.matcher(stripped);
        while (matcher.find()) {
            String name = matcher.group();
            if (name.contains("store"))
                stripped = UrlUtil.removeParameter(stripped, name);
        }
        return stripped;
    }

    private String toPageTypeLabel(String type) {
        switch (type) {
            case TYPE_NATIVE:
            case TYPE_WEEX:
                return NATIVE_PAGE_TYPE_LABEL;
            case TYPE_H5:
                return H5_PAGE_LABEL;
            default:
                return type;
        }
    }

    public static PageTracker instance;

    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    /**
     * A string-resource label is used directly only for an exported activity; otherwise the
     * package manager's loadLabel decides. A null context, or any failed lookup such as an
     * undeclared activity, gives null.
     */
    public static String getActivityLabel(Context context, Class<?> clazz) {
        if (context == null) {
            return null;
        }

        try {
            ActivityInfo info =
                    context.getPackageManager().getActivityInfo(new ComponentName(context, clazz), PackageManager.MATCH_DEFAULT_ONLY);
            if (info.labelRes > 0 && info.exported) {
                String label = context.getString(info.labelRes);
                if (label != null) {
                    return label;
                }
            }
            return info.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null and empty both count as missing, so ("", "x") and (null, "x") both give "x"; when both
     * are missing b is returned as is.
     */
    private String firstNonEmpty(String a, String b) {
        return TextUtils.isEmpty(a) ? b : a;
    }

    private String pickPageName(String a, String b, String c) {
        return firstNonEmpty(firstNonEmpty(a, b), c);
    }

    public Map<Class<?>, String> pageNames = new HashMap<>();


    public PageTracker registerPageName(Class<?> clazz, String pageName) {
        pageNames.put(clazz, pageName);
        return this;
    }

    public void trackPageDisplay(final Activity activity) {
        // An intent without extras is replaced by an empty bundle so the lookups below fall back
        // to their defaults instead of failing.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        String url = bundle.getString(PageTracker.KEY_PAGE_ROUTE_URL);
        if (!shouldTrackActivity(activity, url)) {
            return;
        }
        // A missing type means native. A missing name is taken from the registry first, then the
        // manifest label; containsKey lets a registered null override the label.
        String pageType = bundle.getString(PageTracker.KEY_PAGE_TYPE, TYPE_NATIVE);
        String pageName = bundle.getString(PageTracker.KEY_PAGE_NAME);
        if (TextUtils.isEmpty(pageName)) {
            if (pageNames.containsKey(activity.getClass())) {
                pageName = pageNames.get(activity.getClass());
            } else {
                pageName = getActivityLabel(activity, activity.getClass());
            }
        }
        String className = activity.getClass().getName();
        switch (pageType) {
            case TYPE_NATIVE:
                // For native and weex the route url is preferred over the name: url "order/list"
                // with name "Orders" reports "order/list" as both page_name and page_id; with no
                // url it reports "Orders" and the class name as the id. Unknown types below take
                // the same path.
                trackNativePage(pickPageName(url, pageName, className), firstNonEmpty(url, className));
                break;
            case TYPE_WEEX:
                trackWeexPage(pickPageName(url, pageName, className), firstNonEmpty(url, className));
                break;
            case TYPE_H5:
                trackH5Page(pageName, url);
                break;
            default:
                trackNativePage(pickPageName(url, pageName, className), firstNonEmpty(url, className));
                break;
        }
    }

    /**
     * 上报页面展示
     */
    public void trackPage(String pageType, String pageName, String pageId) {
        // org.json drops a key whose value is null, so a null name or id is simply absent from the
        // event.
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_type", pageType);
            properties.put("page_name", pageName);
            properties.put("page_id", pageId);
            Analytics.getInstance().getTracker().track("AppPageDisplayOwn", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped by shouldTrack when routeName is empty or repeats within two seconds. page_id is the
     * route with token and store parameters removed; page_name is the name, stripped the same way
     * when it is itself a URL, or page_id when the name is empty. The unstripped route, its host
     * and its path are sent as well.
     */
    public void trackH5Page(final String pageName, String routeName) {
        try {
            if (!shouldTrack(routeName)) {
                return;
            }
            String pageId = stripStoreParams(routeName);
            String redirectUrl = pageName;
            if (UrlUtil.isUrl(redirectUrl)) {
                redirectUrl = stripStoreParams(redirectUrl);
            }
            Uri uri = Uri.parse(routeName);
            JSONObject properties = new JSONObject();
            properties.put("page_type", H5_PAGE_LABEL);
            properties.put("page_name", TextUtils.isEmpty(redirectUrl) ? pageId : redirectUrl);
            properties.put("page_id", pageId);
            properties.put("page_url", routeName);
            properties.put("page_domain", uri.getHost());
            properties.put("page_path", uri.getPath());
            Analytics.getInstance().getTracker().track("AppPageDisplayOwn", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void trackNativePage(String pageName, String routeName) {
        trackPage(NATIVE_PAGE_TYPE_LABEL, pageName, routeName);
    }

    public void trackWeexPage(String pageName, String routeName) {
        trackPage(NATIVE_PAGE_TYPE_LABEL, pageName, routeName);
    }

    /**
     * Returns false for an activity whose exact class (not a subclass) is in ignoredClasses, whose
     * fully qualified name is in ignoredActivityNames, or whose non-empty url equals an entry of
     * ignoredRoutes. All three lists must be set through their setters before this is called.
     */
    public boolean shouldTrackActivity(Activity activity, String url) {
        for (Class<?> klass : ignoredClasses) {
            if (klass.equals(activity.getClass())) {
                return false;
            }
        }
        for (String clsName : ignoredActivityNames) {
            if (clsName.equals(activity.getClass().getName())) {
                return false;
            }
        }
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        for (String ignoredRoute : ignoredRoutes) {
            if (url.equals(ignoredRoute)) {
                return false;
            }
        }
        return true;
    }

    public void putNativeRoute(Bundle bundle, String routeId) {
        bundle.putString(KEY_PAGE_TYPE, TYPE_NATIVE);
        bundle.putString(KEY_PAGE_ROUTE_URL, routeId);
    }

    public void putWeexRoute(Bundle bundle, String routeId) {
        bundle.putString(KEY_PAGE_TYPE, TYPE_WEEX);
        bundle.putString(KEY_PAGE_ROUTE_URL, routeId);
    }

    /**
     * Each call registers a further PageLifecycleCallbacks instance with the application.
     */
    public PageTracker registerLifecycle(Application app) {
        app.registerActivityLifecycleCallbacks(new PageLifecycleCallbacks());
        return this;
    }

    public PageTracker setIgnoredClasses(List<Class<?>> ignoredClasses) {
        this.ignoredClasses = ignoredClasses;
        return this;
    }

    public PageTracker setIgnoredActivityNames(List<String> ignoredActivityNames) {
        this.ignoredActivityNames = ignoredActivityNames;
        return this;
    }

    public PageTracker setIgnoredRoutes(List<String> ignoredRoutes) {
        this.ignoredRoutes = ignoredRoutes;
        return this;
    }
}
