// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). What the app's
// apshare.ShareEntryActivity implements: IAPApi.handleIntent calls it back with what Alipay sent.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
