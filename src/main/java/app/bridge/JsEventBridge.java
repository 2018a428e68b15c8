/*
 * Turns page and app events into two kinds of delivery. Toolbar clicks, back presses and the other
 * UI on* events go to a ResultListener2 held in this object's own map under a fixed key. App
 * foreground and background, page result and view lifecycle events are broadcast through the
 * NotificationCenter singleton, the lifecycle ones under a name ending with the instance id.
 * Events without data send a new Object; toolbar clicks send their id wrapped in a map.
 */
package app.bridge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import invoker.ResultListener2;

public class JsEventBridge implements JsEventListener {

    /**
     * Callbacks keyed by fixed event names such as "OnClickTbRight". There is one callback per
     * key, and a later registerCallback replaces the earlier one.
     */
    public HashMap<String, ResultListener2> callbacks;

    public JsEventBridge() {
        this.callbacks = new HashMap<String, ResultListener2>();
    }

    public boolean hasCallback(String key) {
        return callbacks.containsKey(key);
    }

    public void removeCallback(String key) {
        if (callbacks.containsKey(key)) {
            callbacks.remove(key);
        }
    }

    /**
     * Drops every page and native registration for the instance in NotificationCenter, so later
     * notifications for it reach no one.
     */
    public void destroyPage(String instanceId) {
        NotificationCenter.getInstance().removeNotifications(instanceId);
        NotificationCenter.getInstance().removeNativeNotifications(instanceId);
    }

    @Override
    public void onAppEnterBackground() {
        // App-wide events carry no instance suffix, so every instance registered under the bare
        // name receives them.
        postNotification("sAppEnterBackground", new Object());
    }

    @Override
    public void onAppEnterForeground() {
        postNotification("sAppEnterForeground", new Object());
    }

    @Override
    public void onChooseFile(Object data) {
        dispatchCallback("OnChooseFile", data);
    }

    @Override
    public void onClickTbRight(int id) {
        // The id is wrapped as a one-entry map; for example, id 2 gives {index=2}.
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("index", id);
        dispatchCallback("OnClickTbRight", map);
    }

    @Override
    public void onChoosePic(Object data) {
        dispatchCallback("OnChoosePic", data);
    }

    @Override
    public void onSearch(Object data) {
        dispatchCallback("OnSearch", data);
    }

    @Override
    public void onClickTbLeft(int id) {
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("index", id);
        dispatchCallback("OnClickTbLeft", map);
    }

    @Override
    public void onClickTbBack() {
        dispatchCallback("OnClickTbBack", new Object());
    }

    @Override
    public void onClickBack() {
        dispatchCallback("OnClickBack", new Object());
    }

    @Override
    public void onClickTbTitle(int id) {
        Map<String, Object> map = new HashMap<String, Object>(1);
        map.put("index", id);
        dispatchCallback("OnClickTbTitle", map);
    }

    @Override
    public void onScanCode(Object data) {
        dispatchCallback("OnScanCode", data);
    }

    @Override
    public void onPay(Object data) {
        dispatchCallback("OnPay", data);
    }

    @Override
    public void onClickTbClose() {
        dispatchCallback("OnClickTbClose", new Object());
    }

    @Override
    public void onChooseContact(Object data) {
        dispatchCallback("OnChooseContact", data);
    }

    @Override
    public void onNetChanged(Object data) {
        dispatchCallback("OnNetChanged", data);
    }

    @Override
    public void onPageDestroy(String identity) {
        // The identity is appended, e.g. "abc" gives "brisatix.page.viewdestroy_abc", so only
        // listeners registered under that exact name are reached.
        String key = "brisatix.page.viewdestroy_" + identity;
        postNotification(key, new Object());
    }

    @Override
    public void onTitleChanged(Object data) {
        dispatchCallback("OnTitleChanged", data);
    }

    @Override
    public void onSwipeRefresh() {
        dispatchCallback("OnSwipeRefresh", new Object());
    }

    @Override
    public void onShare(Object data) {
        dispatchCallback("OnShare", data);
    }

    @Override
    public void onPageResult(Object data) {
        // Unlike the other data events, the page result is broadcast through NotificationCenter
        // rather than the local callback map.
        postNotification("sPageResultCallBack", data);
    }

    @Override
    public void onViewWillDisappear(String instanceId) {
        // The event name is the prefix plus the instance id, built the same way as the destroy
        // event above.
        String eventName = "brisatix.page.viewwilldisappear_" + instanceId;
        postNotification(eventName, new Object());
    }

    @Override
    public void onViewWillAppear(String instanceId) {
        String eventName = "brisatix.page.viewwillappear_" + instanceId;
        postNotification(eventName, new Object());
    }

    @Override
    public void onViewDidAppear(String instanceId) {
        String eventName = "brisatix.page.viewdidappear_" + instanceId;
        postNotification(eventName, new Object());
    }

    @Override
    public void onViewDidDisappear(String instanceId) {
        String eventName = "brisatix.page.viewdiddisappear_" + instanceId;
        postNotification(eventName, new Object());
    }

    public void registerCallback(String key, ResultListener2 callback) {
        callbacks.put(key, callback);
    }

    public void dispatchCallback(String key, Object data) {
        // Silently skips empty keys, unregistered keys and keys mapped to null.
        if (!TextUtils.isEmpty(key) && hasCallback(key) && callbacks.get(key) != null) {
            callbacks.get(key).onResponse(data);
        }
    }

    public void postNotification(String eventName, Object data) {
        // The callback is null, so a name with no listeners produces no error report.
        NotificationCenter.getInstance().postNotificationWithCallback(eventName, data, null);
    }
}
