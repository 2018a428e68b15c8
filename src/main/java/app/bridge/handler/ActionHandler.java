/*
 * Contract for handlers that run an action and can also subscribe or unsubscribe, each step given
 * the host, JSON params and a responder.
 */
package app.bridge.handler;

import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;

import org.json.JSONObject;

public interface ActionHandler {

    void invoke(WebViewHost host, JSONObject params, BridgeResponder responder);

    void subscribe(WebViewHost host, JSONObject params, BridgeResponder responder);

    void unsubscribe(WebViewHost host, JSONObject params, BridgeResponder responder);
}
