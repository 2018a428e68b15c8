// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice;

public class BQCScanError {

    public enum ErrorType {
        initEngineError, CameraOpenError, CameraPreviewError
    }

    public final ErrorType errorType;
    public final String msg;

    public BQCScanError(ErrorType errorType, String msg) {
        this.errorType = errorType;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return errorType + ": " + msg;
    }
}
