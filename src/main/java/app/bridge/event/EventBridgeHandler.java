/*
 * Relays a named event from one page to native listeners and lets pages subscribe to such events.
 * invoke parses the request's "data" string into a map and posts that same map under the event
 * name to three channels: the web-view event manager as a success result, the Weex notification
 * manager as a Weex response, and the notification center unchanged. subscribe registers the
 * responder with the event manager under the host's instance id and the event name, and
 * unsubscribe removes that same pairing.
 */
package app.bridge.event;

import com.alibaba.fastjson.TypeReference;
import com.brisatix.weex.model.WeexResponse;

import java.util.Map;

import app.bridge.NotificationCenter;
import app.bridge.core.BridgeResponder;
import app.bridge.core.ResultFactory;
import app.bridge.handler.ActionHandler;
import app.json.FastJsonUtils;
import app.webview.host.EventManager;
import app.webview.host.WebViewHost;
import app.weex.container.WeexNotificationManager;

import org.json.JSONObject;

public class EventBridgeHandler implements ActionHandler {

    @Override
    public void invoke(WebViewHost host, JSONObject request, BridgeResponder responder) {
        String eventName = request.optString("eventName");
        String rawData = request.optString("data");

        // One parsed map feeds all three posts, and each channel wraps it in its own way.
        Map<String, Object> data = FastJsonUtils.parseObjectWithType(rawData, new TypeReference<Map<String, Object>>() {
        }.getType());

        EventManager manager = EventManager.getInstance();
        Object packedData = ResultFactory.newSuccessWithData(data);
        manager.sendEventWithData(eventName, packedData);
        WeexNotificationManager.getInstance().postNotificationWithData(eventName, WeexResponse.data(data));
        NotificationCenter.getInstance().postNotificationWithData(eventName, data);
    }

    @Override
    public void subscribe(WebViewHost host, JSONObject request, BridgeResponder responder) {
        String eventName = request.optString("eventName");
        EventManager.getInstance().registerEvent(host.getInstanceId(), eventName, responder);
    }

    @Override
    public void unsubscribe(WebViewHost host, JSONObject request, BridgeResponder responder) {
        String eventName = request.optString("eventName");
        EventManager.getInstance().unregisterEvent(host.getInstanceId(), eventName, responder);
    }
}
