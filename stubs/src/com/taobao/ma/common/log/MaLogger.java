// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.taobao.ma.common.log;

public class MaLogger {
    private static final String TAG = "MaScan";

    public static void d(String tag, String msg) {
        android.util.Log.d(TAG, tag + ": " + msg);
    }
}
