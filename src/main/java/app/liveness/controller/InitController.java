/*
 * Drives face liveness checking from camera preview frames in two stages: a prestart check, then
 * the liveness detector, each given the frame bytes and the latest angles from setAngles. The
 * second constructor builds and initializes both detectors on a background thread and posts
 * onInitializeSucc or onInitializeFail to the handler; the first constructor only stores detectors
 * the caller built. advanceState moves the state from idle into prestart, onPrestartSuccess sets a
 * flag, and checkPrestart turns that flag into the step to detecting, which uninitializes the
 * prestart detector. Detector callbacks are forwarded to the LivenessInitCallback, and release,
 * synchronized with the init thread, uninitializes both detectors and drops all references.
 */
package app.liveness.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;

import com.oliveapp.camerasdk.CameraManager;

import java.util.ArrayList;

import junit.framework.Assert;

import liveness.detector.LivenessDetector;
import liveness.detector.LivenessResultListener;
import liveness.detector.OnLivenessSuccessListener;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.DetectorFactory;
import liveness.model.FaceInfo;
import liveness.model.FrameData;
import liveness.prestart.PrestartCallback;
import liveness.prestart.PrestartDetector;
import liveness.prestart.frame.PrestartFrame;
import app.liveness.callback.LivenessInitCallback;
import app.util.base.Logger;

