/*
 * Runs only the liveness detector on camera preview frames, with no prestart stage. The
 * constructor takes the image rotation from the factory, then builds and initializes the detector
 * on a background thread and posts onInitializeSucc or onInitializeFail to the handler.
 * advanceState moves the numeric state through 0, 1 and 2, and frames reach the detector only in
 * state 1, together with the latest angles from setAngles. Detector events are forwarded to the
 * LivenessInitCallback, and release, synchronized with the init thread, uninitializes the detector
 * and clears all references.
 */
package app.liveness.controller;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;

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
import app.liveness.callback.LivenessInitCallback;
import app.util.base.Logger;

public class LivenessController
        implements CameraManager.CameraPreviewDataCallback,
        LivenessControl,
        OnLivenessSuccessListener,
        LivenessResultListener {
    public static final String TAG = "d";
    public LivenessDetector livenessDetector;
    public LivenessInitCallback listener;
    public Activity activity;
    public Handler handler;
    public float yaw = -1;
    public float pitch = -1;
    public float roll = -1;
    public float scale = -1;
    /**
     * Rotation from the factory's getPreRotation, applied to FrameData.imageConfig on every frame;
     * it is -1 only until the constructor sets it.
     */
    public int cameraOrientation = -1;
    /**
     * 0 is the initial state, 1 is detecting and is the only state that processes frames, and 2 is
     * final.
     */
    public int state = 0;
    public boolean prestartDone = false;
    /**
     * Counts frames seen while FrameData.imageConfig is set, including the frames dropped at
     * start-up.
     */
    public int frameCount = 0;

    public LivenessController(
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

        // Read on the calling thread before the init thread starts.
        cameraOrientation = factory.getPreRotation();

        final Thread initThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // checkPrestart has an empty body here, so this call has no effect.
                            checkPrestart();

                            final LivenessDetector detector = new LivenessDetector();
                            Logger.debug(TAG, "imageProcessParameter preRotation is " + String.valueOf(factory.getPreRotation()));
                            detector.init(
                                    activity, handler, LivenessController.this,
                                    factory, config);

                            // Uses the same monitor as release; a null handler means release
                            // already ran, so the new detector is uninitialized and no success
                            // callback is posted.
                            synchronized (LivenessController.this) {
                                if (LivenessController.this.handler == null) {
                                    detector.uninit();
                                    return;
                                }
                                livenessDetector = detector;
                                // The state is reset to 0 once the detector is in place;
                                // advanceState must then move it to 1 before any frame is
                                // detected.
                                state = 0;
                            }
                        } catch (final Exception e) {
                            Logger.error(TAG, "无法初始化LivenessDetector...", e);
                            // The failure is reported through the handler passed to the
                            // constructor, on that handler's thread.
                            handler.post(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                LivenessController.this.listener.onInitializeFail(e);
                                            } catch (Exception e) {
                                                Logger.error(TAG, "onInitializeFail函数出错，请检查您的事件处理代码", e);
                                            }
                                        }
                                    });
                            return;
                        }
                        handler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            LivenessController.this.listener.onInitializeSucc();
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


    @Override
    public void checkPrestart() {
    }

    /**
     * A failing uninit is logged, and the field is cleared either way.
     */
    private void releaseDetector() {
        try {
            if (livenessDetector != null) {
                livenessDetector.uninit();
            }
        } catch (Exception e) {
            Logger.error(TAG, "无法销毁活体检测对象...", e);
        }
        livenessDetector = null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public synchronized void release() {
        try {
            releaseDetector();
            livenessDetector = null;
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
            case 0:
                state = 1;
                break;
            case 1:
                state = 2;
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
    public void onPreviewFrame(byte[] data, CameraManager.CameraProxy camera, int timestamp) {
        // Returns before counting, so frames without an image config never count toward the
        // start-up drop.
        if (FrameData.imageConfig == null) {
            Logger.debug(TAG, "FrameData.imageConfig == null");
            return;
        }
        Logger.debug(TAG, "mCameraOrientation is " + String.valueOf(cameraOrientation));
        Logger.debug(TAG, "FrameData.imageConfig" + FrameData.imageConfig.describe());
        boolean isOK = false;
        try {
            // The rotation is applied again on every frame, including frames dropped or ignored
            // below; exceptions from setRotation are swallowed.
            if (FrameData.imageConfig != null) {
                // 设置图像旋转角度
                FrameData.imageConfig.setRotation(cameraOrientation);
            }
        } catch (Exception ignored) {

        }
        // “丢帧”处理：丢弃前10帧
        frameCount++;
        // frameCount is incremented first, so calls 1 to 9 return here and the tenth call is the
        // first that can be processed.
        if (frameCount < 10) {
            Logger.info(TAG, "onPreviewFrame, drop frame id: " + frameCount);
            return;
        }
        Logger.info(TAG, "[BEGIN] onPreviewFrame, frame id: " + frameCount);

        // Width and height come from the camera's current preview size.
        final Camera.Parameters ps = camera.getParameters();
        final Camera.Size imageSize = ps.getPreviewSize();
        // States 0 and 2 have no case, so those frames are counted and logged but not detected.
        switch (state) {
            // 仅在检测状态下处理当前帧
            case 1:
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
