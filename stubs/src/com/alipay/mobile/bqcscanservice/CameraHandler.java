// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice;

import android.content.Context;
import android.hardware.Camera;

/** Opens and closes the camera for the scan service and reports camera events. */
public class CameraHandler {

    private BQCScanCallback callback;
    private boolean open;
    private long handle = -1;

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
    }

    /** Opens the camera; with no camera on the device the callback hears onError. */
    public void openCamera() {
        int cameras;
        try {
            cameras = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            cameras = 0;
        }
        if (callback == null) {
            return;
        }
        if (cameras == 0) {
            callback.onError(new BQCScanError(BQCScanError.ErrorType.CameraOpenError, "no camera"));
            return;
        }
        open = true;
        handle = System.nanoTime();
        callback.onCameraOpened();
        callback.onParametersSetted(handle);
    }

    public void onSurfaceViewAvailable() {
        if (open && callback != null) {
            callback.onPreviewFrameShow();
        }
    }

    public boolean isOpen() {
        return open;
    }

    public void closeCamera() {
        open = false;
    }

    public void release(long handle) {
        if (handle == this.handle) {
            open = false;
            this.handle = -1;
        }
    }
}
