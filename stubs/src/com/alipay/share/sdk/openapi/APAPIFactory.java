// Stand-in for the Alipay share SDK (com.alipay.share.sdk.openapi, not served). A share SDK: nothing reaches
// Alipay; the API reports Alipay as installed only when its package is on the device, and keeps the last request.
package com.alipay.share.sdk.openapi;

import android.content.Context;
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

            /** No Alipay client is reached here: the request is kept and reported as not sent. */
            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                lastReq = req;
                return false;
            }

            @Override
            public String toString() {
                return "IAPApi(" + appId + ", last=" + (lastReq == null ? null : lastReq.transaction) + ")";
            }
        };
    }
}
