// Stand-in for the Weex SDK (com.taobao.android:weex_sdk, not served; its JS engine is native). Same API for
// the members this app calls. There is no JS engine here: rendering a bundle reports an exception to the
// render listener, so the app shows its error page.
package com.taobao.weex.bridge;

import com.taobao.weex.dom.CSSShorthand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The JS bridge. Layout values set on a node are kept (by instance and ref) for the page to read. */
public class WXBridgeManager {

    private static final WXBridgeManager INSTANCE = new WXBridgeManager();

    private final Map<String, Float> positions = new ConcurrentHashMap<>();

    public static WXBridgeManager getInstance() {
        return INSTANCE;
    }

    public void setPosition(String instanceId, String ref, CSSShorthand.EDGE edge, float value) {
        positions.put(instanceId + "/" + ref + "/" + edge.name(), value);
    }

    public void setStyleHeight(String instanceId, String ref, float value) {
        positions.put(instanceId + "/" + ref + "/height", value);
    }

    public Float getPosition(String instanceId, String ref, CSSShorthand.EDGE edge) {
        return positions.get(instanceId + "/" + ref + "/" + edge.name());
    }
}
