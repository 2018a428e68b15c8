package app.scan;

import android.hardware.Camera;

import com.alipay.mobile.bqcscanservice.BQCScanService;

/**
 * What the scan page's top view may ask of the scan service: the torch and the camera zoom.
 */
public class ServiceAdapter {

    private final BQCScanService scanService;

    public ServiceAdapter(BQCScanService scanService) {
        this.scanService = scanService;
    }

    public boolean isTorchOn() {
        return scanService != null && scanService.isTorchOn();
    }

    public void setTorch(boolean on) {
        if (scanService != null) {
            scanService.setTorch(on);
        }
    }

    /**
     * Zooms to the given share (0 to 1) of the camera's zoom range; does nothing without a camera
     * or zoom support.
     */
    public void zoomTo(float share) {
        Camera camera = scanService == null ? null : scanService.getCamera();
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        int zoom = Math.round(parameters.getMaxZoom() * Math.max(0f, Math.min(1f, share)));
        scanService.setZoom(zoom);
    }
}
