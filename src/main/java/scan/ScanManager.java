/*
 * Drives a scanning service and its camera and shows results in a host that owns the preview and
 * overlay views. initialize builds the service, its adapter, camera handler and controller;
 * setupViews attaches the overlay; resume opens the camera through startCamera. Camera callbacks
 * then arrive in scanCallback: reported parameters bind the preview surface and register the
 * engine, and each shown preview frame applies the scan region. Decoded codes come back through
 * the engine callback made by createEngineCallback and go to the host. pause and destroy undo
 * this; the fields state, resultReceived, parametersSet and cameraHandle carry state between these
 * steps.
 */
package scan;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.WindowManager;

import app.scan.ScanController;
import app.scan.ServiceAdapter;
import app.util.log.AppLog;

import com.alipay.mobile.bqcscanservice.BQCScanCallback;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanError;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.impl.MPaasScanServiceImpl;
import com.alipay.mobile.mascanengine.IOnMaSDKDecodeInfo;
import com.alipay.mobile.mascanengine.MaScanCallback;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.brisatix.scan.model.ScanType;
import com.brisatix.scan.view.APTextureView;
import com.brisatix.scan.view.ToolScanTopView;

public class ScanManager implements ScanController.EngineCallbackFactory {

    public Activity activity;
    public ScanViewHost viewHost;
    public ServiceAdapter serviceAdapter;

    public MPaasScanServiceImpl scanService;
    public ScanController controller;
    public CameraHandler cameraHandler;

    /**
     * bindSurface does nothing until this is true, so the surface is bound only after the camera
     * reports its parameters.
     */
    public boolean parametersSet;
    public ScanType scanType = ScanType.SCAN_MA;

    /**
     * Computed on the first shown preview frame and reused on later frames.
     */
    public Rect scanRegion;

    /**
     * Set once a result arrives; while true, resume does not reopen the camera.
     */
    public boolean resultReceived = false;

    /**
     * Handle reported in onParametersSetted and given back to cameraHandler.release in pause; -1
     * before any report.
     */
    public long cameraHandle = -1;

    /**
     * Camera callbacks return early while this is -1, so events arriving after pause are dropped.
     */
    public int state = 0;//-1==onPause,1==onResume
    /**
     * While true, resume does not open the camera; pause resets it to false.
     */
    public boolean foreground = false;
    public boolean cameraEnabled = false;//是否允许打开相机


    public ToolScanTopView.TopViewCallback topViewCallback = new ToolScanTopView.TopViewCallback() {

        @Override
        public void onTouchFocus() {
        }

        @Override
        public void onStopPreview(boolean isFinished) {
            stopCamera();
        }

        // Returns the state read back from the service after the change rather than the requested
        // one, and false when there is no service.
        @Override
        public boolean toggleTorch() {
            if (scanService != null) {
                boolean isTorchOn = scanService.isTorchOn();
                scanService.setTorch(!isTorchOn);
                return scanService.isTorchOn();
            } else {
                return false;
            }
        }

        @Override
        public void onResultReceived() {
            resultReceived = true;
        }

        @Override
        public void onCameraAvailableChanged(boolean cameraAvailable) {
        }

        // Opens the camera only when the service holds none, so a repeated start does not open it
        // twice.
        @Override
        public void startPreview() {
            if (controller == null) {
                controller = new ScanController();
                controller.attachScanService(scanService);
            }

            if (scanService != null && scanService.getCamera() == null) {
                startCamera();
            }
        }
    };

    /**
     * Needs initialize to have run, since both cameraHandler and controller are used without null
     * checks.
     */
    public void stopCamera() {
        cameraHandler.closeCamera();
        controller.pauseScan();
    }


