/*
 * Decides, for each URL an X5 web view is about to load, whether the app handles it natively or
 * the page loads it. handleUrl runs the checks in a fixed order: host redirect schemes,
 * pattern-based shield rules, mail/SMS/phone links, "sqb:" commands, the customer-service link,
 * token rewriting for web URLs, and last a lookup in the route registry; false lets the web view
 * load the URL itself. It also updates the title bar as pages start and load, and reports load
 * errors to the monitor. Two fields carry state between calls: shieldRules, given through
 * setShieldRules, and callbackUrl, set by the card-recognition command and read back through
 * getCallbackUrl.
 */
package app.h5.nav;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.biz.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;
import com.brisatix.rennevel.widget.x5.model.URLShieldRule;
import com.brisatix.util.http.UrlUtil;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import async.task.TaskRunner;
import app.base.ErrorObserver;
import app.config2.UrlUtils;
import app.permission.dialog.PermissionTips;
import face.verify.FaceVerifyManager;
import wifi.config.WifiCredentials;
import app.remote.usecase.FetchConfigMap;
import app.remote.usecase.FetchCustomerServiceConfig;
import app.page.route2.RouteNavigator;
import app.router.RouteRegistry;
import app.monitor.MonitorFacade;
import app.core.navigation.router.Router;
import com.brisatix.util.collection.CollectionUtils;
import app.json.GsonHelper;
import app.util.log.AppLog;
import app.device.NetworkUtils;
import app.util2.StringUtils;
import app.webview.WebViewListener;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;
import app.webview.host.ui.TitleBar;

public class RenneVelWebViewClient implements WebViewListener {
    public WebViewHost webHost;
    public Activity activity;
    public Context appContext;
    public String callbackUrl;
    /**
     * Redirect rules checked on every URL; null or empty turns the redirect check off.
     */
    public List<URLShieldRule> shieldRules;
    public TitleBar toolbar;


    /**
     * The activity, application context and title bar are read once here, so the host's page
     * control must already be set up when this client is built.
     */
    public RenneVelWebViewClient(WebViewHost webHost) {
        this.webHost = webHost;
        activity = webHost.getPageControl().getActivity();
        appContext = webHost.getContext().getApplicationContext();
        toolbar = webHost.getPageControl().getTitleBar();
    }

