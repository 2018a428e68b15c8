/*
 * Drives face prestart detection from camera preview frames. One constructor takes a ready
 * detector; the other builds a PrestartDetector on a background thread and reports the outcome to
 * the InitCallback on the handler's thread. onPreviewFrame computes the camera rotation once,
 * drops the first nine frames and runs detection only in STATE_PRESTART, so advanceState must move
 * the controller out of STATE_IDLE first. Detection events come back through the PrestartCallback
 * methods and are forwarded to the InitCallback. Success moves the state to STATE_STOPPED and
 * destroys the detector, and destroy drops all references.
 */
package app.liveness.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.oliveapp.camerasdk.CameraManager;

import java.util.ArrayList;

import junit.framework.Assert;

import app.util.base.Logger;
import app.liveness.callback.InitCallback;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.DetectorFactory;
import liveness.model.FaceInfo;
import liveness.model.FrameData;
import liveness.prestart.PrestartCallback;
import liveness.prestart.PrestartDetector;
import liveness.prestart.frame.PrestartFrame;

public class VerificationController implements CameraManager.CameraPreviewDataCallback, PrestartCallback {
    public static final String TAG = "a";

    public static final int STATE_IDLE = 0; // 初始状态.
    public static final int STATE_PRESTART = 1; // 启动预检测
    public static final int STATE_STOPPED = 2; // 预检测已结束

    // 相机旋转角度.
    public int cameraRotation = -1;

    // 当前状态.
    public int state = STATE_IDLE;

    // 宿主Activity.
    public Activity activity;
    /**
     * destroy sets this to null; the init thread checks it under the controller's lock to discard
     * a detector that finished after destroy.
     */
    public Handler handler;
    /**
     * Counts every preview frame, dropped ones included; frames 1 to 9 are skipped.
     */
    public int frameCount = 0;

    // 预检测SDK.
    public PrestartDetector detector;

    /**
     * Receives both the initialization results and the forwarded prestart events; destroy sets it
     * to null.
     */
    public InitCallback callback;

