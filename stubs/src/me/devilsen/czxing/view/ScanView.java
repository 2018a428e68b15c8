// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.devilsen.czxing.code.BarcodeFormat;

/**
 * The scanner view: camera state plus the scan box. Without the native decoder no frame is analysed;
 * a code is reported when one is delivered (deliverResult) while scanning.
 */
public class ScanView extends FrameLayout {

    public static final int SCAN_MODE_MIX = 0;
    public static final int SCAN_MODE_TINY = 1;
    public static final int SCAN_MODE_BIG = 2;

    private final ScanBoxView scanBox;
    private ScanListener scanListener;
    private ScanListener.AnalysisBrightnessListener brightnessListener;
    private int scanMode;
    private boolean cameraOpen;
    private boolean scanning;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBox = new ScanBoxView(context);
        addView(scanBox, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ScanBoxView getScanBox() {
        return scanBox;
    }

    public void setScanMode(int mode) {
        this.scanMode = mode;
    }

    public void resetZoom() {
    }

    public void setScanListener(ScanListener listener) {
        this.scanListener = listener;
    }

    public void setAnalysisBrightnessListener(ScanListener.AnalysisBrightnessListener listener) {
        this.brightnessListener = listener;
    }

    /** Opens the camera; with no camera on the device the listener hears onOpenCameraError. */
    public void openCamera() {
        int cameras;
        try {
            cameras = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            cameras = 0;
        }
        cameraOpen = cameras > 0;
        if (!cameraOpen && scanListener != null) {
            scanListener.onOpenCameraError();
        }
    }

    public void closeCamera() {
        cameraOpen = false;
    }

    public void startScan() {
        scanning = true;
    }

    public void stopScan() {
        scanning = false;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** A code seen by the camera (tests): reported to the listener while scanning. */
    public void deliverResult(String text, BarcodeFormat format) {
        if (scanning && scanListener != null) {
            scanListener.onScanSuccess(text, format);
        }
    }

    /** Ambient brightness measured on the preview (tests): reported to the brightness listener. */
    public void deliverBrightness(boolean isDarkEnv) {
        if (brightnessListener != null) {
            brightnessListener.onAnalysisBrightness(isDarkEnv);
        }
    }

    public void onDestroy() {
        scanning = false;
        cameraOpen = false;
        scanListener = null;
        brightnessListener = null;
    }
}
