package app.core.offline.util;

import android.content.Context;

/**
 * Local Weex bundles: a bundle key such as "local/device/list" or "/device/list" names the
 * bundle "device/list.js" (the form the pages' weex_url takes, e.g. "mine.js").
 */
public class WeexPathUtil {

    public static String getWeexPath(Context context, String key) {
        String path = key.trim();
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.startsWith("local/")) {
            path = path.substring("local/".length());
        }
        return path.endsWith(".js") ? path : path + ".js";
    }
}
