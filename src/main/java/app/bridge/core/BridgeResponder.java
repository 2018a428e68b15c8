/*
 * Channel through which bridge code answers the page. dispatch builds one WebResponder per call,
 * bound to the port parsed from the request URL, and passes it to the sync method or ApiHandler.
 * Its methods send results, raw strings, events and errors, or run arbitrary script in the
 * WebView.
 */
package app.bridge.core;

import org.json.JSONObject;

public interface BridgeResponder {
    /**
     * 成功
     * <p>
     * success           boolean
     **/
    void sendSuccess();

    void dispatchEvent(String eventName, JSONObject data);

    /**
     * H5回调
     */
    void sendResponse(String status, Object data);

    /**
     * h5事件
     */
    void sendEvent(String eventName, Object data);

    void sendError(int code, String msg);

    /**
     * 传递k-v给JS
     */
    boolean sendKeyValue(String key, Object value);

    void sendStatus(String status);

    void replyRaw(String message);

    String getPort();

    boolean evaluateJs(String script);

    boolean callJsFunction(String function, String json);

    boolean sendCallback(String result);

    void reportError(String url, String originUrl);

    boolean sendJsonResult(JSONObject resultJson);

    void sendJsonEvent(JSONObject eventJson);

    boolean sendResult(Object object);
}
