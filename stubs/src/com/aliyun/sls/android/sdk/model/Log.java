// Stand-in for the Aliyun Log Service (SLS) Android SDK (com.aliyun.openservices:aliyun-log-android-sdk, not served):
// the same PutLogs call over HTTP (JSON body, HMAC-SHA1 signed) for the members this app calls.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log: key/value contents plus its __time__ (seconds, an Integer). */
public class Log {

    private final Map<String, Object> mContent = new LinkedHashMap<>();

    public Log() {
        mContent.put("__time__", (int) (System.currentTimeMillis() / 1000));
    }

    public void PutTime(int time) {
        mContent.put("__time__", time);
    }

    public void PutContent(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        mContent.put(key, value == null ? "" : value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
