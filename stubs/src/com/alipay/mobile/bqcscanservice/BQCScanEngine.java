// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice;

/** A decoding engine registered with the scan service for one scan type. */
public abstract class BQCScanEngine {

    /** Receives what the engine recognizes. */
    public interface EngineCallback {
    }

    protected EngineCallback callback;

    public void setResultCallback(EngineCallback callback) {
        this.callback = callback;
    }

    public EngineCallback getResultCallback() {
        return callback;
    }
}
