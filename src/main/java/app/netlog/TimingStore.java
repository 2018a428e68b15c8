/*
 * Process-wide store of timing maps keyed by request url, shared between TimingListener and
 * LogInterceptor. TimingListener puts a map for each finished call. LogInterceptor finds a key by
 * url prefix, then reads and extends the matching map. The constants name the timing keys, and
 * getCallStart and getCallEnd read the callStart and callEnd entries.
 */
package app.netlog;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 网络请求时间数据集合
 */
public class TimingStore
{
    public final static String CALL_START = "callStart";
    public final static String CALL_END = "callEnd";
    public final static String RESPONSE_DURATION = "responseDuration";

    public final static String DOMAIN_LOOKUP_START = "domainLookupStartDate";
    public final static String DOMAIN_LOOKUP_END = "domainLookupEndDate";

    public final static String CONNECT_START = "connectStartDate";
    public final static String CONNECT_END = "connectEndDate";

    public final static String SECURE_CONNECTION_START = "secureConnectionStartDate";
    public final static String SECURE_CONNECTION_END = "secureConnectionEndDate";

    public final static String REQUEST_START = "requestStartDate";
    public final static String REQUEST_END = "requestEndDate";

    public final static String RESPONSE_START = "responseStartDate";
    public final static String RESPONSE_END = "responseEndDate";

    // Map<String, Map<String, String>>
    // 每一次请求的结果，都对应着用于一个集合 Map<String, String>
    // Key = 请求的url
    // Value = 数据内容
    public static Map<String, Map<String, String>> timings = new ConcurrentHashMap<>();

    /**
     * Returns the live map, so changes made through it go straight into the store.
     */
    public static Map<String, Map<String, String>> getAllTimings()
    {
        return timings;
    }

    /**
     * 获取指定url请求对应的数据集合
     *
     * @param key key
     * @return Value
     */
    public static Map<String, String> getOrCreateTimings(String key)
    {
        // Null or empty keys get an immutable empty map, which throws
        // UnsupportedOperationException on put. LogInterceptor writes only after checking that the
        // key is non-empty.
        if (TextUtils.isEmpty(key))
            return Collections.emptyMap();

        Map<String, String> map = timings.get(key);
        if (null == map)
        {
            // Double-checked creation: the second get under the class lock stops two threads from
            // each putting a fresh map, which would let one of them lose its entries.
            synchronized (TimingStore.class)
            {
                map = timings.get(key);
                if (null == map)
                {
                    map = new ConcurrentHashMap<>(10);
                    timings.put(key, map);
                }
            }
        }
        return map;
    }


    /**
     * Returns the first stored key that is a prefix of url, in the map's iteration order, or ""
     * when none matches. For example, a stored "/api" matches the url "/api/user?id=1".
     */
    public static String findKeyPrefix(String url)
    {
        if (TextUtils.isEmpty(url))
            return "";

        Set<String> allKeys = timings.keySet();
        for (String key : allKeys)
        {
            if (url.startsWith(key))
            {
                return key;
            }
        }
        return "";
    }



    public static String getCallStart(String key)
    {
        // Defaults to "0" for a missing key. A known key whose map has no callStart entry returns
        // null.
        String startDate = "0";
        if (!TextUtils.isEmpty(key) && timings.containsKey(key))
        {
            startDate = timings.get(key).get(CALL_START);
        }
        return startDate;
    }

    public static String getCallEnd(String key)
    {
        // Same rules as getCallStart, applied to the callEnd entry.
        String endDate = "0";
        if (!TextUtils.isEmpty(key) && timings.containsKey(key))
        {
            endDate = timings.get(key).get(CALL_END);
        }
        return endDate;
    }



}
