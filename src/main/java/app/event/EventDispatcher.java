/*
 * Sends a named event to three listener registries: EventManager for H5 pages,
 * WeexNotificationManager for Weex pages and NotificationCenter for native code. Each registry
 * gets the payload wrapped in the result type it expects. initSinks clears the same three
 * registries.
 */
package app.event;

import com.brisatix.weex.model.WeexResponse;

import app.bridge.NotificationCenter;
import app.bridge.core.ResultFactory;
import app.webview.host.EventManager;
import app.weex.container.WeexNotificationManager;

public class EventDispatcher {

    /**
     * Calls clear on the same three registries that emitEventData posts to, in the same order.
     */
    public static void initSinks() {
        EventManager.getInstance().clear();
        WeexNotificationManager.getInstance().clear();
        NotificationCenter.getInstance().clear();
    }

    /**
     * send event
     *
     * @param eventName eventName
     */
    public static void emitEvent(String eventName) {
        // Passes a fresh empty Object, so every sink receives a non-null payload rather than null.
        emitEventData(eventName, new Object());
    }

    /**
     * send event
     *
     * @param eventName eventName
     * @param data      data
     */
    public static void emitEventData(String eventName, Object data) {
        // H5
        EventManager.getInstance().sendEventWithData(eventName, ResultFactory.newSuccessWithData(data));
        // WEEX
        WeexNotificationManager.getInstance().postNotificationWithData(eventName, WeexResponse.data(data));
        // NATIVE
        NotificationCenter.getInstance().postNotificationWithData(eventName, data);
    }
}
