/*
 * Exposes, as the JS module "notification", three bridge methods that connect an H5 page to the
 * process-wide NotificationCenter. Observers are keyed by the calling host's instance id and the
 * notification name. A post from any page or from native code reaches each listener, which
 * forwards it to its own page as an event named after the notification. Each method answers its
 * own call with a success result at once.
 */
package com.brisatix.webview.module;

import com.brisatix.app.model.BrisatixError;

import org.json.JSONObject;

import app.bridge.NotificationCenter;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.bridge.core.ResultFactory;
import app.webview.host.WebViewHost;
import invoker.ResultListener2;

/**
 * Notifications for H5 pages: a page observes a named notification (each post is sent to it as
 * an event of that name), posts one to every observer, or stops observing.
 */
public class NotificationModule extends H5BaseModule {

    @Override
    public String moduleName() {
        return "notification";
    }

    @JsBridgeMethod
    public static void addNotificationObserver(WebViewHost host, JSONObject param, final BridgeResponder responder) {
        // optString gives an empty string when "name" is missing, so the observer is then
        // registered under the empty name.
        final String name = param.optString("name");
        // The listener keeps the responder, which is why it is final, and uses it for every later
        // event, long after this call has been answered.
        NotificationCenter.getInstance().registerNotification(host.getInstanceId(), name, new ResultListener2<Object>() {
            @Override
            public void onResponse(Object response) {
                responder.sendEvent(name, response);
            }

            @Override
            public void onError(BrisatixError error) {
                // A null error is reported with BrisatixError.UNKNOWN, and the notification name
                // goes along as the message.
                responder.sendError(error == null ? BrisatixError.UNKNOWN : error.code, name);
            }
        });
        responder.sendResult(ResultFactory.newSuccess());
    }

    @JsBridgeMethod
    public static void postNotification(WebViewHost host, JSONObject param, BridgeResponder responder) {
        Object data = param.opt("data");
        // Missing data is replaced by an empty Object, as in H5Manager.postNotification, so
        // listeners never receive null.
        NotificationCenter.getInstance().postNotificationWithData(param.optString("name"), data == null ? new Object() : data);
        responder.sendResult(ResultFactory.newSuccess());
    }

    @JsBridgeMethod
    public static void removeNotificationObserver(WebViewHost host, JSONObject param, BridgeResponder responder) {
        // Removal is keyed by this host's instance id, so other pages observing the same name keep
        // their listeners.
        NotificationCenter.getInstance().removeNotification(host.getInstanceId(), param.optString("name"));
        responder.sendResult(ResultFactory.newSuccess());
    }
}
