/*
 * Callback for one named bridge API, registered through JsBridge.registerHandler and looked up by
 * dispatch.
 */
package app.bridge.core;

import app.webview.host.WebViewHost;

import org.json.JSONObject;

public interface ApiHandler {

    void invoke(WebViewHost host, JSONObject params, BridgeResponder responder);
}
