// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.mascanengine;

/** Frame statistics of the MA engine. */
public interface IOnMaSDKDecodeInfo {
    void onGetAvgGray(int avgGray);

    void onGetMaProportion(float proportion);
}
