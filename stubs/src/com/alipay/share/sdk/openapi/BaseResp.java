// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). Alipay's answer to the app's request:
// errCode 0 shared, -2 cancelled by the user, other codes failed.
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
}