    /**
     * A true result means the URL was consumed here and the web view should not load it.
     */
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        return handleUrl(url);
    }

    /**
     * New-window requests are never loaded in this web view; the router opens them from the host
     * activity.
     */
    @Override
    public void onNewWindowUrl(WebView webView, String url) {
        Router.getInstance().forUrl(url).open(activity);
    }

    @Override
    public void onTitleReceived(String s, String s1) {
    }

    @Override
    public void onPageStart(WebView webView, String url, Bitmap bitmap) {
        toolbar.setBackText(url);
        toolbar.setRightText(url);
    }

    @Override
    public void onSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
    }

    @Override
    public void onProgress(WebView webView, int i) {
    }

    /**
     * The flag is a plain substring test, so "hideToolbar=true" anywhere in the URL, in the query
     * or after a '#', hides the title; any other URL is passed to the title bar's left text.
     */
    @Override
    public void onUrlLoad(WebView webView, String url) {
        if (url.contains("hideToolbar=true")) {
            toolbar.hideTitle();
        } else {
            toolbar.setLeftText(url);
        }
    }

    /**
     * Returning null leaves every request to the web view's normal loading.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptUrl(WebView webView, String s) {
        return null;
    }

    /**
     * Only the host part of the failing URL is reported, so paths and query strings never reach
     * the monitor; the error code is sent as a decimal string under the "h5container" key.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onReceivedError(WebView webView, String failingUrl, int errorCode, String description) {
        Map<String, String> errorMap = new HashMap<>(3);
        errorMap.put("errorUrl", Uri.parse(failingUrl).getHost());
        errorMap.put("statusCode", errorCode + "");
        errorMap.put("errorMsg", description);
        MonitorFacade.report("h5container", new HashMap<String, Object>(errorMap));
    }


    /**
     * Order matters: shield rules are checked before every scheme branch, so a matching rule
     * overrides even mail, phone and "sqb:" links. A "sqb:" URL that matches none of its commands,
     * and a web URL whose token rewrite changes nothing, both fall through to routeByUrl.
     */
    private boolean handleUrl(String url) {
        if (RouteNavigator.getInstance().handleHostRedirectScheme(activity, url)) {
            return true;
        }

        if (redirectByShieldRule(url)) {
            return true;
        }

        // 邮件、短信、电话交给系统应用处理
        if (url.startsWith("mailto:")) {
            // The chooser opens a mail app with empty subject and body; if no activity can take it
            // the error is ignored, and true is still returned so the web view never tries to load
            // a mailto link.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.setData(Uri.parse(url));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(Intent.createChooser(intent, "\u53d1\u9001\u90ae\u4ef6"));
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        } else if (url.startsWith("sms:") || url.startsWith("tel:")) {
            Intent intent;
            // SMS links use SENDTO to open a message draft; phone links use VIEW, which opens the
            // dialer without placing the call.
            if (url.startsWith("sms:")) {
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
            return true;
        }

        if (url.startsWith("sqb:")) {
            // An exact match only; any extra query text makes this fall through to the other
            // commands or to route lookup.
            if (url.equals("sqb://closeWebview")) {
                webHost.getActivityCompact().finish();
                return true;
            } else if (url.startsWith("sqb://livedetection")) {
                Bundle bundle = new Bundle();
                if (url.contains("returnUrl")) {
                    bundle.putString("returnUrl", url.substring(url.indexOf("returnUrl") + 9  + 1));
                }
                Uri uri = Uri.parse(url);
                bundle.putString("extra", uri.getQueryParameter("extra"));
                AppLog.error("url:" + bundle.toString());
                // Verification starts only once camera permission is granted, and the host
                // activity must be a BaseRenneVelActivity for the cast to its loading view to
                // succeed.
                runWithCameraPermission(webHost, () -> {
                    FaceVerifyManager.getInstance().setArguments(bundle).startVerify(activity, ((BaseRenneVelActivity) activity).getLoadingView());
                });
                return true;
            } else if (url.startsWith("sqb://rightbutton?content")) {
                // The content parameter must hold JSON for WifiCredentials; the title then shows
                // its URL-decoded password, and tapping the title opens the credentials' SSID
                // through the router.
                Uri uri = Uri.parse(url);
                String json = uri.getQueryParameter("content");
                WifiCredentials credentials = GsonHelper.getInstance().getGson().fromJson(json, WifiCredentials.class);
                toolbar.getTitleView().setText(URLDecoder.decode(credentials.getPassword()));
                toolbar.getTitleView().setTextColor(ContextCompat.getColor(appContext, R.color.cff));
                toolbar.getTitleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        Router.getInstance().openWithSsid(activity, credentials.getSsid());
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return true;
            } else if (url.startsWith("sqb://openorc")) {
                Bundle bundle = new Bundle();
                String type = Uri.parse(url).getQueryParameter("type");
                // The callback is stored before the type is checked, so a URL with an unsupported
                // type still replaces callbackUrl.
                this.callbackUrl = Uri.parse(url).getQueryParameter("callback");
                // A missing type is treated as an empty string and lands in the default branch;
                // "0" becomes 272 and "1" becomes 273, and any other value is logged and consumed
                // with nothing opened.
                switch (type == null ? "" : type) {
                    case "0":
                        type = "272";
                        break;
                    case "1":
                        type = "273";
                        break;
                    default:
                        AppLog.error("Type can only be 0,1");
                        return true;
                }
                bundle.putInt("card_type", Integer.valueOf(type));
                // The card page opens for result with request code 10004, so its outcome comes
                // back through the activity's result handling rather than here.
                runWithCameraPermission(webHost, new Runnable() {
                    @Override
                    public void run() {
                        ARouter.getInstance()
                                .build("/page/idtype")
                                .with(bundle)
                                .navigation(activity, 10004);
                    }
                });
                return true;

            } else if ("sqb://openwithdraw".equals(url)) {
                activity.finish();
                return true;
            }

        } else if (url.startsWith("https://www.shouqianba.com/antservice")) {
            openCustomerService();
            return true;
        } else {
            if (NetworkUtils.isWebUrl(url)) {
                WebView webView = webHost.getWebView();
                // The title is hidden only for the first page in the history, when the web view
                // cannot go back.
                if (!webView.canGoBack() && url.contains("hideToolbar=true")) {
                    toolbar.hideTitle();
                }

                // If replacing the token changes the URL, the rewritten URL is loaded instead and
                // the original load is cancelled; an unchanged URL falls through to route lookup.
                String tokenHashUrl = UrlUtils.replaceToken(url);
                if (!url.equals(tokenHashUrl)) {
                    webView.loadUrl(tokenHashUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, tokenHashUrl);
                    return true;
                }
            }
        }

        return routeByUrl(url);
    }

    /**
     * The path is everything before the first '?'; if the registry knows it, the query pairs are
     * passed as route parameters and the URL is consumed. "page/a?id=7" navigates to "page/a" with
     * {id=7}; a URL with no '?' is looked up whole, with no parameters, and an unknown path
     * returns false.
     */
    private boolean routeByUrl(String url) {
        boolean intercept = true;
        String path = url;
        Map<String, String> params = new HashMap<>();
        if (url.contains("?")) {
            path = url.substring(0, url.indexOf("?"));
        }
        if (RouteRegistry.containsPath(path)) {
            Map<String, String> map;
            if (url.contains("?")) {
                map = UrlUtil.parseQueryParams(url.substring(url.indexOf("?") + 1));
                // A null or empty parse result leaves the parameter map empty; navigation still
                // happens.
                if (map != null && map.size() > 0) {
                    Set<String> keys = map.keySet();
                    for (String key : keys) {
                        params.put(key, map.get(key));
                    }
                }
            }
            RouteRegistry.navigate(activity, path, new HashMap<String, Object>(params), null);
        } else {
            intercept = false;
        }
        return intercept;
    }

    /**
     * Rules are tried in list order and the first match wins; rules with an empty pattern are
     * skipped. Each pattern is compiled on every call and uses find, so it may match any part of
     * the URL, and an invalid pattern throws PatternSyntaxException. The matched rule's target has
     * its token replaced before it is loaded.
     */
    private boolean redirectByShieldRule(String url) {
        if (CollectionUtils.isEmpty(shieldRules)) {
            return false;
        }

        for (URLShieldRule shieldRule : shieldRules) {
            if (StringUtils.isNotEmpty(shieldRule.getRule())) {
                Pattern pattern = Pattern.compile(shieldRule.getRule());
                if (pattern.matcher(url).find()) {
                    String tokenHashUrl = UrlUtils.replaceToken(shieldRule.getTarget());
                    WebView webView = webHost.getWebView();
                    webView.loadUrl(tokenHashUrl);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, tokenHashUrl);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Second source for the customer-service link, used when the config map gives no URL or fails;
     * only the success path is handled here.
     */
    private void fetchAndOpenLink() {
        TaskRunner.getInstance().startTask(
                new FetchCustomerServiceConfig(),
                new FetchCustomerServiceConfig.FetchCustomerServiceConfigRequest(),
                new ErrorObserver<FetchCustomerServiceConfig.FetchCustomerServiceConfigResult>() {
                    @Override
                    public void onSuccess(FetchCustomerServiceConfig.FetchCustomerServiceConfigResult result) {
                        Router.getInstance().forUrl(result.getConfig().getLink()).start();
                    }
                }
        );
    }

    /**
     * Camera permission is requested with request code 2; the action runs only on grant, and a
     * denial shows a toast instead of running it.
     */
    private void runWithCameraPermission(WebViewHost webHost, Runnable action) {
        webHost.requestPermissions(new String[]{Manifest.permission.CAMERA}, 2, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                action.run();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                PermissionTips.showDeniedToastWithoutContext(10002);
            }
        }, false);
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Two-step lookup: the "app-customer-service" entry of the config map is tried first, and an
     * empty URL or an error falls back to fetchAndOpenLink.
     */
    public void openCustomerService() {
        TaskRunner.getInstance().startTask(
                new FetchConfigMap(),
                new FetchConfigMap.FetchConfigMapRequest("app-customer-service", "map"),
                new ErrorObserver<FetchConfigMap.FetchConfigMapResult>() {
                    @Override
                    public void onSuccess(FetchConfigMap.FetchConfigMapResult result) {
                        if (!TextUtils.isEmpty(result.getUrl())) {
                            Router.getInstance().forUrl(result.getUrl()).start();
                        } else {
                            fetchAndOpenLink();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetchAndOpenLink();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Replaces the whole rule list; the new rules apply from the next URL check.
     */
    public void setShieldRules(List<URLShieldRule> shieldRules) {
        this.shieldRules = shieldRules;
    }
}
