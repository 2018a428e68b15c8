// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served). A share/sign-in SDK: a share starts the QQ
// app's share screen for a result when QQ is installed (else onError), and the returned activity result is passed on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** Error code of a share that could not start. */
    public static final int ERROR_SHARE_UNAVAILABLE = -6;

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context == null ? null : context.getApplicationContext());
    }

    public String getAppId() {
        return appId;
    }

    /** Whether the QQ app is installed on the device. */
    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE);
    }

    /** Hands the share to the QQ app; its answer comes back through onActivityResultData. */
    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
        if (activity == null || !isQQInstalled(activity)) {
            unavailable(listener);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ_PACKAGE);
        intent.putExtra("appid", appId);
        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    private static void unavailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_SHARE_UNAVAILABLE, "QQ share is not available", null));
        }
    }

    /** Passes a QQ share result on: cancel, or complete with the returned extras. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener == null || (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else {
            listener.onComplete(data == null ? null : data.getExtras());
        }
        return true;
    }
}
