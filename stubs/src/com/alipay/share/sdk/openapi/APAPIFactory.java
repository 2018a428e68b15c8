// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A share SDK: the API reports Alipay
// as installed only when its package is on the device, and hands a request to the Alipay app when it is; Alipay's
// answer comes back to the app's apshare.ShareEntryActivity, whose intent handleIntent reads.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

public class APAPIFactory {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new IAPApi() {
            private SendMessageToZFB.Req lastReq;

            private PackageInfo alipay() {
                try {
                    return app.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public boolean isZFBAppInstalled() {
                return alipay() != null;
            }

            @Override
            public boolean isZFBSupportAPI() {
                return alipay() != null;
            }

            @SuppressWarnings("deprecation")
            @Override
            public int getZFBVersionCode() {
                PackageInfo info = alipay();
                return info == null ? 0 : info.versionCode;
            }

            /** Hands the message to the Alipay app; false when Alipay is not installed. */
            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                lastReq = req;
                if (req == null || req.message == null || alipay() == null) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(ALIPAY_PACKAGE)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("appId", appId)
                        .putExtra("transaction", req.transaction)
                        .putExtra("scene", req.scene)
                        .putExtra("title", req.message.title)
                        .putExtra("description", req.message.description);
                if (req.message.mediaObject instanceof APTextObject) {
                    intent.putExtra(Intent.EXTRA_TEXT, ((APTextObject) req.message.mediaObject).text);
                } else if (req.message.mediaObject instanceof APWebPageObject) {
                    intent.putExtra(Intent.EXTRA_TEXT, ((APWebPageObject) req.message.mediaObject).webpageUrl);
                }
                app.startActivity(intent);
                return true;
            }

            /** Alipay answers with the extras "errCode", "errStr" and the request's "transaction". */
            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                SendMessageToZFB.Resp resp = new SendMessageToZFB.Resp();
                resp.errCode = intent.getIntExtra("errCode", 0);
                resp.errStr = intent.getStringExtra("errStr");
                resp.transaction = intent.getStringExtra("transaction");
                handler.onResp(resp);
                return true;
            }

            @Override
            public String toString() {
                return "IAPApi(" + appId + ", last=" + (lastReq == null ? null : lastReq.transaction) + ")";
            }
        };
    }
}
