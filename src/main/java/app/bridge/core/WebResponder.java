/*
 * Sends native results and events to a page by formatting JavaScript calls and evaluating them on
 * a weakly held WebView. Most methods end in evaluateJs. Results, raw replies and event JSON all
 * pass through sendCallbackScript, which calls handleMessageFromNative with this responder's port
 * so the page can match the reply to its request. sendEvent and sendResponse use other script
 * templates. evaluateJs returns false without running the script when the WebView has been
 * collected or its Activity is finishing.
 */
package app.bridge.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.FastJsonUtils;
import app.webview.js.JsBridge;
import app.webview.log.Logger2;

public class WebResponder implements BridgeResponder {
    /**
     * The port and the payload are inserted unquoted: port "1234" with {"success":true} gives
     * handleMessageFromNative(1234, {"success":true}).
     */
    public static String NATIVE_MESSAGE_JS = "javascript:BrisatixJSBridge.handleMessageFromNative(%s, %s);";
    /**
     * The event name is quoted and the data is inserted as a raw JavaScript expression.
     */
    public static String EVENT_JS = "javascript:BrisatixJSBridge.handleEventFromNative('%s', %s);";
    public static String CALLBACK_JS = "javascript:%s(%s);";

    /**
     * Used by dispatch when the URL fails before a port can be read.
     */
    public static final String DEFAULT_PORT = "3000";

    /**
     * Does not keep the WebView from being garbage-collected; a null WebView leaves this null, and
     * evaluateJs then returns false.
     */
    public WeakReference<WebView> webViewRef;
    public String port;

    /**
     * The port stays null, so String.format writes "null" as the port in callback scripts.
     */
    public WebResponder(WebView webView) {
        if (null != webView) {
            webViewRef = new WeakReference<>(webView);
        }
    }

    public WebResponder(String port, WebView webView) {
        this.port = port;
        if (null != webView) {
            webViewRef = new WeakReference<>(webView);
        }
    }

    /**
     * On Android 5.x (API 21–22) this always reports alive. On other versions a non-null context
     * is cast to Activity and is dead once it is finishing.
     */
    private boolean isActivityAlive(Context context) {
        if (null == context) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // Android 5.x 不检查 isFinishing
            return true;
        } else {
            if (((Activity) context).isFinishing()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * 成功
     * <p>
     * success           boolean
     **/
    @Override
    public void sendSuccess() {
        // Sends {"success":true} through the callback channel.
        sendKeyValue("success", true);
    }

    @Override
    public void dispatchEvent(String eventName, JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            // Null name and data become "", so both keys are always present; the event is sent on
            // the callback channel through sendJsonEvent.
            json.put("eventName", eventName == null ? "" : eventName);
            json.put("data", data == null ? "" : data);
            sendJsonEvent(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * H5回调
     */
    @Override
    public void sendResponse(String status, Object data) {
        evaluateJs(JsBridge.buildDispatchScript(status, data));
    }

    /**
     * h5事件
     */
    @Override
    public void sendEvent(String eventName, Object data) {
        sendEventScript(eventName, FastJsonUtils.toJson(data));
    }

    @Override
    public void sendError(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            // If a put fails, whatever was added so far is still sent.
            json.put("error", code);
            json.put("errorMessage", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendJsonEvent(json);
    }

    /**
     * 传递k-v给JS
     */
    @Override
    public boolean sendKeyValue(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            // org.json removes the key on a null value, so sendKeyValue("k", null) sends {}.
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendJsonResult(json);
    }

    @Override
    public void sendStatus(String status) {
        evaluateJs(JsBridge.buildDispatchScript(status, new Object()));
    }

    @Override
    public void replyRaw(String message) {
        sendCallback(message);
    }


    @Override
    public String getPort() {
        return port;
    }

    @Override
    public boolean evaluateJs(String script) {
        // Logged before the checks, so scripts that are never run still appear in the log.
        Logger2.logRaw("sendToWeb: %s", script);
        if (null == this.webViewRef || null == this.webViewRef.get()) {
            Logger2.logRaw("sendToWeb: webview为null");
            return false;
        }

        if (isActivityAlive(this.webViewRef.get().getContext())) {
            return JsBridge.evaluateOnMainThread(this.webViewRef.get(), script);
        } else {
            Logger2.logRaw("sendToWeb: Context为null或者未继承框架Activity");
            return false;
        }
    }

    @Override
    public boolean callJsFunction(String function, String json) {
        return evaluateJs(String.format(CALLBACK_JS, function, json));
    }

    @Override
    public boolean sendCallback(String result) {
        return sendCallbackScript(result);
    }

    @Override
    public void reportError(String url, String originUrl) {
        JSONObject json = new JSONObject();
        try {
            // errorCode holds this responder's port, for example "3000" from dispatch, and
            // errorDescription receives dispatch's error message. The finally block sends the
            // event even if a put fails.
            json.put("errorCode", port);
            json.put("errorUrl", url);
            json.put("errorDescription", originUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            dispatchEvent("handleError", json);
        }
    }

    @Override
    public boolean sendJsonResult(JSONObject resultJson) {
        return sendCallback(resultJson.toString());
    }

    @Override
    public void sendJsonEvent(JSONObject eventJson) {
        replyRaw(eventJson.toString());
    }

    @Override
    public boolean sendResult(Object object) {
        try {
            // JSONObject and JSONArray are sent via toString and strings as given; anything else,
            // such as an H5CallBack from ResultFactory, goes through FastJsonUtils. A
            // serialization exception returns false.
            if (object instanceof JSONObject
                    || object instanceof JSONArray) {
                return sendCallback(object.toString());
            } else if (object instanceof String) {
                return sendCallback((String) object);
            } else {
                return sendCallback(FastJsonUtils.toJson(object));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean sendCallbackScript(String result) {
        return evaluateJs(String.format(NATIVE_MESSAGE_JS, port, result));
    }

    public boolean sendEventScript(String event, String data) {
        return evaluateJs(String.format(EVENT_JS, event, data));
    }
}
