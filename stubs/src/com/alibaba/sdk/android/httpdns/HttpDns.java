// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served). No HTTPDNS server is asked:
// a host resolves to the IP a setting gives (HttpDns.putHostIp, for tests), else to nothing, so the app keeps the
// system DNS. Its options are kept.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import com.alibaba.sdk.android.httpdns.log.HttpDnsLog;
import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike Aliyun's SDK, which uses these options to steer its lookups, the service stores each
 * option but reads only the degradation filter: pre-resolve hosts, probe lists and the cached or
 * expired IP switches change nothing, getService ignores its context and keeps one Service per
 * account id, and getIpByHostAsync returns only what putHostIp stored.
 */
public class HttpDns {

    private static final Map<String, String> HOST_IPS = new ConcurrentHashMap<>();
    private static final Map<String, HttpDnsService> SERVICES = new ConcurrentHashMap<>();

    /** Setting (tests): the IP HTTPDNS answers for host; a null ip removes it. */
    public static void putHostIp(String host, String ip) {
        if (ip == null) {
            HOST_IPS.remove(host);
        } else {
            HOST_IPS.put(host, ip);
        }
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return SERVICES.computeIfAbsent(accountId, id -> new Service());
    }

    private static final class Service implements HttpDnsService {
        private volatile DegradationFilter degradationFilter;
        private volatile List<String> preResolveHosts = new ArrayList<>();
        private volatile List<IPProbeItem> probeItems = new ArrayList<>();
        private volatile boolean cachedIPEnabled;
        private volatile boolean expiredIPEnabled;
        private volatile boolean preResolveAfterNetworkChanged;

        @Override
        public void setCachedIPEnabled(boolean enabled) {
            cachedIPEnabled = enabled;
        }

        @Override
        public void setPreResolveAfterNetworkChanged(boolean enabled) {
            preResolveAfterNetworkChanged = enabled;
        }

        @Override
        public void setPreResolveHosts(ArrayList<String> hosts) {
            preResolveHosts = hosts == null ? new ArrayList<>() : new ArrayList<>(hosts);
        }

        @Override
        public void setExpiredIPEnabled(boolean enabled) {
            expiredIPEnabled = enabled;
        }

        @Override
        public void setIPProbeList(List<IPProbeItem> items) {
            probeItems = items == null ? new ArrayList<>() : new ArrayList<>(items);
        }

        @Override
        public void setDegradationFilter(DegradationFilter filter) {
            degradationFilter = filter;
        }

        @Override
        public String getIpByHostAsync(String host) {
            DegradationFilter filter = degradationFilter;
            if (host == null || (filter != null && filter.shouldDegradeHttpDNS(host))) {
                return null;
            }
            String ip = HOST_IPS.get(host);
            HttpDnsLog.log("getIpByHostAsync " + host + " -> " + ip);
            return ip;
        }
    }
}
