/*
 * Records an analytics event, named by name, through the Analytics tracker, with the params map
 * converted to a JSONObject.
 */
package app.bridge.media;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

import app.module.component.SdkInitializer;
import sound.cache.Analytics;

/**
 * 数据采集模块
 */
public class TrackingModule implements SdkInitializer {

    @Override
    public void init(Context context, Map<String, Object> data) {
        String name = (String) data.get("name");
        Map<String, Object> map = (Map<String, Object>) data.get("params");
        // The event is dropped when no tracker is set.
        if (Analytics.getInstance().getTracker() != null) {
            Analytics.getInstance().getTracker().track(name, new JSONObject(map));
        }
    }
}
