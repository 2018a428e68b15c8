/*
 * Drives the pre-check through a SessionManager, guarded by three states (uninitialised, ready,
 * finished) under one lock. init creates the session and, if none exists yet, the shared
 * FrameData.imageConfig. doDetection fixes the preview size on the first frame, feeds each frame
 * to the session and stops accepting frames once a final status arrives. Callbacks are posted to
 * the handler outside the lock, so session calls and state changes are serialised while callback
 * code runs on the handler's thread. uninit releases the session and returns to the uninitialised
 * state.
 */
package liveness.prestart;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;

import app.util.base.Logger;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.DetectorFactory;
import liveness.model.FaceInfo;
import liveness.model.FrameData;
import liveness.model.FrameResult;
import liveness.prestart.frame.PrestartFrame;
import liveness.session.ImageConfig;
import liveness.session.SessionManager;

/**
 * The pre-check before liveness detection: frames go to a session in pre-check mode until it
 * finds one good frontal face (success) or gives up (fail). Results reach the callback on the
 * handler's thread. Frames are checked on the caller's thread, one at a time.
 */
public class PrestartDetector {

    public static final String TAG = "PrestartDetector";

    private static final int STATE_UNINIT = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_FINISHED = 2;

    private final Object lock = new Object();
    /**
     * Only a successful init leaves the uninitialised state, and only uninit returns to it.
     */
    private int state = STATE_UNINIT;
    private Activity activity;
    private Handler handler;
    private PrestartCallback callback;
    private DetectionConfig config;
    private SessionManager sessionManager;
    /**
     * Source of frame ids; init resets it so each session numbers its frames from 0.
     */
    private int frameCount;
    /**
     * Size of the first frame; 0 by 0 means none has been seen yet.
     */
    private int imageWidth;
    private int imageHeight;

    public void init(Activity activity, Handler handler, PrestartCallback callback,
                     DetectorFactory factory, DetectionConfig config) throws Exception {
        synchronized (lock) {
            // A second init without uninit is refused, so a running session is never silently
            // replaced.
            if (state != STATE_UNINIT) {
                throw new Exception("PrestartDetector 已初始化, 不再进行初始化操作");
            }
            if (activity == null || handler == null || callback == null) {
                throw new IllegalArgumentException("Activity, Handler and callback are required");
            }
            this.activity = activity;
            this.handler = handler;
            this.callback = callback;
            // Without a config, a fresh pre-check-mode config is used; its toString JSON starts
            // the session.
            this.config = config != null ? config : new DetectionConfig().setMode(DetectionConfig.MODE_PRESTART);
            // Default preparation: no flip, full width kept, no vertical offset, 90-degree
            // rotation.
            DetectorFactory f = factory != null ? factory : new DetectorFactory(false, 1.0f, 0.0f, 90);
            // imageConfig is static, so one set up earlier is reused as it stands, with its own
            // crop and rotation.
            if (FrameData.imageConfig == null) {
                // Target size follows the preview once the first frame arrives.
                FrameData.imageConfig = new ImageConfig(0, 0, 0, 0, f.getCropScale(),
                        f.getCropWidthRatio(), f.getCropHeightRatio(), 0, f.getAngle());
            }
            sessionManager = new SessionManager();
            int rtn = sessionManager.initSession(this.config.toString());
            // A non-zero code leaves the state uninitialised, so init can be called again.
            if (rtn != 0) {
                sessionManager = null;
                throw new Exception("Can't initialize prestart session, rtn: " + rtn);
            }
            frameCount = 0;
            state = STATE_READY;
        }
    }

    /** The area (left, top, right, bottom) the face must be in; false before init. */
    public boolean setDetectRect(float x1, float y1, float x2, float y2) {
        synchronized (lock) {
            SessionManager sm = sessionManager;
            if (sm == null) {
                return false;
            }
            // The call is made under the lock, so it cannot overlap uninit releasing the session.
            sm.setDetectRect(x1, y1, x2, y2);
            return true;
        }
    }

