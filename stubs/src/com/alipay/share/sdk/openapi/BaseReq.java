// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A request Alipay sends to the app.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
