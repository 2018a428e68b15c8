// Stand-in for the Alipay mPaaS scan SDK (com.alipay.mobile.bqcscanservice / mascanengine, com.taobao.ma; not
// served, its decoder is native). Camera state follows the device's cameras; no frame is decoded: a code is
// reported when a test delivers one (MPaasScanServiceImpl.deliverResult / MaAnalyzeAPI.setNextResult).
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.view.TextureView;

import java.util.HashMap;
import java.util.Map;

/** The scan service: engines by scan type, the current type, enable flag, region, zoom and torch. */
public abstract class BQCScanService {

    protected final Map<String, BQCScanEngine> engines = new HashMap<>();
    protected final CameraHandler cameraHandler = new CameraHandler();
    protected volatile String scanType;
    protected volatile boolean scanEnable;
    protected boolean torchOn;
    protected int zoom;
    protected Rect scanRegion;
    protected TextureView display;

    public void serviceInit() {
    }

    public void serviceOut() {
        engines.clear();
        scanEnable = false;
        cameraHandler.closeCamera();
    }

    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    /** The open camera: none here (no preview camera is driven). */
    public Camera getCamera() {
        return null;
    }

    public boolean regScanEngine(String type, Class<? extends BQCScanEngine> engineClass,
                                 BQCScanEngine.EngineCallback callback) {
        try {
            BQCScanEngine engine = engineClass.getDeclaredConstructor().newInstance();
            engine.setResultCallback(callback);
            engines.put(type, engine);
            if (scanType == null) {
                scanType = type;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public void setScanType(String type) {
        this.scanType = type;
    }

    public String getScanType() {
        return scanType;
    }

    public void setScanEnable(boolean enable) {
        this.scanEnable = enable;
    }

    public boolean getScanEnable() {
        return scanEnable;
    }

    public void setDisplay(TextureView textureView) {
        this.display = textureView;
    }

    public void setScanRegion(Rect region) {
        this.scanRegion = region;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public void setTorch(boolean on) {
        this.torchOn = on;
    }
}
