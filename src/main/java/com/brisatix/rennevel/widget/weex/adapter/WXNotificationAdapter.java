/*
 * Bridges Weex page notifications to the app's notification systems. Register and remove calls
 * scope container-specific names to the calling page's id. Post fans one message out to three
 * channels: the Weex notification manager under the scoped name, and the web-view event manager
 * and the notification center under the raw name.
 */
package com.brisatix.rennevel.widget.weex.adapter;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.IWXObject;
import com.brisatix.weex.model.WeexResponse;

import java.util.Map;

import app.bridge.NotificationCenter;
import app.webview.host.EventManager;
import app.bridge.core.ResultFactory;
import app.weex.container.WeexNotificationManager;
import app.weex.container.WeexPageHost;

public class WXNotificationAdapter implements IWXObject {
    /**
     * Names containing the container marker get "_" plus the page id appended, e.g.
     * "a.sqb.weexcontainer.ready" on page "p1" becomes "a.sqb.weexcontainer.ready_p1". Null, empty
     * or other names are returned unchanged.
     */
    public static String getPageNotificationName(String pageId, String eventName) {
        String name = eventName;
        if (!TextUtils.isEmpty(eventName) && eventName.contains("sqb.weexcontainer")) {
            name = eventName + "_" + pageId;
        }

        return name;
    }

    @JSMethod
    public static void registerNotification(WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        final String name = (String) data.get("name");
        final String pageId = pageHost.getPageId();

        WeexNotificationManager.getInstance().registerNotification(pageId, getPageNotificationName(pageId, name), callback);
    }

    @JSMethod
    public static void removeNotification(WeexPageHost pageHost, String name, JSCallback callback) {
        final String pageId = pageHost.getPageId();
        WeexNotificationManager.getInstance().removeNotificationWithCallback(pageId, getPageNotificationName(pageId, name), callback);
    }

    @JSMethod
    public static void postNotification(WeexPageHost pageHost, Map<String, Object> data, JSCallback callback) {
        final String name = (String) data.get("name");
        final Object obj = data.get("obj");

        final String pageId = pageHost.getPageId();
        // The scoped name uses the poster's page id, so scoped notifications reach only listeners
        // registered from the same page id.
        WeexNotificationManager.getInstance().postNotificationWithData(getPageNotificationName(pageId, name), WeexResponse.data(obj));
        EventManager.getInstance().sendEventWithData(name, ResultFactory.newSuccessWithData(obj));
        NotificationCenter.getInstance().postNotificationWithData(name, obj);
    }

}
