/*
 * Decides where back navigation and redirected routes lead, using the activity list kept by
 * ActivityStack and by matching route strings. weexHostRedirects maps host/path fragments of web
 * routes to a local scheme link, and pageRedirects maps a page path to a local asset page. Both
 * maps are filled in the constructor and matched with a substring contains test. exitActivity is
 * the back entry: an open verification or a workflow can consume the back press first, then a
 * "backRouter" extra is followed, or the home page opens when the activity is the task root. Stack
 * lookups compare either an activity's "weex_path" extra or the simple name of the ARouter
 * destination class.
 */
package app.page.route2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brisatix.rennevel.events.EventMainTabCheck;
import com.brisatix.service.push.model.PushPayload;
import com.brisatix.util.rx.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.json.GsonHelper;
import app.device.ui.ActivityRouter;
import app.device.ui.ActivityStack;
import app.cache.local.UserManager;
import app.realname.face.RealNameFaceHelper;
import app.tracking.PushTracker;
import app.core.navigation.router.Router;
import app.router.RouteArrivalCallback;
import app.router.RouteCallback;
import app.verification.VerifyManager;
import workflow.core.WorkflowRegistry;

public class RouteNavigator {
    /**
     * Created on the first getInstance call. Because it is public and non-final, assigning it
     * replaces the shared navigator for every later caller.
     */
    public static RouteNavigator INSTANCE;
    /**
     * Keys are a host plus a path without a scheme, and every value set in the constructor is
     * Routes.SchemeLinks.LOCAL_DEVICE_LIST. A router string matches when it merely contains a key,
     * for example the key followed by a query string. HashMap iteration order is unspecified,
     * which decides which key wins if several match.
     */
    public Map<String, String> weexHostRedirects = new HashMap<>();
    public Map<String, String> pageRedirects = new HashMap<>();
    /**
     * Written by attachBackRouter and read by exitActivity, which follows this route instead of
     * simply closing the activity.
     */
    public static final String BACK_ROUTER_KEY = "backRouter";

