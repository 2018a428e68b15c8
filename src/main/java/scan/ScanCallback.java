package scan;

import me.devilsen.czxing.code.BarcodeFormat;

/**
 * Receives scan results, ambient light changes and camera open failures from ScanHelper.
 */
public interface ScanCallback {

    /**
     * 扫码结果
     *
     * @param result 结果
     * @param format 格式
     */
    void onScanResult(String result, BarcodeFormat format);

    /**
     * 环境光改变
     *
     * @param dark 是否暗光
     */
    void onCameraAmbientBrightnessChanged(boolean dark);

    void onScanQRCodeOpenCameraError();
}
