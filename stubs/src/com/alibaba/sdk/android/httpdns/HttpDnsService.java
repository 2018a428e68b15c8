// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served). No HTTPDNS server is asked:
// a host resolves to the IP a setting gives (HttpDns.putHostIp, for tests), else to nothing, so the app keeps the
// system DNS. Its options are kept.
package com.alibaba.sdk.android.httpdns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.ArrayList;

public interface HttpDnsService {
    void setCachedIPEnabled(boolean enabled);

    void setPreResolveAfterNetworkChanged(boolean enabled);

    void setPreResolveHosts(ArrayList<String> hosts);

    void setExpiredIPEnabled(boolean enabled);

    void setIPProbeList(java.util.List<IPProbeItem> items);

    void setDegradationFilter(DegradationFilter filter);

    /** The IP of host, or null when HTTPDNS has none (use the system DNS). */
    String getIpByHostAsync(String host);
}
