/*
 * Routes page notification calls to the shared notification center: fetch removes a registration,
 * submit registers the callback under a name, and sync posts data. Names that contain a fixed page
 * marker are scoped per page by appending an underscore and the page id, so the same name on two
 * pages stays separate.
 */
package app.bridge.media;

import android.text.TextUtils;

import com.brisatix.weex.model.WeexResponse;

import java.util.Map;

import app.bridge.PageHost;
import app.bridge.NotificationCenter;
import app.bridge.core.ResultFactory;
import invoker.ResultListener2;
import app.module.component.RemoteFetcher;
import app.weex.container.WeexNotificationManager;
import app.webview.host.EventManager;

public class StorageModule2 implements RemoteFetcher {

    /**
     * E.g. a marked name on page 7 becomes name_7; empty or unmarked names come back unchanged.
     */
    private String applyPagePrefix(String pageId, String name){
        if (!TextUtils.isEmpty(name) && name.contains("brisatix.page")){
            name = name + "_" + pageId;
        }
        return name;
    }

    @Override
    public void fetch(PageHost host, String key, ResultListener2 callback) {
        String applyName = applyPagePrefix(host.getInstanceId(), key);
        NotificationCenter.getInstance().removeNotification(host.getInstanceId(), applyName);
    }

    @Override
    public void submit(PageHost host, Map<String, Object> data, ResultListener2 callback) {
        String name = (String) data.get("name");
        String applyName = applyPagePrefix(host.getInstanceId(), name);
        NotificationCenter.getInstance().registerNotification(host.getInstanceId(), applyName, callback);
    }

    /**
     * Only the notification center gets the scoped name; the web view event manager and the Weex
     * notification manager get the raw name, each wrapped in its own response type.
     */
    @Override
    public void sync(PageHost host, Map<String, Object> data, ResultListener2 callback) {
        String name = (String) data.get("name");
        String applyName = applyPagePrefix(host.getInstanceId(), name);
        Object o = data.get("obj");
        NotificationCenter.getInstance().postNotificationWithData(applyName, o);
        EventManager.getInstance().sendEventWithData(name, ResultFactory.newSuccessWithData(o));
        WeexNotificationManager.getInstance().postNotificationWithData(name, WeexResponse.data(o));
    }
}