    /**
     * Uses a detector the caller built, and state stays STATE_IDLE until advanceState. Each
     * argument goes through JUnit's assertNotNull, which throws AssertionFailedError on null.
     */
    public VerificationController(
            final InitCallback callback, PrestartDetector detector,
            Activity activity, Handler handler) {
        Assert.assertNotNull(callback);
        Assert.assertNotNull(detector);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.callback = callback;
        this.detector = detector;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * The detector field is still null when this returns; the init thread fills it in later, so
     * calls made before onInitializeSucc see no detector.
     */
    public VerificationController(
            final InitCallback callback,
            final DetectorFactory detectorFactory,
            Activity activity,
            Handler handler) {

        Assert.assertNotNull(callback);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.activity = activity;
        this.handler = handler;
        this.callback = callback;

        Thread initThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The controller itself is passed as the PrestartCallback, so detector events
                    // reach the forwarding methods below.
                    final PrestartDetector prestart = new PrestartDetector();
                    DetectionConfig detectionConfig = new DetectionConfig();
                    detectionConfig.setMode(DetectionConfig.MODE_PRESTART);
                    prestart.init(activity, handler,
                            VerificationController.this, detectorFactory, detectionConfig);
                    // Shares the lock with destroy: if destroy already ran, handler is null, and
                    // the new detector is destroyed instead of kept.
                    synchronized (VerificationController.this) {
                        if (VerificationController.this.handler == null) {
                            prestart.destroy();
                            return;
                        }
                        detector = prestart;
                        state = STATE_IDLE;
                    }
                } catch (final Exception e) {
                    Logger.error(TAG, "无法初始化LivenessDetector...", e);
                    // The failure is reported on the handler's thread, and an exception thrown by
                    // the callback there is logged rather than propagated.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                VerificationController.this.callback.onInitializeFail(e);
                            } catch (Exception e) {
                                Logger.error(TAG, "onInitializeFail函数出错，请检查您的事件处理代码", e);
                            }
                        }

                    });
                    // Returning here skips the success post, so exactly one of the two callbacks
                    // is sent.
                    return;
                }
                // 初始化结束
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            VerificationController.this.callback.onInitializeSucc();
                        } catch (Exception e) {
                            Logger.error(TAG, "onInitializeSucc函数出错，请检查您的事件处理代码", e);
                        }
                    }
                });
            }
        });
        initThread.setName("InitControllerThread");
        // Construction returns at once, and initialization finishes on this thread.
        initThread.start();
    }

    /**
     * Destroy errors are logged, and the field is cleared even when destroy throws, so this path
     * never destroys the same detector twice.
     */
    private void releaseDetector() {
        try {
            if (detector != null) {
                detector.destroy();
            }
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁预检测对象...", e);
        }
        this.detector = null;
    }

    /**
     * 返回当前VerificationManager的状态, 状态值为STATE_IDLE, STATE_PRESTART,
     * STATE_STOPPED中的一个, 请参考相应值的含义.
     *
     * @return 返回当前VerificationManager的状态
     */
    public int getState() {
        return state;
    }

    /**
     * 销毁VerificationManager对象. 使用完VerificationManager后请调用这个函数.
     */
    public synchronized void destroy() {
        try {
            // Runs under the same lock as the init thread's hand-over, so a detector that finishes
            // later is destroyed there instead of being stored.
            releaseDetector();
            detector = null;
            activity = null;
            // A null handler is the signal the init thread checks before storing its detector.
            handler = null;
            callback = null;
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁VerificationManager...", e);
        }
    }

    /**
     * 检测结束后会调用这个函数使VerificationManager状态往前推进.
     */
    public void advanceState() {
        // IDLE moves to PRESTART, and PRESTART moves to STOPPED and destroys the detector; STOPPED
        // has no case, so further calls change nothing.
        switch (state) {
            case STATE_IDLE:
                state = STATE_PRESTART;
                break;

            case STATE_PRESTART:
                state = STATE_STOPPED;
                try {
                    // If destroy throws, the error is logged and the state stays STOPPED, but the
                    // detector field keeps its old reference.
                    detector.destroy();
                    detector = null;
                } catch (Exception e) {
                    Logger.error(TAG, "无法销毁预检测对象...", e);
                }
        }
    }

    @Override
    public void onPrestartFail(int errCode) {
        Logger.info(TAG, "[BEGIN] onPrestartFail");
        // Forwarded as is; the state does not change on failure, so frames keep being analysed in
        // STATE_PRESTART.
        callback.onPrestartFail(errCode);
        Logger.info(TAG, "[END] onPrestartFail");
    }

    @Override
    public void onPrestartFrameDetected(
            PrestartFrame frame, int status, FaceInfo faceInfo, ArrayList<Integer> values) {
        callback.onPrestartFrameDetected(frame, status, faceInfo, values);
    }

    @Override
    public void onPrestartSuccess(DetectionResult detectionResult, FaceInfo faceInfo) {
        Logger.info(TAG, "[BEGIN] onPrestartSuccess");
        // The callback runs before advanceState, so getState still returns STATE_PRESTART inside
        // it.
        callback.onPrestartSuccess(detectionResult, faceInfo);
        // Moves to STATE_STOPPED and destroys the detector, so later preview frames skip
        // detection.
        advanceState();
        Logger.info(TAG, "[END] onPrestartSuccess");
    }

    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int rotation) {
        boolean doDetection = false;

        // The rotation is computed on the first frame only; -1 marks it as not yet set.
        if (cameraRotation == -1) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraCount = Camera.getNumberOfCameras();
            // The loop stops at the first front-facing camera and leaves its info in cameraInfo;
            // with no front camera, cameraInfo holds the last camera's info.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                // 使用前置摄像头
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            int screenOrientationDegree = display.getRotation();
            int degrees = 0;

            switch (screenOrientationDegree) {
                case Surface.ROTATION_0:
                    degrees = 0;
                    break;
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
                default:
                    break;
            }

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT || cameraCount == 1) {
                // Front camera with orientation 270 on an unrotated display: (270 + 0) % 360 =
                // 270, then (360 - 270) % 360 = 90.
                cameraRotation = (cameraInfo.orientation + degrees) % 360;
                cameraRotation = (360 - cameraRotation) % 360;
            } else {
                // Back camera example: orientation 90 with the display at 90 gives (90 - 90 + 360)
                // % 360 = 0; adding 360 keeps the result non-negative for any display angle.
                cameraRotation = (cameraInfo.orientation - degrees + 360) % 360;
            }
            // This is the only place the rotation is written, so it happens once per controller.
            FrameData.imageConfig.setRotation(cameraRotation);
            Logger.info(
                    TAG, "Camera Rotation: " + cameraRotation + " & info.facing: " + cameraInfo.facing);
        }

        // 前10帧的数据不做处理.
        if (++frameCount < 10) {
            // Counts 1 to 9 return here, and frame 10 is the first one analysed.
            Logger.info(TAG, "onPreviewFrame, drop frame id: " + frameCount);
            return;
        }

        Logger.info(TAG, "[BEGIN] onPreviewFrame, frame id: " + frameCount);
        // The size is read from the camera's current parameters on every analysed frame and passed
        // to the detector along with the raw bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();

        // Only STATE_PRESTART runs detection; in IDLE or STOPPED the frame is counted and logged
        // as not processed.
        switch (state) {
            case STATE_PRESTART:
                try {
                    Logger.info(TAG, "mPrestartValidator.doDetection...");
                    doDetection =
                            detector.doDetection(data, size.width, size.height);
                } catch (Exception e) {
                    // The exception is logged and not propagated to the camera callback, and
                    // doDetection stays false for this frame.
                    Logger.error(TAG, "[预检模块] 无法处理当前帧...", e);
                }
        }
        Logger.info(TAG, "[END] onPreviewFrame, 当前帧处理是否处理成功: " + doDetection);

    }
}
