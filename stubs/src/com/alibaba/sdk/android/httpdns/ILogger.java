// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, not served). No HTTPDNS server is asked:
// a host resolves to the IP a setting gives (HttpDns.putHostIp, for tests), else to nothing, so the app keeps the
// system DNS. Its options are kept.
package com.alibaba.sdk.android.httpdns;

public interface ILogger {
    void log(String msg);
}
