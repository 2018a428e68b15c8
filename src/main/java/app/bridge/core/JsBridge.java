/*
 * Routes calls from web pages to native code. A call arrives as a URL that starts with bridgeName
 * and carries a port, a path naming the method and an optional query holding JSON. dispatch parses
 * it and answers the built-in canuse query, then applies the domain check. After that it runs
 * either a static Method from syncMethods or an ApiHandler from asyncHandlers, each given a
 * WebResponder bound to the URL's port. registerModule and registerHandler fill these two shared
 * static maps, and each refuses a name the other map already holds. injectBridge loads the
 * jsbridge.js asset, renamed to bridgeName when a custom name is set, then runs the pending
 * scripts.
 */
package app.bridge.core;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.H5Exception;
import com.brisatix.webview.H5Manager;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.bridge.annotation.JsBridgeMethod;
import app.files.FileUtils;
import app.webview.host.WebViewHost;
import app.webview.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Literal text in jsbridge.js that buildBridgeScript replaces with bridgeName when a custom
     * name is set.
     */
    public static final String BRIDGE_NAME = "BrisatixJSBridge";

    public static final String DEFAULT_BRIDGE_NAME = "BrisatixJSBridge";
    public static final String METHOD_CAN_USE = "canuse";

    /**
     * Mutable prefix that every dispatched URL must start with; setBridgeName changes it for all
     * later calls and injections.
     */
    public static String bridgeName = "BrisatixJSBridge";
    /**
     * Method name to static Method, filled by registerModule; dispatch looks here before
     * asyncHandlers.
     */
    public static Map<String, Method> syncMethods = new HashMap<>();
    /**
     * API name to handler, filled by registerHandler; entries stay until clearAsyncHandlers.
     */
    public static Map<String, ApiHandler> asyncHandlers = new HashMap<>();
    /**
     * A HashSet, so duplicates collapse and injectBridge runs these in no fixed order after the
     * bridge script.
     */
    public static Set<String> pendingScripts = new HashSet<>();


    public static void addPendingScript(String script) {
        if (!pendingScripts.contains(script)) {
            pendingScripts.add(script);
        }
    }

    /**
     * Returns the error text when the URL cannot be parsed or the method is unknown. It returns
     * null otherwise, including for canuse, a rejected domain and handler exceptions, which are
     * reported to the page instead.
     */
    public static String dispatch(WebViewHost host, String urlString, boolean async) {

        if (host == null) {
            return "H5Container is null";
        }
        String errorMessage = null;
        boolean urlResolveError;

        BridgeResponder responder = null;
        WebView webView = host.getWebView();

        String methodName = null;
        String params = null;

        urlResolveError = false;
        // The do-while(false) lets each failed check break straight to the shared error reporting
        // below.
        do {
            if (!urlString.startsWith(bridgeName)) {
                errorMessage = "scheme错误";
                urlResolveError = true;
                break;
            }
            if(TextUtils.isEmpty(urlString)){
                errorMessage = "url不能为空";
                urlResolveError = true;
                break;
            }
            Uri uri = Uri.parse(urlString);
            if (uri == null) {
                errorMessage = "url解析失败";
                urlResolveError = true;
                break;
            }
            // uri.getPort() returns -1 when the URL has no port, so the port string is then "-1".
            String port = uri.getPort() + "";
            if (TextUtils.isEmpty(port)) {
                errorMessage = "port为空";
                urlResolveError = true;
                break;
            }
            // The responder exists only once a port is known; a failure before this point leaves
            // it null, so the report below falls back to DEFAULT_PORT.
            responder = new WebResponder(port, webView);

            // Removes every slash, so path "/getInfo" gives "getInfo" and "/a/b" gives "ab".
            methodName = uri.getPath().replace("/", "");
            if (TextUtils.isEmpty(methodName)) {
                errorMessage = "方法名为空";
                urlResolveError = true;
                break;
            }
            params = "{}";
            if (urlString.contains("?") && !urlString.endsWith("?")) {
                params = urlString.substring(urlString.indexOf("?") + 1);
            }
        } while (false);


        // A failure before the port is known goes out through reportError as a handleError event
        // on port 3000. Later failures go as a raw reply on the parsed port. The message is
        // returned in both cases.
        if (urlResolveError) {
            if (responder == null) {
                new WebResponder(WebResponder.DEFAULT_PORT, webView).reportError(urlString, errorMessage);
            } else {
                responder.replyRaw(errorMessage);
            }
            return errorMessage;
        }

        // Answers whether params.methodName names a sync method; async handlers do not count. It
        // runs before the domain check, so any page may ask. Bad JSON only prints a stack trace,
        // and no reply is sent.
        if (METHOD_CAN_USE.equals(methodName)) {
            try {
                boolean canUse = hasSyncMethod(new JSONObject(params).optString("methodName"));
                responder.sendResult(canUse ? ResultFactory.newSuccess() : ResultFactory.newEmptyError());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        // 这里检测是非匹配域名
        if (!H5Manager.isValidDomain(host.getWebView().getUrl()) && H5Manager.needCheckDomain(methodName)) {
            responder.sendResult(ResultFactory.newErrorMessage("非法域名"));
            return null;
        }

        if(hasSyncMethod(methodName)) {
            //包含同步方法、调用同步方法
            Method method = syncMethods.get(methodName);
            if (method != null) {
                try {
                    JSONObject jsonParams = new JSONObject(params);
                    // When callStartTime is absent optLong gives 0, so the logged cost is the
                    // whole current epoch time in milliseconds.
                    Logger2.logRaw("%s bridge cost time: %s", methodName, (System.currentTimeMillis() - jsonParams.optLong("callStartTime")));
                    // The receiver is null because only static methods are registered. Reflection
                    // wraps an exception thrown by the method in InvocationTargetException, so the
                    // text sent to the page names that wrapper. Invalid params JSON is also caught
                    // here.
                    method.invoke(null, host, jsonParams, responder);
                } catch (Exception e) {
                    e.printStackTrace();
                    responder.replyRaw(e.toString());
                }
            }
        } else if (asyncHandlers == null || asyncHandlers.size() == 0 || !asyncHandlers.containsKey(methodName)) {
            errorMessage = methodName + "未找到";
            responder.replyRaw(errorMessage);
            return errorMessage;
        } else {
            //否则执行异步方法
            ApiHandler handler = asyncHandlers.get(methodName);
            if (handler != null) {
                try {
                    JSONObject jsonParams = new JSONObject(params);
                    Logger2.logRaw("%s bridge cost time: %s", methodName, (System.currentTimeMillis() - jsonParams.optLong("callStartTime")));
                    // Only exceptions thrown before invoke returns are caught; a handler may
                    // answer later through the responder.
                    handler.invoke(host, jsonParams, responder);
                } catch (Exception e) {
                    e.printStackTrace();
                    responder.replyRaw(e.toString());
                }
            }
        }

        return null;
    }


    public static boolean hasSyncMethod(String methodName) {
        return syncMethods != null && syncMethods.size() != 0 && syncMethods.containsKey(methodName);
    }

    /**
     * Leaves syncMethods untouched.
     */
    public static void clearAsyncHandlers() {
        asyncHandlers.clear();
    }

    /**
     * Collects methods whose modifiers are exactly public and static, so final or synchronized
     * ones are excluded. Each must take four parameters whose second to fourth types are WebView,
     * JSONObject and BridgeResponder; the first may be any type. The result is returned and not
     * stored in syncMethods.
     */
    public static HashMap<String, Method> findSyncMethods(Class<?> clazz) throws Exception {
        HashMap<String, Method> methodInfoMap = new HashMap<>();

        for (Method method : clazz.getDeclaredMethods()) {

            Class<?>[] methodParameterTypes;
            boolean fitsParameters = false;
            if ((method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) && (method.getName() != null) &&
                    ((methodParameterTypes = method.getParameterTypes()) != null) &&
                    (methodParameterTypes.length == 4) &&
                    (methodParameterTypes[1] == WebView.class) &&
                    (methodParameterTypes[2] == JSONObject.class) &&
                    (methodParameterTypes[3] == BridgeResponder.class)) {
                fitsParameters = true;
            }
            if (fitsParameters){
                methodInfoMap.put(method.getName(), method);
            }
        }
        return methodInfoMap;
    }

    /**
     * Returns annotated methods whose modifiers are exactly public and static and whose parameters
     * are (WebViewHost, JSONObject, BridgeResponder), matching the arguments dispatch passes to
     * invoke. Methods are keyed by their Java name.
     */
    public static HashMap<String, Method> findAnnotatedMethods(Class<?> clazz) throws Exception {
        HashMap<String, Method> methodInfoMap = new HashMap<>();

        for (Method method : clazz.getDeclaredMethods()) {

            Class<?>[] methodParameterTypes;
            boolean fitsParameters = false;
            //必须是public static
            if ((method.getAnnotation(JsBridgeMethod.class) != null)
                    && (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) && (method.getName() != null)) {
                // check parameters
                if (asyncHandlers.containsKey(method.getName())) {
                    // The throw ends the whole scan; registerModule catches it, so none of that
                    // module's methods are registered.
                    throw new H5Exception("与手动注册方法冲突了");
                }
                // A name already in syncMethods is skipped, so the first module to register a name
                // keeps it.
                if (isMethodRegistered(method.getName())){
                    continue;
                }
                if (((methodParameterTypes = method.getParameterTypes()) != null) &&
                        (methodParameterTypes.length == 3) &&
                        (methodParameterTypes[0] == WebViewHost.class) &&
                        (methodParameterTypes[1] == JSONObject.class) &&
                        (methodParameterTypes[2] == BridgeResponder.class)) {
                    fitsParameters = true;
                }
            }

            if (fitsParameters){
                methodInfoMap.put(method.getName(), method);
                Logger2.logRaw(">>> JSBridge >>> register bridge success >>> %s", method.getName());
            }
        }
        return methodInfoMap;
    }

    public static String getBridgeName() {
        return bridgeName;
    }

    public static String buildBridgeScript(Context context) {
        // Comments in the asset are stripped, and the "javascript:" prefix makes the text runnable
        // through the script evaluator.
        String brideScript = "javascript:" + FileUtils.readAssetWithoutComments(context, "jsbridge.js");
        // Replaces every occurrence of the default name, so the page's bridge object matches the
        // prefix dispatch expects.
        return isCustomBridgeName() ? brideScript.replace(BRIDGE_NAME, bridgeName) : brideScript;
    }

    /**
     * The bridge script goes first so that pending scripts can use it.
     */
    public static void injectBridge(WebView view) {
        app.webview.js.JsBridge.evaluateOnMainThread(view, buildBridgeScript(view.getContext()));
        for (String script : pendingScripts) {
            app.webview.js.JsBridge.evaluateOnMainThread(view, "javascript:" + script);
        }
     }

    public static void evaluateScript(WebView view, String script) {
        app.webview.js.JsBridge.evaluateOnMainThread(view, "javascript:" + script);
    }

    public static boolean isSyncMethod(String methodName) {
        return syncMethods.containsKey(methodName);
    }

    /**
     * Consults only syncMethods, exactly like isSyncMethod.
     */
    public static boolean isMethodRegistered(String methodName) {
        return syncMethods.containsKey(methodName);
    }

    public static boolean isCustomBridgeName() {
        return !DEFAULT_BRIDGE_NAME.equals(bridgeName);
    }

    public static void checkModule(String name, Class<? extends BridgeModule> moduleClass) {
        try {
            isSyncMethod(name);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 以api形式向JS提供服务
     *
     * @param apiName    api标识
     */
    public static void registerHandler(String apiName, ApiHandler handler) {
        // A name already used by a sync method raises H5Exception, which is caught and printed,
        // and the handler is not stored. An existing async handler with the same name is replaced
        // without warning.
        try {
            if (isMethodRegistered(apiName)) {
                throw new H5Exception("API注册方法冲突了");
            }
            asyncHandlers.put(apiName, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册一个模块中带注解的方法，已注册的同名方法跳过
     *
     */
    public static void registerModule(Class<? extends BridgeModule> moduleClass) {
        try {
            // Any exception, such as a clash with an async handler, is printed and leaves
            // syncMethods unchanged for this module.
            syncMethods.putAll(JsBridge.findAnnotatedMethods(moduleClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects dispatch's prefix check and later injections; pages already injected keep the script
     * built with the old name.
     */
    public static void setBridgeName(String bridgeName) {
        JsBridge.bridgeName = bridgeName;
    }

}
