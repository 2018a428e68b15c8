/*
 * Holds one static, concurrent table that maps a request URL to a map of timing names and values.
 * TimingEventListener adds an entry at call end, and NetworkLogInterceptor finds an entry by URL
 * prefix, adds response times to it and merges it into its log. The name constants are the keys
 * used inside each entry and, once merged, in the log record.
 */
package o.e0.l.n.timing;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *     请求耗时统计容器
 */
public class TimingStore {
    public static final String CALL_START = "callStart";
    public static final String CALL_END = "callEnd";
    public static final String RESPONSE_DURATION = "responseDuration";
    public static final String DOMAIN_LOOKUP_START = "domainLookupStartDate";
    public static final String DOMAIN_LOOKUP_END = "domainLookupEndDate";
    public static final String CONNECT_START = "connectStartDate";
    public static final String CONNECT_END = "connectEndDate";
    public static final String SECURE_CONNECTION_START = "secureConnectionStartDate";
    public static final String SECURE_CONNECTION_END = "secureConnectionEndDate";
    public static final String REQUEST_START = "requestStartDate";
    public static final String REQUEST_END = "requestEndDate";
    public static final String RESPONSE_START = "responseStartDate";
    public static final String RESPONSE_END = "responseEndDate";
    /**
     * Keyed by full URL; getAll hands out this same live table, not a copy.
     */
    public static Map<String, Map<String, String>> timings = new ConcurrentHashMap<>();

    /**
     * 获取结束时间
     */
    public static String getCallEnd(String requestId) {
        // Returns "0" for an empty or unknown id; a known id without a callEnd entry gives null,
        // and neither TimingEventListener nor NetworkLogInterceptor writes callStart or callEnd.
        if (TextUtils.isEmpty(requestId) || !timings.containsKey(requestId))
            return "0";
        return timings.get(requestId).get(CALL_END);
    }

    /**
     * 获取开始时间
     */
    public static String getCallStart(String requestId) {
        if (TextUtils.isEmpty(requestId) || !timings.containsKey(requestId))
            return "0";
        return timings.get(requestId).get(CALL_START);
    }

    /**
     * 查找requestId以其开头的已记录key，找不到时返回空字符串
     */
    public static String findMatchingKey(String requestId) {
        if (TextUtils.isEmpty(requestId))
            return "";
        for (String key :
                timings.keySet()) {
            if (requestId.startsWith(key))
                return key;
        }
        return "";
    }

    public static Map<String, Map<String, String>> getAll() {
        return timings;
    }

    public static Map<String, String> getOrCreate(String requestId) {
        // An empty id gets an immutable empty map, so callers must not put into it.
        if (TextUtils.isEmpty(requestId))
            return Collections.emptyMap();
        Map<String, String> map = timings.get(requestId);
        if (map == null) {
            // The check is repeated under the class lock so that two threads asking for the same
            // new id get one shared map.
            synchronized (TimingStore.class) {
                map = timings.get(requestId);
                if (map == null) {
                    map = new ConcurrentHashMap<>(10);
                    timings.put(requestId, map);
                }
            }
        }
        return map;
    }
}
