/*
 * Routes a RouteRequest to its target in stages. navigate() first looks up the path, with its
 * query stripped, in RouteRegistry and hands any match to that component. Other paths may be
 * rewritten by pathRewriter and pass through the optional interceptorChain. They then reach
 * route(), which consults the single RouteInterceptor and builds an ARouter postcard from the
 * request's bundle, flags and transition, either for an activity result or as plain navigation.
 * init() must run before any ARouter route, because router is set only there.
 */
package app.router;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brisatix.route.IBrisatixProvider;
import com.brisatix.util.http.UrlUtil;

import app.init.Callback;
import app.init.Launcher;
import app.init.UriResolver;
import app.util.log.AppLog;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class RouteNavigator {

    /**
     * Shared instance, created lazily by getInstance; every RouteRequest navigate variant reaches
     * the navigator through it.
     */
    public static RouteNavigator instance;

    /**
     * Set only by init(); build() and inject() dereference it, so init must come first.
     */
    public ARouter router;
    /**
     * Optional; it is consulted only for paths that no registered component claims.
     */
    public UriResolver pathRewriter;
    /**
     * Optional chain that runs before route(); when it is null, navigate() routes directly.
     */
    public Launcher interceptorChain;
    /**
     * Optional last check inside route(); returning true from intercept stops the navigation.
     */
    public RouteInterceptor interceptor;

    public ARouter getRouter() {
        return router;
    }

    public static RouteNavigator getInstance() {
        if (instance == null) {
            instance = new RouteNavigator();
        }

        return instance;
    }

    /**
     * Debug logging and debug mode are switched on before ARouter.init so that they apply from
     * initialization; RouteRegistry.init does its work only on the first call.
     */
    public RouteNavigator init(Application application, boolean debug) {
        if (debug) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
        this.router = ARouter.getInstance();
        RouteRegistry.init(application);

        return this;
    }

    public RouteNavigator setPathRewriter(UriResolver pathRewriter) {
        this.pathRewriter = pathRewriter;
        return this;
    }

    public RouteNavigator setInterceptorChain(Launcher interceptorChain){
        this.interceptorChain = interceptorChain;
        return this;
    }

    public void setInterceptor(RouteInterceptor interceptor){
        this.interceptor = interceptor;
    }

    public RouteRequest newRequest(Uri uri) {
        return new RouteRequest(uri);
    }

    public RouteRequest newRequest(String path) {
        return new RouteRequest(path);
    }

    public RouteRequest newRequest() {
        return new RouteRequest();
    }

    public void inject(Object thiz) {
        router.inject(thiz);
    }

    /**
     * Plain navigation that returns whatever ARouter's navigation yields; route() inspects this
     * value for an IBrisatixProvider.
     */
    public Object routeForResult(Context context, String path, RouteRequest request) {
        return build(path)
                .with(withQuery(path, request.getBundle()))
                .withFlags(request.getFlags())
                .withTransition(request.getEnterAnim(), request.getExitAnim())
                .navigation(context, request.getCallback());
    }

    /**
     * Starts the target for a result under the given request code and returns nothing; the result
     * comes back through the starting activity.
     */
    public void navigateForResult(Activity activity, String path, int code, RouteRequest request) {
        build(path)
                .with(withQuery(path, request.getBundle()))
                .withFlags(request.getFlags())
                .withTransition(request.getEnterAnim(), request.getExitAnim())
                .navigation(activity, code, request.getCallback());
    }

    /** ARouter finds a page by its path alone: "/page/x?a=1" is built from its Uri, so "/page/x" opens. */
    private Postcard build(String path) {
        return path.startsWith("/") && path.contains("?") ? router.build(Uri.parse(path)) : router.build(path);
    }

    /** A page path's query values go along as string extras ("/page/x?id=7": id="7"); the request's own extras win. */
    private static Bundle withQuery(String path, Bundle extras) {
        if (!path.startsWith("/") || !path.contains("?")) {
            return extras;
        }
        Uri uri = Uri.parse(path);
        Bundle merged = new Bundle();
        // getQueryParameter yields the first value of a repeated name, so "/p?id=1&id=2" puts
        // id="1".
        for (String name : uri.getQueryParameterNames()) {
            merged.putString(name, uri.getQueryParameter(name));
        }
        // With null extras, only the query values are sent.
        if (extras != null) {
            merged.putAll(extras);
        }
        return merged;
    }

    /**
     * Second filter after the interceptor chain: when intercept returns true, the navigation ends
     * with no callback.
     */
    public void route(Context context, RouteRequest request) {
        if (interceptor != null && interceptor.intercept(context, request)) {
            return;
        }
        String path = request.getPath();
        // Only a positive request code takes the for-result path, while the default -1 and 0
        // navigate normally; in that case the context must be an Activity, since it is cast.
        if(request.requestCode > 0) {
            this.navigateForResult((Activity) context, path, request.requestCode, request);
        } else {
            // A route that resolves to an IBrisatixProvider is not a page, so the provider is told
            // to navigate with the raw extras map and the callback instead.
            Object result = this.routeForResult(context, path, request);
            if (result instanceof IBrisatixProvider) {
                ((IBrisatixProvider) result).navigate(context, request.extras, request.callback);
            }
        }
    }

    /**
     * Returns true when the registry owns the path and has been handed the call, which tells
     * navigate() to stop.
     */
    private boolean routeToComponent(Context context, String path, RouteRequest request) {
        // Cuts the query at the first '?': "/shop/detail?id=7" looks up "/shop/detail".
        String routePath = path.contains("?") ? path.substring(0, path.indexOf("?")) : path;
        if (RouteRegistry.containsPath(routePath)) {
            Map<String, Object> extrasVar = new HashMap<>();

            // Query values are parsed first, so request.extras, added afterwards, overrides a
            // query entry of the same name.
            if (path.contains("?")) {
                String queryString = path.substring(path.indexOf("?") + 1);
                Map<String, String> pathParamWithUrl = UrlUtil.parseQueryParams(queryString);
                if (pathParamWithUrl != null && pathParamWithUrl.size() > 0) {
                    for (String key : pathParamWithUrl.keySet()) {
                        extrasVar.put(key, pathParamWithUrl.get(key));
                    }
                }
            }

            if (request.extras != null) {
                extrasVar.putAll(request.extras);
            }
            // The registry gets the stripped path and the merged map, not request.bundle, so
            // values set only through the bundle setters such as withString do not reach
            // components.
            RouteRegistry.navigate(context, routePath, extrasVar, request.callback);
            return true;
        }

        return false;
    }

    /**
     * Entry point for every RouteRequest navigate variant; path arrives separately from
     * request.path and drives the component lookup and the rewriting.
     */
    public void navigate(final Context context, String path, final RouteRequest request) {
        AppLog.error("navigation:" + path);
        // A null or empty path reports onLost with a null postcard when a callback exists, and
        // then stops.
        if (TextUtils.isEmpty(path)) {
            if (request.callback != null) {
                request.callback.onLost(null);
            }
            return;
        }

        // Trimming changes only this local copy; request.path keeps its spaces unless the rewriter
        // replaces it.
        path = path.trim();

        // 转向新的组件化框架
        if (routeToComponent(context, path, request)) {
            // Component routes skip the rewriter and both interceptors.
            return;
        }

        // Rewriting comes after the component check, so a rewritten path is never looked up in
        // RouteRegistry; an empty result leaves request.path unchanged.
        if (pathRewriter != null) {
            String rewritePath = pathRewriter.forString(path);
            if (!TextUtils.isEmpty(rewritePath)) {
                request.path = rewritePath;
            }
        }

        if (interceptorChain != null) {
            // route() runs with the request that the chain passes to onSuccess.
            interceptorChain.start(context, request, new Callback() {
                @Override
                public void onSuccess(RouteRequest request) {
                    route(context, request);
                }

                // An interrupted route ends here without informing request.callback.
                @Override
                public void onInterrupt(Throwable exception) {
                    // 被拦截的路由直接丢弃
                }
            });
        } else {
            route(context, request);
        }
    }
}
