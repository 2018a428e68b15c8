/*
 * Forwards a tab style change from a page to the rest of the app: the icon, title and instanceId
 * from the data map are packed into an EventTabStyleChange and posted on the default RxBus.
 */
package app.bridge.media;

import com.brisatix.rennevel.events.EventTabStyleChange;
import com.brisatix.util.rx.RxBus;

import app.bridge.PageHost;
import app.module.component.Dispatcher;

import java.util.Map;

/**
 * 底部bar模块
 */
public class TabBarModule implements Dispatcher {
    @Override
    public void dispatch(PageHost host, Map<String, Object> data) {
        EventTabStyleChange change = new EventTabStyleChange()
                .setIcon((String) data.get("icon"))
                .setTitle((String) data.get("title"))
                .setInstanceId((String) data.get("instanceId"));
        RxBus.getDefault().post(change);
    }
}