    public RouteNavigator() {
        weexHostRedirects.put("qr-code-manager.test.merchant-pay.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("iot-audio-app.test.merchant-pay.example/list", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("terminal-activated-self.test.merchant-pay.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);

        weexHostRedirects.put("iot-audio-app.merchant-dev.example/list", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("qr-code-manager.merchant-dev.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("terminal-activated-self.merchant-dev.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);

        weexHostRedirects.put("qr-code-manager.merchant-pay.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("iot-audio-app.merchant-pay.example/list", Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        weexHostRedirects.put("terminal-activated-self.merchant-pay.example/home", Routes.SchemeLinks.LOCAL_DEVICE_LIST);

        pageRedirects.put(Routes.PAGE_FINANCE_ASSETS, Routes.SchemeLinks.LOCAL_ASSET_HOME);
    }


    private void finishCurrentActivity() {
        // Finishes whatever ActivityStack reports on top, which need not be the activity that
        // triggered the redirect.
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity != null) {
            topActivity.finish();
        }
    }

    public static RouteNavigator getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RouteNavigator();
        }
        return INSTANCE;
    }

    /**
     * 查找并附加符合条件的回退路由到Bundle中
     */
    public void attachBackRouter(String router, Bundle bundle) {
        for (String host : weexHostRedirects.keySet()) {
            // The containsKey guard keeps the first value written, including one the caller placed
            // before this call. Later matching keys therefore never overwrite it.
            if (router.contains(host) && !bundle.containsKey(BACK_ROUTER_KEY)) {
                bundle.putString(BACK_ROUTER_KEY, weexHostRedirects.get(host));
            }
        }
    }

    /**
     * Walks the stack from top to bottom and collects every activity until the first one showing
     * targetPage. Only if the target is found are the collected ones finished, so an absent target
     * leaves the stack untouched. Example: a stack of A, B, C with C on top and target A finishes
     * C and B.
     */
    public void finishActivitiesUntil(String targetPage) {
        List<Activity> activitiesToFinish = new ArrayList<>();
        boolean found = false;

        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            Bundle activityExtras = activity.getIntent().getExtras();
            if (activityExtras != null && activityExtras.containsKey("weex_path")) {
                // 处理 weex_path 逻辑
                if (targetPage.equals(activityExtras.getString("weex_path"))) {
                    found = true;
                    break;
                } else {
                    activitiesToFinish.add(activity);
                }
            } else {
                // The path is resolved through ARouter for activities without a weex_path extra.
                // Any exception from completion, such as an unknown path, counts the activity as
                // not the target.
                Postcard targetPageCard = ARouter.getInstance().build(targetPage);
                try {
                    LogisticsCenter.completion(targetPageCard);
                    // Only simple class names are compared, so a class with the same simple name
                    // in another package also counts as the target.
                    if (activity.getClass().getSimpleName().equals(targetPageCard.getDestination().getSimpleName())) {
                        found = true;
                        break;
                    } else {
                        activitiesToFinish.add(activity);
                    }
                } catch (Exception e) {
                    activitiesToFinish.add(activity);
                }
            }
        }

        if (found) {
            for (Activity activity : activitiesToFinish) {
                activity.finish(); // Finish the activities above the target page
                // Removed from the list immediately because finish() completes asynchronously, and
                // later stack lookups would otherwise still see these activities.
                ActivityStack.getInstance().getActivities().remove(activity);
            }
        }
    }


    public void exitActivity(Activity context) {
        // Back handling goes in priority order: an open verification dialog is closed, then a
        // workflow may navigate back, and only then is the activity's own back router considered.
        if (VerifyManager.getInstance().isShowing()) {
            VerifyManager.getInstance().closeVerify();
            return;
        }

        if (WorkflowRegistry.navigateBack(context)) {
            return;
        }

        Bundle extras = context.getIntent().getExtras();
        if (extras != null && extras.containsKey(BACK_ROUTER_KEY)) {
            String backRouter = extras.getString(BACK_ROUTER_KEY);
            if (!TextUtils.isEmpty(backRouter)) {
                Uri uri = Uri.parse(backRouter);
                // When the back router is a main tab path, handleMainTabUrl has already opened it,
                // so only tracking and finishing follow.
                if (handleMainTabUrl(context, backRouter)) {
                    // The tab page has already been opened by handleMainTabUrl.
                } else if (TextUtils.equals(uri.getScheme(), "wsweex")) {
                    String page = "/" + uri.getHost().concat(uri.getEncodedPath());
                    // 如果目标页面在当前任务栈中，关闭除这个页面以外的其他页面
                    if (hasActivityForPath(page)) {
                        finishActivitiesUntil(page);
                        // Returns before the push tracking and context.finish() below. The current
                        // activity is closed only as one of the activities above the target.
                        return;
                    } else {
                        Router.getInstance().build(backRouter).navigate(context);
                    }
                } else {
                    Router.getInstance().build(backRouter).navigate(context);
                }
                // 统计
                PushPayload pushPayload = GsonHelper.fromJson(extras.getString(Routes.ExtraKeys.PUSH_PAYLOAD), PushPayload.class);
                String pushClickTime = extras.getString(Routes.ExtraKeys.PUSH_CLICK_TIME);
                PushTracker.trackPushBackClick(pushPayload, extras.getString(Routes.ExtraKeys.PUSH_MESSAGE_ID), pushClickTime);
            }
            // Runs even when the backRouter extra is present but empty, so such an activity just
            // closes.
            context.finish();
        } else if (context.isTaskRoot()) {
            // The last activity of the task is not simply closed; the home page is opened first,
            // unless returnToHome decides otherwise.
            returnToHome(context);
        } else {
            context.finish();
        }
    }

    public boolean handleHostRedirectScheme(Context context, String router) {

        // Returns true as soon as any key is contained in router, whichever branch runs, so the
        // caller stops its own routing.
        for (String host : weexHostRedirects.keySet()) {
            if (router.contains(host)) {
                Uri uri = Uri.parse(weexHostRedirects.get(host));
                String scheme = uri.getScheme();

                switch (scheme) {
                    case "wsweex":
                        String targetPage = "/" + uri.getHost().concat(uri.getEncodedPath());
                        // 如果目标页面在当前任务栈中，关闭除这个页面以外的其他页面
                        if (hasActivityForPath(targetPage)) {
                            // A stack entry for "/local/device/alllist" takes precedence as the
                            // page to return to, even though the redirect target itself is
                            // "/local/device/list".
                            finishActivitiesUntil(hasActivityForPath("/local/device/alllist") ? "/local/device/alllist" : targetPage);
                        } else {
                            Router.getInstance().build(weexHostRedirects.get(host)).navigate(context);
                            // The new page is requested first, then the current top activity is
                            // closed.
                            finishCurrentActivity();
                        }
                        break;
                    default:
                        finishCurrentActivity();
                        break;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Uses the same two match rules as finishActivitiesUntil and returns true on the first match
     * from the top. An unresolvable path is simply treated as not found.
     */
    public boolean hasActivityForPath(String path) {
        LinkedList<Activity> activities = ActivityStack.getInstance().getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            Bundle activityExtras = activity.getIntent().getExtras();
            if (activityExtras != null && activityExtras.containsKey("weex_path")) {
                // 处理 weex_path 逻辑
                if (path.equals(activityExtras.getString("weex_path"))) {
                    return true;
                }
            } else {
                Postcard targetPageCard = ARouter.getInstance().build(path);
                try {
                    LogisticsCenter.completion(targetPageCard);
                    if (activity.getClass().getSimpleName().equals(targetPageCard.getDestination().getSimpleName())) {
                        return true;
                    }
                } catch (Exception e) {
                    // 页面不存在
                }
            }
        }
        return false;
    }

    public void returnToHome(Activity context) {
        // 当正在验证或未登陆时，直接关闭activity
        if (RealNameFaceHelper.getInstance().getVerifying() || TextUtils.isEmpty(UserManager.getInstance().getSessionToken())) {
            context.finish();
            return;
        }
        // The activity is finished only in the arrival callback, so it stays open until the home
        // route has been delivered.
        Router.getInstance().build(Routes.PAGE_HOME).navigateWithCallback(context, new RouteArrivalCallback() {
            @Override
            public void onArrival(Postcard card) {
                context.finish();
            }
        });
    }

    public boolean handleMainTabUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri parse = Uri.parse(url);
        String urlHost = parse.getHost();
        //非h5的内部路由地址转换
        if (TextUtils.equals(parse.getScheme(), "wosaishouqianba") && !"h5container".equals(urlHost) && !"weexcontainer".equals(urlHost)) {
            url = Router.getInstance().resolvePath(parse);
        }
        switch (url) {
            case Routes.PAGE_NEWS:
            case Routes.PAGE_SHOP:
            case Routes.PAGE_BOSSCIRCLE:
            case Routes.PAGE_SERVICECENTER:
            case Routes.PAGE_MYSELF:
            case Routes.PAGE_MAIN:
                // The tab selection event is posted before the home page is opened, and the chosen
                // tab path travels in the URL extra.
                RxBus.getDefault().post(new EventMainTabCheck(url));
                Router.getInstance().build(Routes.PAGE_HOME).withString(Routes.ExtraKeys.URL, url).navigateWithoutContext();
                return true;
            default:
                break;
        }
        return false;
    }

    public boolean routePageRedirect(Context context, String router) {
        for (String host : pageRedirects.keySet()) {
            if (router.contains(host)) {
                Router.getInstance().build(pageRedirects.get(host)).navigate(context);
                return true;
            }
        }
        return false;
    }


    /**
     * Unlike handleHostRedirectScheme, this only navigates to the mapped link; it neither inspects
     * nor finishes activities.
     */
    public boolean routeByHostRedirect(Context context, String router) {
        for (String host : weexHostRedirects.keySet()) {
            if (router.contains(host)) {
                Router.getInstance().build(weexHostRedirects.get(host)).navigate(context);
                return true;
            }
        }
        return false;
    }

    /**
     * 模仿ARouter栈模式，只跳转Activity类型的路由
     *
     * @param paths    跳转的路由
     * @param bundles  每个路由对应的Bundle，元素可为null
     * @param callback 跳转完成回调
     */
    public void startRouteStack(List<String> paths, List<Bundle> bundles, RouteCallback callback) {
        // Empty or null input reports onLost(null). Every other call ends in onArrival(null), even
        // when no path was an activity route.
        if (paths == null || paths.isEmpty()) {
            if (callback != null) {
                callback.onLost(null);
            }
            return;
        }

        Activity refs = ActivityStack.getInstance().getTopActivity();
        List<Intent> intents = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            Postcard postcard = ARouter.getInstance().build(paths.get(i));
            // completion is not guarded here, unlike the stack lookups, so an unknown path makes
            // the exception propagate to the caller.
            LogisticsCenter.completion(postcard);
            // Non-activity routes are skipped. bundles is read by the same index, so it must be at
            // least as long as paths, and a null entry just adds no extras.
            if (postcard.getType().equals(RouteType.ACTIVITY)) {
                Intent intent = new Intent(refs, postcard.getDestination());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (bundles.get(i) != null) {
                    intent.putExtras(bundles.get(i));
                }
                intents.add(intent);
            }

        }
        if (intents.size() > 0) {
            // All intents are started in one call, in list order, with the top activity as the
            // starting context.
            ActivityRouter.startActivities(refs, intents.toArray(new Intent[intents.size()]), null);
        }

        if (callback != null) {
            callback.onArrival(null);
        }

    }
}
