/*
 * Provides assorted page and device utilities for web pages: closing or opening pages, a loading
 * indicator through the page's IController, dialing, version and engine info, payment, environment
 * data, clipboard access, reading a file as Base64, and URL shield rules for the page's web view
 * client. Most calls reply through the BridgeResponder with a success or fail result;
 * wCloseWebView, wTel and wxPay send none. File reads are gated by isReadablePath, which decides
 * by canonical path.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.arch.controller.IController;
import com.brisatix.rennevel.widget.webview.response.H5EnvResponse;
import com.brisatix.rennevel.widget.webview.response.H5StringResponse;
import com.brisatix.rennevel.widget.webview.response.H5VersionResponse;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.rennevel.widget.x5.model.URLShieldRule;
import com.brisatix.webview.module.H5BaseModule;
import com.brisatix.wechat.WapPayRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.device.DeviceInfo2;
import app.device.ui.AppInfoUtils;
import app.device.ui.AppUtils;
import app.device.ui.ClipboardUtils;
import app.debug.DebugSwitches;
import app.h5.nav.RenneVelWebViewClient;
import app.image.BitmapUtils2;
import app.json.GsonHelper;
import app.reflect.ReflectUtils;
import app.router.RouteArrivalCallback;
import app.util2.StringUtils;
import app.webview.host.WebViewHost;
import com.brisatix.util.system.OSUtils;
import com.brisatix.util.collection.CollectionUtils;
import app.pay.PayAppChecker;
import app.core.navigation.router.Router;

import org.json.JSONObject;

public class UtilsModule extends H5BaseModule {

    /**
     * 关闭当前Webview（自定义）
     */
    @JsBridgeMethod
    public static void wCloseWebView(WebViewHost container, JSONObject object, BridgeResponder callback) {
        // Finishes the page through the web container; no reply.
        container.getWebContainer().finishPage();
    }

    /**
     * 打开另一个WebView（自定义）
     */
    @JsBridgeMethod
    public static void wOpenWebView(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        String url = params.optString("url");
        if (!TextUtils.isEmpty(url)) {
            // The success reply waits until the route arrives; an empty url fails immediately.
            Router.getInstance().navigateToUrl(container.getPageControl().getActivity(), url, null, new RouteArrivalCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    callback.sendResult(H5JSBridgeCallback.applySuccess());
                }
            });
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    @JsBridgeMethod
    public static void wShowLoading(WebViewHost container, JSONObject params, BridgeResponder callback) {
        String msg = params.optString("text");
        // The page control's extra object is cast to IController, which owns the loading view.
        IController controller = (IController) container.getPageControl().getExtra();
        // A finishing activity gets a fail reply of "false" instead of a loading view.
        if (!container.getPageControl().getActivity().isFinishing()) {
            controller.getLoadingView().showLoading(msg);
            callback.sendResult(H5JSBridgeCallback.applySuccess("true", null));
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail("false"));
        }
    }

    @JsBridgeMethod
    public static void wHideLoading(WebViewHost container, JSONObject params, BridgeResponder callback) {
        IController controller = (IController) container.getPageControl().getExtra();
        controller.getLoadingView().hideLoading();
        callback.sendResult(H5JSBridgeCallback.applySuccess("true", null));
    }

    @JsBridgeMethod
    public static void wTel(WebViewHost container, JSONObject params, BridgeResponder callback) {
        String phoneNumber = params.optString("number");
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
        // placing the call.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        container.getPageControl().getActivity().startActivity(intent);
    }

    @JsBridgeMethod
    public static void wVersion(WebViewHost container, JSONObject paramsObj, BridgeResponder callback) {
        callback.sendResult(H5JSBridgeCallback.applySuccess(new H5VersionResponse(AppUtils.getVersionName(container.getPageControl().getActivity()))));
    }

    @JsBridgeMethod
    public static void wWebEngine(WebViewHost container, JSONObject params, BridgeResponder callback) {
        // Only an X5 WebView gets the detailed string, shaped like "<package>-pid:1234</br>X5
        // Core:<tbs version></br><manufacturer> <model>"; any other view reports "system". The
        // "</br>" separators are HTML line breaks.
        if (container.getWebView() instanceof WebView) {
            StringBuilder engineInfo = new StringBuilder();
            engineInfo.append(container.getContext().getPackageName());
            engineInfo.append("-pid:");
            engineInfo.append(android.os.Process.myPid());
            engineInfo.append("</br>");
            engineInfo.append("X5 Core:");
            engineInfo.append(QbSdk.getTbsVersion(container.getContext()));
            engineInfo.append("</br>");
            engineInfo.append(Build.MANUFACTURER);
            engineInfo.append(" ");
            engineInfo.append(Build.MODEL);
            callback.sendResult(H5JSBridgeCallback.applySuccess(new H5StringResponse(engineInfo.toString())));
        } else {
            callback.sendResult(H5JSBridgeCallback.applySuccess(new H5StringResponse("system")));
        }
    }

    /**
     * 微信支付
     */
    @JsBridgeMethod
    public static void wxPay(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        // Parses the params into a WapPayRequest with Gson and hands it to PayAppChecker; no reply
        // is sent from here.
        WapPayRequest request = GsonHelper.fromJson(params.toString(), WapPayRequest.class);
        PayAppChecker.getInstance().pay(request);
    }

    /**
     * 获取环境信息，附带 x-env-flag 与 jailbroken.
     *
     * @param callback  响应 Object.
     */
    @JsBridgeMethod
    public static void wEnv(WebViewHost container, JSONObject params, BridgeResponder callback) {
        Activity context = container.getPageControl().getActivity();
        Map<String, Object> map = new HashMap<>();
        H5EnvResponse h5EnvResponse = new H5EnvResponse(DeviceInfo2.getModel(),
                Integer.toString(android.os.Build.VERSION.SDK_INT),
                AppInfoUtils.getChannel(context));

        // The response object's fields are flattened into the map by reflection, so its field
        // names become reply keys next to "x-env-flag" and "jailbroken".
        map.putAll(ReflectUtils.toFieldMap(h5EnvResponse));
        String flag = DebugSwitches.getEnvFlag();
        if (StringUtils.isNotEmpty(flag)) {
            map.put("x-env-flag", flag);
        }
        // The root check is reported as a Chinese string, "已越狱" when rooted and "未越狱" otherwise,
        // not as a boolean.
        map.put("jailbroken", OSUtils.isRooted() ? "已越狱" : "未越狱");
        callback.sendResult(H5JSBridgeCallback.applySuccess(map));
    }

    /**
     * 获取粘贴板内容。
     */
    @JsBridgeMethod
    public static void sGetClipboardData(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        callback.sendResult(H5JSBridgeCallback.applySuccess(ClipboardUtils.getClipboardText(container.getContext())));
    }

    /**
     * 读取path指向的文件并返回其Base64内容
     */
    @JsBridgeMethod
    public static void sGetFileBase64(WebViewHost container, JSONObject params, BridgeResponder callback) {
        if (params.has("path")) {
            Uri uri = Uri.parse(params.optString("path"));
            File file = new File(uri.getPath());
            if (file.exists() && isReadablePath(container.getContext(), file)) {
                try {
                    callback.sendResult(H5JSBridgeCallback.applySuccess(BitmapUtils2.fileToBase64(uri.getPath())));
                } catch (Exception e) {
                    callback.sendResult(H5JSBridgeCallback.applyFail());
                }
            } else {
                callback.sendResult(H5JSBridgeCallback.applyFail());
            }
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The app cache dir is
     * allowed, anything else under the app's data dir is refused, and paths outside it are
     * allowed. With data dir "/data/user/0/pkg": ".../pkg/cache/a.png" gives true,
     * ".../pkg/shared_prefs/p.xml" gives false, and "/sdcard/a.png" gives true.
     */
    private static boolean isReadablePath(Context context, File file) {
        try {
            String path = file.getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            String cacheDir = context.getCacheDir().getCanonicalPath();
            // Appending the separator stops a sibling such as ".../pkg/cache2" from matching the
            // cache dir as a prefix.
            if (path.startsWith(cacheDir + File.separator)) {
                return true;
            }
            return !(path.equals(dataDir) || path.startsWith(dataDir + File.separator));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 设置复制粘贴板。根据params中的参数，修改粘贴板内容。
     */
    @JsBridgeMethod
    public static void sSetClipboardData(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        ClipboardUtils.copyToClipboard(container.getContext(), params.optString("text"));
        callback.sendResult(H5JSBridgeCallback.applySuccess());
    }

    /**
     * 关闭当前Webview
     */
    @JsBridgeMethod
    public static void sCloseMyself(WebViewHost container, JSONObject params, BridgeResponder callback) {
        if (container.getPageControl().getActivity() != null) {
            // The reply is sent before finish(), while the page still exists.
            callback.sendResult(H5JSBridgeCallback.applySuccess());
            container.getPageControl().getActivity().finish();
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail("页面栈中未发现容器宿主"));
        }
    }

    /**
     * 存储URL屏蔽规则列表
     */
    @JsBridgeMethod
    public static void sSetURLShieldRules(WebViewHost container, JSONObject params, final BridgeResponder callback) {
        if (params.has("data")) {
            String shieldsRulesValue = params.optString("data");
            // "data" is a JSON array string parsed with Gson; empty or unparseable input fails.
            List<URLShieldRule> shieldRuleList = (List<URLShieldRule>) GsonHelper.fromJsonWithType(
                    shieldsRulesValue,
                    new com.google.gson.reflect.TypeToken<ArrayList<URLShieldRule>>() {
                    }.getType());
            if (CollectionUtils.isNotEmpty(shieldRuleList)) {
                // 按权重从高到低排序
                Collections.sort(shieldRuleList, new Comparator<URLShieldRule>() {
                    @Override
                    public int compare(URLShieldRule shieldRule1, URLShieldRule shieldRule2) {
                        // Weights 1, 5, 3 end up ordered 5, 3, 1.
                        return shieldRule2.getWeight() - shieldRule1.getWeight();
                    }
                });
                // 设置屏蔽规则
                RenneVelWebViewClient webViewClient = (RenneVelWebViewClient) container.getWebContainer().getPageCallbacks().webViewListener;
                webViewClient.setShieldRules(shieldRuleList);

                callback.sendResult(H5JSBridgeCallback.applySuccess());
            } else {
                callback.sendResult(H5JSBridgeCallback.applyFail());
            }
        } else {
            callback.sendResult(H5JSBridgeCallback.applyFail());
        }
    }

    @Override
    public String moduleName() {
        return "utils";
    }
}
