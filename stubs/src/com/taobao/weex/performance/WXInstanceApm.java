// Stand-in for the Weex SDK's per-instance performance record (com.taobao.android:weex_sdk, not served).
// Keeps the network results reported for the instance.
package com.taobao.weex.performance;

import java.util.ArrayList;
import java.util.List;

public class WXInstanceApm {
    public final String instanceId;
    public int netSuccessCount;
    public int netFailCount;
    public final List<String> netFailMessages = new ArrayList<>();

    public WXInstanceApm(String instanceId) {
        this.instanceId = instanceId;
    }

    /** Counts one network request of the page as succeeded or failed. */
    public void actionNetResult(boolean succeed, String errorCode) {
        if (succeed) {
            netSuccessCount++;
        } else {
            netFailCount++;
            netFailMessages.add(errorCode);
        }
    }
}