    /**
     * These callbacks may arrive off the UI thread, so work that touches views is posted with
     * runOnUiThread and skipped once the activity is finishing.
     */
    public BQCScanCallback scanCallback = new BQCScanCallback() {

        @Override
        public void onParametersSetted(final long handle) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stores the handle for pause to release and marks parameters set, then
                        // binds the surface now that the camera is ready.
                        cameraHandle = handle;
                        parametersSet = true;
                        bindSurface(viewHost.getTextureView(), parametersSet);
                    }
                });
            }
        }

        @Override
        public void onCameraOpened() {
            if (state == -1) {
                return;
            }

        }

        @Override
        public void onSurfaceAvaliable() {
            if (state == -1) {
                return;
            }
            if (scanService != null) {
                cameraHandler.onSurfaceViewAvailable();
            }
        }

        @Override
        public void onPreviewFrameShow() {
            if (state == -1) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyScanRegion();
                }
            });
        }

        @Override
        public void onError(BQCScanError bqcScanError) {
            AppLog.error("onError()");
            if (state == -1) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }
            // After reporting the error to the host and the overlay, the activity is finished, so
            // scanning ends here.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewHost.onScanQRCodeOpenCameraError();
                    viewHost.getTopView().onCameraError();
                    activity.finish();
                }
            });
        }

        @Override
        public void onCameraAutoFocus(boolean success) {
        }

        @Override
        public void onCameraReady() {

        }

        @Override
        public void onOuterEnvDetected(boolean autoOn) {

        }
    };

    /**
     * On the first frame the overlay computes the scan rectangle from the camera and texture size.
     * If the overlay reports a crop width, the preview is scaled about the screen centre by screen
     * width divided by crop width, clamped to 1 to 1.5: with a 1080 width, a crop of 900 gives
     * 1.2, 1200 gives 0.9 raised to 1, and 600 gives 1.8 lowered to 1.5.
     */
    private void applyScanRegion() {
        viewHost.getTopView().onPreviewFrameShow();
        if (scanRegion == null) {
            scanRegion = viewHost.getTopView().getScanRect(scanService.getCamera(), viewHost.getTextureView().getWidth(), viewHost.getTextureView().getHeight());
            float changePart = viewHost.getTopView().getCropWidth();
            if (changePart > 0) {
                WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
                float sw = wm.getDefaultDisplay().getWidth();
                float sh = wm.getDefaultDisplay().getHeight();
                // 预览缩放比例限制在 1 ~ 1.5 之间
                float scale = sw / changePart;
                if (scale < 1) {
                    scale = 1;
                }
                if (scale > 1.5) {
                    scale = 1.5f;
                }

                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale, sw / 2, sh / 2);
                viewHost.getTextureView().setTransform(matrix);
                scanService.setScanRegion(scanRegion);
            }
        } else {
            scanService.setScanRegion(scanRegion);
        }
    }

    /**
     * Called from both setupViews and onParametersSetted, so whichever of view setup and camera
     * readiness comes last does the binding. The controller is paused around setScanType so the
     * engine switches type while no frame is being decoded.
     */
    private void bindSurface(APTextureView textureView, boolean parametersSet) {
        if (textureView != null && scanService != null && parametersSet) {
            scanService.setDisplay(textureView);
            cameraHandler.onSurfaceViewAvailable();

            if (controller == null) {
                controller = new ScanController();
                controller.attachScanService(scanService);
            }
            controller.registerScanEngine(false);
            controller.pauseScan();
            controller.setScanType(scanType);
            controller.resumeScan();
        }
    }

    /**
     * Only SCAN_MA yields a callback; any other type gets null.
     */
    @Override
    public BQCScanEngine.EngineCallback createEngineCallback(ScanType scanType) {
        if (scanType == ScanType.SCAN_MA) {
            return new ScanEngineCallback() {
                @Override
                public void onResultMa(final MaScanResult maScanResult) {
                    // Scanning is paused while the result is handled; empty text resumes it, while
                    // real text plays a beep and goes to the host with scanning left paused.
                    resultReceived = true;
                    if (controller != null) {
                        controller.pauseScan();
                    }
                    if (TextUtils.isEmpty(maScanResult.text)) {
                        if (controller != null) {
                            controller.resumeScan();
                        }

                    } else {
                        controller.playBeep();
                        viewHost.onMaResult(maScanResult);
                    }
                }

                @Override
                public void onGetAvgGray(int avg) {
                    if (viewHost.getTopView() != null) {
                        viewHost.getTopView().onGetAvgGray(avg);
                    }
                }

                @Override
                public void onGetMaProportion(float v) {
                    if (viewHost.getTopView() != null) {
                        viewHost.getTopView().onGetMaProportion(v);
                    }
                }
            };
        }

        return null;
    }

    /**
     * Everything is set up in initialize, which can also be called again to rebuild the service
     * and controller.
     */
    public ScanManager(Activity activity, ScanViewHost viewHost) {
        initialize(activity, viewHost);
    }


    //初始化
    public void initialize(Activity activity, ScanViewHost viewHost) {
        this.activity = activity;
        this.viewHost = viewHost;
        scanService = new MPaasScanServiceImpl();
        scanService.serviceInit();

        serviceAdapter = new ServiceAdapter(scanService);

        cameraHandler = scanService.getCameraHandler();
        controller = new ScanController();
        controller.attachScanService(scanService);
    }

    /**
     * Opens the camera only if it is enabled, the manager is not marked foreground, no result has
     * arrived yet and the overlay exists; failures while opening are logged rather than thrown.
     */
    public void resume() {
        state = 1;
        if (controller == null) {
            controller = new ScanController();
            controller.attachScanService(scanService);
        }
        if (!foreground && !resultReceived && viewHost.getTopView() != null) {
            try {
                if (cameraEnabled) {
                    startCamera();
                }
            } catch (Exception e) {
                AppLog.error(e.getMessage());
            }
        }
    }

    /**
     * Shuts the service down, releases the controller and stops its thread, then destroys the
     * overlay.
     */
    public void destroy() {
        if (scanService != null) {
            scanService.serviceOut();
        }

        if (controller != null) {
            controller.release();
            controller.stopThread();
        }

        if (viewHost.getTopView() != null) {
            viewHost.getTopView().onDestroy();
        }
    }

    /**
     * Setting state to -1 first makes camera callbacks that arrive during teardown return early.
     */
    public void pause() {
        state = -1;
        foreground = false;
        if (cameraEnabled) {
            stopCamera();
        }
        if (scanService != null && cameraHandler != null) {
            cameraHandler.release(cameraHandle);
        }
        if (controller != null) {
            controller.reset();
        }
    }

    /**
     * The handler is given scanCallback and the controller this factory before the camera opens,
     * so both are ready for the events the opening produces.
     */
    public void startCamera() {
        cameraHandler.init(activity, scanCallback);
        controller.init(activity, this);
        cameraHandler.openCamera();
        scanService.setScanEnable(true);
    }

    /**
     * Requires the host to already provide its overlay view, which is used without a null check.
     */
    public void setupViews() {
        bindSurface(viewHost.getTextureView(), parametersSet);
        viewHost.getTopView().attach(activity, serviceAdapter);
        viewHost.getTopView().setTopViewCallback(topViewCallback);
    }

    public void setZoom(int zoom) {
        if (scanService != null) {
            scanService.setZoom(zoom);
        }
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public void setViewHost(ScanViewHost viewHost){
        this.viewHost = viewHost;
    }

    /**
     * Joins both engine interfaces so the single object made in createEngineCallback receives
     * decoded results as well as brightness and code-proportion updates.
     */
    public interface ScanEngineCallback extends MaScanCallback, IOnMaSDKDecodeInfo {
    }
}
