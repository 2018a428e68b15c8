/*
 * Supplies the preview and overlay views ScanManager draws into, and receives its decoded results
 * and camera errors.
 */
package scan;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.brisatix.scan.view.APTextureView;
import com.brisatix.scan.view.ToolScanTopView;

public interface ScanViewHost {

    ToolScanTopView getTopView();

    APTextureView getTextureView();

    void onMaResult(MaScanResult result);

    void onScanQRCodeOpenCameraError();
}