public class InitController
        implements CameraManager.CameraPreviewDataCallback,
        LivenessControl,
        OnLivenessSuccessListener,
        LivenessResultListener,
        PrestartCallback {
    /**
     * Lifecycle states that advanceState steps through in order; onPreviewFrame runs a detector
     * only in STATE_PRESTART and STATE_DETECTING.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PRESTART = 1;
    public static final int STATE_DETECTING = 2;
    public static final int STATE_DONE = 3;
    public static final String TAG = "b";
    public PrestartDetector prestartValidator;
    public LivenessDetector livenessDetector;
    public LivenessInitCallback listener;
    public Activity activity;
    public Handler handler;
    /**
     * Latest head angles and scale from setAngles, passed to setDetectRect on each processed
     * frame; each is -1 until setAngles is first called.
     */
    public float yaw = -1;
    public float pitch = -1;
    public float roll = -1;
    public float scale = -1;
    /**
     * Rotation in degrees, computed on the first usable preview frame and then cached; -1 means it
     * has not been computed yet.
     */
    public int cameraRotation = -1;
    public int state = STATE_IDLE;
    /**
     * Set by onPrestartSuccess; checkPrestart reads it to leave STATE_PRESTART.
     */
    public boolean prestartSucceeded = false;
    /**
     * Counts preview frames that arrive while FrameData.imageConfig is set, including the frames
     * dropped at start-up.
     */
    public int frameCount = 0;

    /**
     * Only stores the detectors the caller passes in; the state stays STATE_IDLE and no init
     * callback is posted from here.
     */
    public InitController(
            final LivenessInitCallback listener,
            final PrestartDetector prestartValidator,
            final LivenessDetector livenessDetector,
            final Activity activity,
            final Handler handler) {
        Assert.assertNotNull(listener);
        Assert.assertNotNull(prestartValidator);
        Assert.assertNotNull(livenessDetector);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.listener = listener;
        this.prestartValidator = prestartValidator;
        this.livenessDetector = livenessDetector;
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Returns at once. Both detectors stay null until the background thread assigns them, so
     * moving into STATE_PRESTART before onInitializeSucc makes each frame's detection throw, and
     * that exception is caught and logged.
     */
    public InitController(
            final LivenessInitCallback listener,
            final DetectorFactory factory,
            final DetectionConfig config,
            final Activity activity,
            final Handler handler) {
        Assert.assertNotNull(listener);
        Assert.assertNotNull(activity);
        Assert.assertNotNull(handler);

        this.activity = activity;
        this.handler = handler;
        this.listener = listener;

        final Thread initThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final PrestartDetector prestart = new PrestartDetector();
                            // 预检配置
                            final DetectionConfig prestartConfig = new DetectionConfig();
                            prestartConfig.setMode(DetectionConfig.MODE_PRESTART);
                            prestartConfig.maxCount = Integer.MAX_VALUE;
                            // Both init calls pass this controller as the listener, so detector
                            // events come back through the callback methods below.
                            prestart.init(activity, handler,
                                    InitController.this, factory,
                                    prestartConfig);

                            final LivenessDetector detector = new LivenessDetector();
                            detector.init(
                                    activity, handler, InitController.this,
                                    factory, config);

                            // Locks the same monitor that release uses, so the handler check and
                            // the assignment of both detectors cannot interleave with release.
                            synchronized (InitController.this) {
                                // A null handler means release ran during initialization; the new
                                // detectors are uninitialized and the thread ends without posting
                                // onInitializeSucc.
                                if (InitController.this.handler == null) {
                                    prestart.uninit();
                                    detector.uninit();
                                    return;
                                }
                                prestartValidator = prestart;
                                livenessDetector = detector;
                                state = STATE_IDLE;
                            }
                        } catch (final Exception e) {
                            Logger.error(TAG, "无法初始化LivenessDetector...", e);
                            // Posts through the constructor's handler parameter, so the listener
                            // is called on that handler's thread rather than on this init thread.
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                InitController.this.listener.onInitializeFail(e);
                                            } catch (Exception e) {
                                                Logger.error(TAG, "onInitializeFail函数出错，请检查您的事件处理代码", e);
                                            }
                                        }
                                    });
                            return;
                        }
                        // Reached only when both detectors were assigned.
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            InitController.this.listener.onInitializeSucc();
                                        } catch (Exception e) {
                                            Logger.error(TAG, "onInitializeSucc函数出错，请检查您的事件处理代码", e);
                                        }
                                    }
                                });
                    }
                });
        initThread.setName("InitControllerThread");
        initThread.start();

    }

    /**
     * Each uninit has its own try, so a failure in the prestart detector still lets the liveness
     * detector be released; both fields are nulled either way.
     */
    private void releaseDetectors() {
        try {
            if (prestartValidator != null) {
                prestartValidator.uninit();
            }
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁预检测对象...", e);
        }

        try {
            if (livenessDetector != null) {
                livenessDetector.uninit();
            }
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁活体检测对象...", e);
        }
        prestartValidator = null;
        livenessDetector = null;
    }

    @Override
    public void checkPrestart() {
        if (state == STATE_PRESTART) {
            if (prestartSucceeded) {
                advanceState();
            }
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public synchronized void release() {
        try {
            releaseDetectors();
            livenessDetector = null;
            prestartValidator = null;
            activity = null;
            handler = null;
            listener = null;
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁VerificationManager...", e);
        }
    }

    @Override
    public void advanceState() {
        switch (state) {
            case STATE_IDLE:
                state = STATE_PRESTART;
                break;
            case STATE_PRESTART:
                state = STATE_DETECTING;
                try {
                    // From STATE_DETECTING on, only livenessDetector is used. The state is already
                    // switched, so a failing uninit is logged without undoing the step.
                    prestartValidator.uninit();
                    prestartValidator = null;
                } catch (final Exception e) {
                    Logger.error(TAG, "无法销毁预检测对象...", e);
                }
                break;
            case STATE_DETECTING:
                state = STATE_DONE;
                break;
        }
    }

    @Override
    public DetectionResult getDetectionResult() {
        return livenessDetector.getLivenessResult();
    }

    @Override
    public boolean setAngles(float yaw, float pitch, float roll, float scale) {
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
        this.scale = scale;
        return true;
    }

    @Override
    public void onActionChanged(int action, int status, int oldAction, int loopCount,
                                FaceInfo faceInfo) {
        listener.onActionChanged(action, status, oldAction, loopCount, faceInfo);
    }

    @Override
    public void onFrameDetected(int curAction, int status, int detectStatus, int leftMillSec,
                                FaceInfo faceInfo, ArrayList<Integer> silentliveRet) {
        listener.onFrameDetected(curAction, status, detectStatus, leftMillSec, faceInfo, silentliveRet);
    }

    @Override
    public void onLivenessFail(int errCode, DetectionResult result) {
        listener.onLivenessFail(errCode, result);
    }

    @Override
    public void onLivenessSuccess(DetectionResult result, FaceInfo faceInfo) {
        listener.onLivenessSuccess(result, faceInfo);
    }

    @Override
    public void onPrestartFail(int errCode) {
        Logger.info(TAG, "[BEGIN] onPrestartFail");

        Logger.info(TAG, "[END] onPrestartFail");
    }

    @Override
    public void onPrestartFrameDetected(PrestartFrame f, int status, FaceInfo faceInfo, ArrayList<Integer> silentliveRet) {
        // 将预检结果通知外面
        listener.onPrestartFrameDetected(f, status, faceInfo, silentliveRet);
    }

    @Override
    public void onPrestartSuccess(DetectionResult result, FaceInfo faceInfo) {
        Logger.info(TAG, "[BEGIN] onPrestartSuccess");

        // 预检通过
        prestartSucceeded = true;

        listener.onPrestartSuccess(result, faceInfo); // 通知外面

        Logger.info(TAG, "[END] onPrestartSuccess");
    }

    @Override
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int timestamp) {
        // Without a global image config nothing is done, not even frame counting.
        if (FrameData.imageConfig == null) {
            return;
        }

        // 计算Camera Rotation
        if (cameraRotation == -1) {
            // Runs only while cameraRotation is -1. The loop stops at the first front camera; if
            // there is none, cameraInfo keeps the info of the last camera read in the loop.
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            final int cameraCount = Camera.getNumberOfCameras();
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    break;
                }
            }

            // degrees holds the display rotation; a value outside the four Surface constants
            // leaves it at 0.
            int degrees = 0;
            final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            switch(rotation) {
                case Surface.ROTATION_0: degrees = 0; break;
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
            }

            int result;
            // For a front camera or the only camera, the sum is mirrored: orientation 270 with the
            // display at 0 gives 270, then (360 - 270) % 360 = 90. For a back camera, orientation
            // 90 with the display at 90 gives (90 - 90 + 360) % 360 = 0.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    || cameraCount == 1 ) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else { // back-facing
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }

            // cameraRotation is set before setRotation is tried, so an exception from setRotation
            // is ignored and the rotation is not computed again.
            try {
                cameraRotation = result;
                if (FrameData.imageConfig != null) {
                    FrameData.imageConfig.setRotation(cameraRotation);
                }
            }catch (Exception e){

            }

            Logger.info(TAG, "Camera Rotation: " + cameraRotation +
                    " & info.facing: " + cameraInfo.facing);
        }

        boolean isOK = false;
        // “丢帧”处理：丢弃前10帧
        frameCount++;
        // frameCount is incremented first, so calls 1 to 9 return here and the tenth frame is the
        // first one processed.
        if (frameCount < 10) {
            Logger.info(TAG, "onPreviewFrame, drop frame id: " + frameCount);
            return;
        }
        Logger.info(TAG, "[BEGIN] onPreviewFrame, frame id: " + frameCount);

        // Frame width and height come from the camera's current preview size on each processed
        // frame.
        final Camera.Parameters ps = camera.getParameters();
        final Camera.Size imageSize = ps.getPreviewSize();
        // STATE_IDLE and STATE_DONE have no case, so those frames are counted and logged but go to
        // no detector.
        switch (state) {
            // 仅在STATE_PRESTART或STATE_DETECTING时处理当前帧
            case STATE_PRESTART:
                try {
                    Logger.info(TAG, "mPrestartValidator.doDetection...");

                    // The angles are pushed before each detection so the detector uses the latest
                    // setAngles values.
                    prestartValidator.setDetectRect(yaw, pitch, roll, scale);

                    isOK = prestartValidator.doDetection(data, imageSize.width,
                            imageSize.height);
                } catch (final Exception e) {
                    Logger.error(TAG, "[预检模块] 无法处理当前帧...", e);
                }
                break;
            case STATE_DETECTING:
                try {

                    Logger.info(TAG, "mLivenessDetector.doDetection...");

                    livenessDetector.setDetectRect(yaw, pitch, roll, scale);

                    isOK = livenessDetector.doDetection(data, imageSize.width,
                            imageSize.height);

                } catch (final Exception e) {
                    Logger.error(TAG, "[活体检测] 无法处理当前帧...", e);
                }
                break;
        }

        Logger.info(TAG, "[END] onPreviewFrame, 当前帧处理是否处理成功: " + isOK);
    }

    @Override
    public void onLivenessSuccess(FaceInfo faceInfo) {
        if (listener instanceof OnLivenessSuccessListener) {
            ((OnLivenessSuccessListener) listener).onLivenessSuccess(faceInfo);
        }
    }
}
