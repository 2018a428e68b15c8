package app.core.navigation.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.device.ui.ActivityStack;
import app.page.route2.RouteNavigator;
import app.page.route2.Routes;
import app.router.RouteCallback;
import app.router.RouteRequest;

/**
 * The app's navigation entry point. Pages, Weex and H5 addresses all go through
 * {@link app.router.RouteNavigator}: {@code Router.getInstance().build(path)} gives a
 * {@link RouteRequest} to fill and navigate; the shortcuts below cover the common targets
 * (login, home, a plain url, a page with the page it was opened from).
 */
public class Router {

    public static final String KEY_FROM = "from";
    public static final String KEY_URL = "url";

    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public static Router navigator() {
        return INSTANCE;
    }

    public static Router builder() {
        return INSTANCE;
    }

    public static Router newRoute() {
        return INSTANCE;
    }

    public static Router instance() {
        return INSTANCE;
    }

    // ------------------------------------------------------------ request builders

    /** A request for a page path, a Weex address or a web url. */
    public RouteRequest build(String path) {
        return app.router.RouteNavigator.getInstance().newRequest(path);
    }

    public RouteRequest build(Uri uri) {
        return app.router.RouteNavigator.getInstance().newRequest(uri);
    }

    public RouteRequest route(String path) {
        return build(path);
    }

    public RouteRequest to(String path) {
        return build(path);
    }

    public RouteRequest page(String path) {
        return build(path);
    }

    public RouteRequest path(String path) {
        return build(path);
    }

    public RouteRequest forward(String url) {
        return build(url);
    }

    public RouteRequest forUrl(String url) {
        return build(url);
    }

    public RouteRequest withUrl(String url) {
        return build(url);
    }

    /** A request for a scanned code or link. */
    public RouteRequest withData(String data) {
        return build(data);
    }

    public RouteRequest navigate(String path) {
        return build(path);
    }

    // ------------------------------------------------------------ direct navigation

    /** Closes the open pages of both paths (as {@link #finishPages(String[])}). */
    public void navigate(String path, String otherPath) {
        finishPages(new String[]{path, otherPath});
    }

    public void openPage(String path) {
        build(path).navigate();
    }

    /** Opens path, telling the page which page sent the user there (extra "from"). */
    public void openPage(String path, String from) {
        build(path).withString(KEY_FROM, from).navigate();
    }

    public void navigateTo(String path) {
        build(path).navigate();
    }

    public void navigate(Context context, String url, Bundle extras) {
        navigate(context, url, extras, null);
    }

    public void navigate(Context context, String url, Bundle extras, RouteCallback callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) callback.onLost(null);
            return;
        }
        RouteRequest request = build(url);
        if (extras != null) request.withBundle(extras);
        request.navigateWithCallback(context, callback);
    }

    public void navigateToUrl(Context context, String url, Bundle extras, RouteCallback callback) {
        navigate(context, url, extras, callback);
    }

    public void openUrl(Context context, String url, Bundle extras, RouteCallback callback) {
        navigate(context, url, extras, callback);
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) build(url).navigate();
    }

    public void open(String url) {
        openUrl(url);
    }

    public void open(Context context, String url) {
        navigate(context, url, null, null);
    }

    public void open(Context context, String url, Bundle extras) {
        navigate(context, url, extras, null);
    }

    /**
     * The system Wi-Fi list, where the user joins the network named ssid (a web page shows its
     * password beside the button).
     */
    public void openWithSsid(Activity activity, String ssid) {
        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        intent.putExtra("ssid", ssid);
        activity.startActivity(intent);
    }

    /** The guide page of a feature: a url opened as a web page. */
    public void openGuideUrl(String url) {
        openUrl(url);
    }

    /** The session ended: the login page, whose LogoutInterceptor clears it; reported to callback. */
    public void navigate(Context context, RouteCallback callback) {
        build(Routes.PAGE_LOGIN).withBoolean("logout", true).navigateWithCallback(context, callback);
    }

    public void goHome() {
        build(Routes.PAGE_HOME).navigate();
    }

    public void toLogin() {
        build(Routes.PAGE_LOGIN).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigate();
    }

    public void navigateToLogin() {
        toLogin();
    }

    public void goToLogin() {
        toLogin();
    }

    public void openLogin() {
        toLogin();
    }

    public void goLogin() {
        toLogin();
    }

    /** Signs out and starts again at the login page (its LogoutInterceptor clears the session). */
    public void restart() {
        build(Routes.PAGE_LOGIN).withBoolean("logout", true).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigate();
    }

    public void navigateBack(Activity activity) {
        if (activity != null) activity.finish();
    }

    /** Closes the open pages of targetPage (as {@link #finishPages(String[])}). */
    public void finishPages(String targetPage) {
        finishPages(new String[]{targetPage});
    }

    /** "scheme://host/a/b" to the page path "/page/host/a/b". */
    public String resolvePath(Uri uri) {
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        return "/page/" + host + path;
    }

    public Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }

    /** Injects the @Autowired fields of a page from its route arguments. */
    public void register(Object target) {
        app.router.RouteNavigator.getInstance().inject(target);
    }

    /** Drops the component route registered for path, so the path falls back to ARouter. */
    public void remove(String path) {
        app.router.RouteRegistry.routes.remove(path);
    }

    /** From now on a request for {@code from} opens {@code to} (applied by PathReplaceInterceptor). */
    public void replacePath(String from, String to) {
        RouteNavigator.getInstance().pageRedirects.put(from, to);
    }

    /** Closes the open pages that the given route paths lead to. */
    public void finishPages(String[] paths) {
        if (paths == null) {
            return;
        }
        java.util.List<String> names = new java.util.ArrayList<>();
        for (String path : paths) {
            try {
                com.alibaba.android.arouter.facade.Postcard postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build(path);
                com.alibaba.android.arouter.core.LogisticsCenter.completion(postcard);
                if (postcard.getDestination() != null) {
                    names.add(postcard.getDestination().getSimpleName());
                }
            } catch (Exception ignored) {
                // not a page route
            }
        }
        if (!names.isEmpty()) {
            ActivityStack.getInstance().finishActivitiesByName(names.toArray(new String[0]));
        }
    }

    /** Opens the page with its data passed along as JSON under "data". */
    public void openWithData(Context context, String url, Object data) {
        RouteRequest request = build(url);
        if (data != null) {
            request.withString("data", data instanceof String ? (String) data : app.json.GsonHelper.toJson(data));
        }
        request.navigate(context);
    }

    /** Paths whose pages were opened and are kept for a later visit (see NodeCacheInterceptor). */
    public final java.util.Set<String> cachedPaths = new java.util.concurrent.CopyOnWriteArraySet<>();

    public void cachePath(String path) {
        cachedPaths.add(path);
    }

    /** "local/a/b" (a wsweex://local address) to the path of its bundle, "a/b.js". */
    public String getLocalPath(Context context, String localAddress) {
        return app.core.offline.util.WeexPathUtil.getWeexPath(context, localAddress);
    }

    /** Opens the photo sample page for the sample item at {@code position} of category {@code name}. */
    public void onSampleClick(int position, String name) {
        build("/page/photo/sample").withInt("photo_position", position).withString("photo_category", name).navigate();
    }
}
