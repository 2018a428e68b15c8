// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A share SDK: nothing reaches
// Alipay; the API reports Alipay as installed only when its package is on the device, and keeps the last request.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean isZFBSupportAPI();

    int getZFBVersionCode();

    boolean sendReq(SendMessageToZFB.Req req);

    /** Alipay's answer, as it starts the app's apshare.ShareEntryActivity: handed to handler.onResp; false when the intent holds none. */
    boolean handleIntent(android.content.Intent intent, IAPAPIEventHandler handler);
}