    /**
     * Checks one NV21 frame. The frame size must stay the same for the whole check.
     *
     * @return true once the pre-check has passed
     */
    public boolean doDetection(byte[] data, int width, int height) throws Exception {
        final FrameData frame = new FrameData();
        final FrameResult result = new FrameResult();
        final PrestartCallback cb;
        final Handler h;
        synchronized (lock) {
            // Calling before init is an error, while late frames after a final status just get
            // false.
            if (state == STATE_UNINIT) {
                throw new Exception("PrestartDetector 未初始化或已被析构, 无法进行检测");
            }
            if (state == STATE_FINISHED) {
                return false;
            }
            if (data == null || data.length == 0) {
                throw new NullPointerException("yuv数据不能为空");
            }
            // First frame: the preview size comes from it, and an empty target size is derived
            // from it, swapped for quarter turns, e.g. a 640x480 preview at rotation 90 gets
            // target 480x640.
            if (imageWidth == 0 && imageHeight == 0) {
                imageWidth = width;
                imageHeight = height;
                ImageConfig ic = FrameData.imageConfig;
                ic.setPreviewWidth(width);
                ic.setPreviewHeight(height);
                if (ic.getWidth() == 0 || ic.getHeight() == 0) {
                    boolean swap = ic.getRotation() % 180 != 0;
                    ic.setWidth(swap ? height : width);
                    ic.setHeight(swap ? width : height);
                }
            } else if (imageWidth != width || imageHeight != height) {
                // Later frames must keep that size because the shared imageConfig describes every
                // frame.
                throw new IllegalArgumentException("图像宽高不应该改变");
            }
            frame.data = data;
            frame.timestamp = System.currentTimeMillis();
            frame.frameId = frameCount++;
            // The session call runs inside the lock, so two threads never feed it at once; verbose
            // session output is requested only when Logger.logLevel is at or below DEBUG.
            String json = sessionManager.appendFrame(data, FrameData.imageConfig, frame.frameId,
                    frame.timestamp, 70, Logger.logLevel <= Logger.DEBUG);
            // An unreadable or incomplete verdict never reaches the callback, though the frame
            // still used up a frame id.
            if (json == null || !result.parse(json)) {
                return false;
            }
            // Success and both failure statuses are final: later calls return false without
            // touching the session.
            if (result.status == FrameResult.STATUS_SUCCESS
                    || result.status == FrameResult.STATUS_FAIL_TIMEOUT
                    || result.status == FrameResult.STATUS_FAIL) {
                state = STATE_FINISHED;
            }
            // Copied under the lock so the posted work still has them if uninit clears the fields
            // meanwhile.
            cb = callback;
            h = handler;
        }
        final FaceInfo faceInfo = new FaceInfo();
        faceInfo.x = result.faceX;
        faceInfo.y = result.faceY;
        faceInfo.width = result.faceWidth;
        faceInfo.height = result.faceHeight;
        final PrestartFrame prestartFrame = new PrestartFrame(frame, FrameData.imageConfig);
        final ArrayList<Integer> extras = result.extras;
        final int status = result.status;
        // Runs on the handler's thread, outside the lock: the per-frame report comes first, then
        // success or fail for a final status.
        h.post(() -> {
            try {
                cb.onPrestartFrameDetected(prestartFrame, status, faceInfo, extras);
                if (status == FrameResult.STATUS_SUCCESS) {
                    // A pre-check builds no result package, so the result carries null content.
                    cb.onPrestartSuccess(new DetectionResult(null), faceInfo);
                } else if (status == FrameResult.STATUS_FAIL_TIMEOUT || status == FrameResult.STATUS_FAIL) {
                    cb.onPrestartFail(status);
                }
            } catch (Exception e) {
                // Callback exceptions are logged and not rethrown, so they do not propagate out of
                // the posted task.
                Logger.error(TAG, "Unexpected Exception in prestart callback", e);
            }
        });
        // True only for the passing frame; failures return false, like ordinary frames.
        return status == FrameResult.STATUS_SUCCESS;
    }

    /** Ends the check and frees the session; init may be called again afterwards. */
    public void uninit() throws Exception {
        synchronized (lock) {
            if (state == STATE_UNINIT) {
                throw new Exception("PrestartDetector 未初始化或已被析构, 无法进行析构");
            }
            if (sessionManager != null) {
                // After release, setDetectRect returns false until the next init.
                sessionManager.release();
                sessionManager = null;
            }
            activity = null;
            handler = null;
            callback = null;
            // Clearing the size lets the next session take a new preview size; the shared
            // imageConfig keeps any target size it already has.
            imageWidth = 0;
            imageHeight = 0;
            state = STATE_UNINIT;
        }
    }

    /** Like {@link #uninit()}, but does nothing when not initialised. */
    public void destroy() throws Exception {
        synchronized (lock) {
            // Returns quietly when uninitialised; otherwise uninit takes the lock again and does
            // the work.
            if (state == STATE_UNINIT) {
                return;
            }
        }
        uninit();
    }
}
