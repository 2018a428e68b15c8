// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served). No HTTPDNS server is asked:
// a host resolves to the IP a setting gives (HttpDns.putHostIp, for tests), else to nothing, so the app keeps the
// system DNS. Its options are kept.
package com.alibaba.sdk.android.httpdns.probe;

/** A host (url) and port whose resolved IPs are probed. */
public class IPProbeItem {
    private final String hostName;
    private final int port;

    public IPProbeItem(String hostName, int port) {
        this.hostName = hostName;
        this.port = port;
    }

    public String getHostName() {
        return hostName;
    }

    public int getPort() {
        return port;
    }
}
