// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice;

/** Camera events of the scan service. */
public interface BQCScanCallback {
    void onParametersSetted(long handle);

    void onCameraOpened();

    void onSurfaceAvaliable();

    void onPreviewFrameShow();

    void onError(BQCScanError error);

    /** The autofocus run finished. */
    default void onCameraAutoFocus(boolean success) {
    }

    /** The camera is open and previewing. */
    default void onCameraReady() {
    }

    /** The light level suggests turning the torch on (autoOn) or off. */
    default void onOuterEnvDetected(boolean autoOn) {
    }
}
