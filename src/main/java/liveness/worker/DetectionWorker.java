/*
 * Runs the detection loop on its own thread: run blocks on the detector's FrameQueue and hands
 * each frame to processFrame, which passes it to the SessionManager and parses the returned JSON
 * into a FrameResult. Every parsed frame is posted to the listener through the handler; status 2,
 * 3 or 4 ends the session by clearing running, 2 leading to a success callback and 3 or 4 to
 * onLivenessFail. Other frames may trigger onActionChanged. packResult builds the same encrypted
 * package on request, and reset lets a finished worker process frames again.
 */
package liveness.worker;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;

import liveness.detector.LivenessDetector;
import liveness.detector.LivenessResultListener;
import liveness.detector.OnLivenessSuccessListener;
import liveness.info.AppInfo;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.FaceInfo;
import liveness.model.FrameData;
import liveness.model.FrameQueue;
import liveness.model.FrameResult;
import liveness.session.FaceImage;
import liveness.session.ImageList;
import liveness.session.SessionManager;
import app.util.base.AppConstants;
import app.util.base.DeviceInfoUtil;
import app.util.base.ImageCompressUtil;
import app.util.base.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活体检测的工作线程
 */
public class DetectionWorker extends Thread {

    /**
     * Action code from the latest parsed frame; the detector reads it through getCurrentAction
     * when queueing saves, and it decides whether a package is built.
     */
    public int currentAction;
    /**
     * Action from the last non-final frame; 0 means none yet, which makes the first action change
     * report 0 as previous action and progress.
     */
    public int previousAction = 0;
    public DetectionConfig config;

    public LivenessDetector detector;
    public FrameQueue frameQueue;
    public LivenessResultListener listener;
    public Handler handler;
    public SessionManager sessionManager;
    /**
     * Cleared when a session finishes, so later frames are still taken from the queue but ignored
     * until reset sets it again.
     */
    public boolean running;
    public String customerContent = "";
    /**
     * Copies the detector's handler, listener, queue, session manager and config once, so these
     * must be set on the detector before construction; a null customerContent becomes an empty
     * string.
     */
    public DetectionWorker(LivenessDetector detector,
                           String customerContent) {
        setName("LivenessDetectorWorker");
        this.detector = detector;
        this.handler = this.detector.getHandler();
        this.listener = this.detector.getResultListener();
        this.frameQueue = this.detector.getFrameQueue();
        this.sessionManager = this.detector.getSessionManager();
        this.running = true;
        this.customerContent = customerContent;
        this.config = detector.getConfig();
        if (this.customerContent == null) {
            this.customerContent = "";
        }
    }

    /**
     * 重置主控制器参数
     */
    public void reset() {
        // Calls release on the shared queue, then sets running back to true so frames are
        // processed again after a finished session.
        this.frameQueue.release();
        this.running = true;
    }

    public int getCurrentAction() {
        return currentAction;
    }

    /**
     * 线程主过程
     */
    @Override
    public void run() {
        // Ends when interrupted or when the queue reference is null; take blocks until the
        // detector offers a frame, and an interrupt during that wait breaks out, which is how
        // uninit stops this thread.
        while (this.frameQueue != null && !isInterrupted()) {
            try {
                final FrameData frame;
                try {
                    // 等待帧到来
                    frame = this.frameQueue.take();
                } catch (InterruptedException e) {
                    break;
                }
                // 检测采集到的图像是否存在
                if (!this.running || (FrameData.imageConfig == null) || (frame == null)) {
                    // Frames that arrive after a finished session or before imageConfig exists are
                    // taken and skipped, so the one-slot queue keeps moving.
                    continue;
                }
                // 处理采集到的图像数据
                processFrame(frame);
            } catch (Exception ec) {
                // Any other exception from a single frame is logged and the loop continues with
                // the next frame.
                Logger.error(TAG, "Unexpected Exception at LivenessDetectorWorker::run", ec);
            }
        }
        // 标记变量
        this.detector = null;
        this.listener = null;
        this.frameQueue = null;
        this.sessionManager = null;
    }

    /**
     * 用工作线程处理采集到的图像
     */
    private void processFrame(FrameData frame) {
        if (!this.running) {
            return;
        }
        // append frame
        final LivenessResultListener listener = this.listener;
        final SessionManager sessionManager = this.sessionManager;
        if (sessionManager == null)
            return;
        // The session receives the frame bytes with the shared imageConfig, id, timestamp, 70 and
        // the debug flag, and returns JSON; an empty string or one FrameResult cannot parse ends
        // handling with nothing reported.
        String frameResult = sessionManager.appendFrame(frame.data, FrameData.imageConfig,
                frame.frameId, frame.timestamp, 70, AppConstants.debugMode);
        final FrameResult frameResultCategory = new FrameResult();


        Logger.debug(TAG, "LivenessFrameResult: " + frameResult);
        if (TextUtils.isEmpty(frameResult)) {
            return;
        }

        // parse FrameResult
        boolean parseFrameJsonResult = frameResultCategory.parse(frameResult);
        if (!parseFrameJsonResult) { // parse fail..
            return;
        }
        // A nonzero returnCode is only logged; the frame is still reported.
        if (frameResultCategory.returnCode != 0) {
            Logger.warn(TAG, "AppendFrame Unexpected Return Value: " + frameResultCategory.returnCode);
        }

        final int currentActionIndex = frameResultCategory.currentActionIndex;
        // currentActionIndex selects from actionList, while progress is read from the last entry
        // of progressList: index 1 in actions [a, b, c] reports b, with progressList's final
        // value.
        final int currentAction = frameResultCategory.actionList.get(currentActionIndex);
        this.currentAction = currentAction;
        final int lastProgress = frameResultCategory.progressList.get(frameResultCategory.progressList.size() - 1);
        final int status = frameResultCategory.status;
        final int score = frameResultCategory.frameScore;
        final ArrayList extras = frameResultCategory.extras;
        final FaceInfo faceInfo = new FaceInfo();
        faceInfo.x = frameResultCategory.faceX;
        faceInfo.y = frameResultCategory.faceY;
        faceInfo.width = frameResultCategory.faceWidth;
        // The frame report is posted before the status is examined; the handler runs posts in
        // order, so onFrameDetected comes before any success, fail or action-change callback for
        // the same frame.
        faceInfo.height = frameResultCategory.faceHeight;

        // always report one frame
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    try {
                        listener.onFrameDetected(currentAction, lastProgress, status, score, faceInfo, extras);
                    } catch (Exception ec) {
                        Logger.error(TAG, "Unexpected Exception", ec);
                    }
                }
            }
        });

        // Statuses 2, 3 and 4 end the session: running goes false so queued frames are skipped
        // until reset; 2 is handled as success, 3 and 4 as failure.
        if ((frameResultCategory.status == 2) || (frameResultCategory.status == 3) || (frameResultCategory.status == 4)) {
            Logger.info(TAG, "Session is Finished");
            this.running = false;
            final int finishStatus = frameResultCategory.status;
            if (frameResultCategory.status == 2) {

                // 当前已完成所有动作检测
                if (listener != null && listener instanceof OnLivenessSuccessListener) {
                    // A listener that also implements OnLivenessSuccessListener gets only the face
                    // info; no package is built for it.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(TAG, "[LivenessDetectorWorker] Will call onLivenessSuccess();");
                            try {
                                OnLivenessSuccessListener activeCallback = (OnLivenessSuccessListener) listener;
                                activeCallback.onLivenessSuccess(faceInfo);
                            } catch (Exception ec) {
                                Logger.error(TAG, "Unexpected Exception", ec);
                            }
                        }
                    });
                } else {
                    // Otherwise the package is built here on the worker thread, unless the current
                    // action is 50, in which case the listener receives a null result.
                    DetectionResult packedResult = null;
                    if (currentAction != 50) {
                        Logger.info(TAG, "Encrypt Package");
                        String packageString = null;
                        try {
                            JSONObject dataJsonObject = new JSONObject();
                            JSONObject cls_dataJsonObject = new JSONObject();
                            JSONArray jsonArrayOfImageList = new JSONArray();
                            int imageCount = 0;
                            ImageList imageList = sessionManager.getFrameImages();
                            // Each stored frame image is compressed to JPEG at quality 95 and
                            // added to jpeg_list as Base64 without line breaks; recycle is called
                            // only after its data has been compressed. The images from
                            // getFanpaiImages with config.fanpaiType fill a second jpeg_list the
                            // same way.
                            while (imageCount < imageList.size()) {
                                int w = imageList.get(imageCount).getImageWidth();
                                int h = imageList.get(imageCount).getImageHeight();
                                byte[] imageData = ImageCompressUtil.compressToJpeg(
                                        imageList.get(imageCount).getData(), w, h, 95);//压缩比例酌情修改 0-100
                                imageList.get(imageCount).recycle();
                                String base64ImageString = Base64.encodeToString(imageData, Base64.NO_WRAP);
                                jsonArrayOfImageList.put(base64ImageString);
                                imageCount++;
                            }
                            dataJsonObject.put("jpeg_list", jsonArrayOfImageList);
                            JSONArray jsonArrayOfFanpaiList = new JSONArray();
                            ImageList fanpaiImageList = sessionManager.getFanpaiImages(config.fanpaiType);

                            int fanpaiCount = 0;
                            while (fanpaiCount < fanpaiImageList.size()) {
                                int w = fanpaiImageList.get(fanpaiCount).getImageWidth();
                                int h = fanpaiImageList.get(fanpaiCount).getImageHeight();
                                byte[] fanpaiImageData = ImageCompressUtil.compressToJpeg(
                                        fanpaiImageList.get(fanpaiCount).getData(), w, h, 95);//压缩比例酌情修改 0-100
                                boolean isfanpaiEnabled = config.fanpaiEnabled;
                                fanpaiImageList.get(fanpaiCount).recycle();
                                String base64fanpaiImageString = Base64.encodeToString(fanpaiImageData, Base64.NO_WRAP);
                                jsonArrayOfFanpaiList.put(base64fanpaiImageString);
                                fanpaiCount++;
                            }
                            cls_dataJsonObject.put("jpeg_list", jsonArrayOfFanpaiList);
                            // Adds device and app info, and, when the session reports hasFanpai,
                            // type-3 images with their face rectangles.
                            String deviceInfoString = buildReportJson();

                            // encryptPackage receives customer content, the report JSON, both
                            // image lists and 5; with savePackage set the resulting string is also
                            // written as package.package.
                            packageString = this.sessionManager.encryptPackage(customerContent, deviceInfoString, dataJsonObject.toString(), cls_dataJsonObject.toString(), 5);
                            if (config.savePackage) {
                                this.sessionManager.savePackage(packageString.getBytes(), "", "package.package");
                            }


                        } catch (JSONException eo) {
                            // A JSON failure is logged, and the listener then receives a
                            // DetectionResult wrapping a null package.
                            Logger.error(TAG, "Failed to pack JPEG List Json", eo);
                        }
                        packedResult = new DetectionResult(packageString);
                    }

                    final DetectionResult finalPackedResult = packedResult;
                    final FaceInfo finalFaceInfo = faceInfo;
                    final LivenessResultListener finalListener = listener;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.debug(TAG, "[LivenessDetectorWorker] Will call onLivenessSuccess();");
                            if (finalListener != null) {
                                try {
                                    finalListener.onLivenessSuccess(finalPackedResult, finalFaceInfo);
                                } catch (Exception ec) {
                                    Logger.error(TAG, "Unexpected Exception", ec);
                                }
                            }
                        }
                    });
                }
            } else {
                // Statuses 3 and 4 are passed on as the fail status, with no result package.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "[LivenessDetectorWorker] Will call onActionFail();");
                        if (listener != null) {
                            try {
                                listener.onLivenessFail(finishStatus, null);
                            } catch (Exception ec) {
                                Logger.error(TAG, "Unexpected Exception", ec);
                            }
                        }
                    }
                });
            }
        } else {
            // report action-changed
            if ((currentAction != previousAction) || frameResultCategory.actionChanged) {
                // Reported when the action differs from the last frame's or the session flags
                // actionChanged. With no previous action (0) the previous index and progress are
                // 0; otherwise the previous action sits just before the current index, e.g. index
                // 2 reports actionList[1] and progressList[1].
                final int previousActionIndex = (previousAction == 0) ? 0 : currentActionIndex - 1;
                if (previousAction != 0 && previousActionIndex < 0) {
                    Logger.error(TAG, "First Action should never be 'isActionChanged'.");
                }
                // The local previousAction shadows the field, so this. is needed here and on the
                // next line to read the stored value.
                final int previousAction = (this.previousAction == 0) ? 0 : frameResultCategory.actionList.get(previousActionIndex);
                final int previousProgress = (this.previousAction == 0) ? 0 : frameResultCategory.progressList.get(previousActionIndex);
                final int currentActionIndexAfterIF = frameResultCategory.currentActionIndex;
                final int currentActionAfterIf = frameResultCategory.actionList.get(currentActionIndexAfterIF);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "[LivenessDetectorWorker] Will call onActionChanged();");
                        if (listener != null) {
                            try {
                                listener.onActionChanged(previousAction, previousProgress, currentActionAfterIf, currentActionIndexAfterIF, faceInfo);
                            } catch (Exception eo) {
                                Logger.error(TAG, "Unexpected Exception calling onActionChanged()", eo);
                            }
                        }
                    }
                });
            }
            // Updated only for frames that do not finish the session, after the comparison above
            // has used the old value.
            this.previousAction = currentAction;
        }
    }

    /**
     * Builds the report: device and app info, plus, when hasFanpai is true, each type-3 image as a
     * quality-95 Base64 JPEG under image, with its rectangle under face_rect at the same index. An
     * exception is only logged, and the object is returned with whatever was put before it.
     */
    private String buildReportJson() {
        JSONObject reportObject = new JSONObject();
        JSONArray jsonArrayOfImages = new JSONArray();
        JSONArray jsonArrayOfFaceRects = new JSONArray();
        try {
            reportObject.put("device", new JSONObject(DeviceInfoUtil.getDeviceInfo()));
            reportObject.put("app", new JSONObject(AppInfo.getAppInfo()));

            // additional field
            if (sessionManager.hasFanpai()) {
                ImageList imageList = sessionManager.getImagesByType(3);
                Logger.warn(TAG, "fanpai image list size is " + imageList.size());
                for (int index = 0; index < imageList.size(); ++index) {
                    FaceImage image = imageList.get(index);
                    byte[] fanpaiImageData = ImageCompressUtil.compressToJpeg(
                            image.getData(), image.getImageWidth(), image.getImageHeight(), 95//压缩比例酌情修改 0-100
                    );
                    String base64ImageString = Base64.encodeToString(fanpaiImageData, Base64.NO_WRAP);
                    jsonArrayOfImages.put(index, base64ImageString);

                    JSONObject faceRectJson = new JSONObject();
                    faceRectJson.put("x", image.getX());
                    faceRectJson.put("y", image.getY());
                    faceRectJson.put("width", image.getRectWidth());
                    faceRectJson.put("height", image.getRectHeight());
                    jsonArrayOfFaceRects.put(index, faceRectJson);
                }
            }

            reportObject.put("image", jsonArrayOfImages);
            reportObject.put("face_rect", jsonArrayOfFaceRects);

        } catch (Exception ec) {
            Logger.warn(TAG, ec.getLocalizedMessage());
        }

        return reportObject.toString();
    }

    /**
     * Runs on the caller's thread with the same packaging as the success path in processFrame:
     * null when the current action is 50, otherwise a DetectionResult wrapping the encrypted
     * string, or wrapping null if building the JSON failed. recycle is called on each image after
     * it is compressed.
     */
    public DetectionResult packResult() {
        String packageString = null;
        DetectionResult result = null;
        if (this.currentAction != 50) {
            Logger.info(TAG, "Encrypt Package");
            try {
                JSONObject dataJsonObject = new JSONObject();
                JSONObject cls_dataJsonObject = new JSONObject();
                JSONArray jsonArrayOfImageList = new JSONArray();
                int imageCount = 0;
                ImageList imageList = this.sessionManager.getFrameImages();
                while (imageCount < imageList.size()) {
                    int w = imageList.get(imageCount).getImageWidth();
                    int h = imageList.get(imageCount).getImageHeight();
                    byte[] imageData = ImageCompressUtil.compressToJpeg(
                            imageList.get(imageCount).getData(), w, h, 95);//压缩比例酌情修改 0-100
                    imageList.get(imageCount).recycle();
                    String base64ImageString = Base64.encodeToString(imageData, Base64.NO_WRAP);
                    jsonArrayOfImageList.put(base64ImageString);
                    imageCount++;
                }
                dataJsonObject.put("jpeg_list", jsonArrayOfImageList);
                JSONArray jsonArrayOfFanpaiList = new JSONArray();
                ImageList fanpaiImageList = this.sessionManager.getFanpaiImages(this.config.fanpaiType);
                Logger.warn(TAG, "fanpai list size is " + fanpaiImageList.size());
                int fanpaiCount = 0;
                while (fanpaiCount < fanpaiImageList.size()) {
                    int w = fanpaiImageList.get(fanpaiCount).getImageWidth();
                    int h = fanpaiImageList.get(fanpaiCount).getImageHeight();
                    byte[] fanpaiImageData = ImageCompressUtil.compressToJpeg(
                            fanpaiImageList.get(fanpaiCount).getData(), w, h, 95//压缩比例酌情修改 0-100
                    );
                    if (fanpaiImageData != null) {
                        Logger.warn(TAG, "fanpaiClsImage is not null");
                    }
                    boolean isfanpaiEnabled = this.config.fanpaiEnabled;
                    fanpaiImageList.get(fanpaiCount).recycle();
                    String base64fanpaiImageString = Base64.encodeToString(fanpaiImageData, Base64.NO_WRAP);
                    jsonArrayOfFanpaiList.put(base64fanpaiImageString);
                    fanpaiCount++;
                }
                cls_dataJsonObject.put("jpeg_list", jsonArrayOfFanpaiList);
                Logger.warn(TAG, "jpeg list size is " + jsonArrayOfFanpaiList.length());
                String deviceInfoString = buildReportJson();

                packageString = this.sessionManager.encryptPackage(this.customerContent, deviceInfoString, dataJsonObject.toString(), cls_dataJsonObject.toString(), 5);
                if (this.config.savePackage) {
                    this.sessionManager.savePackage(packageString.getBytes(),"" ,"package.package");
                }

            } catch (JSONException eo) {
                Logger.error(TAG, "Failed to pack JPEG List Json", eo);
            }
            result = new DetectionResult(packageString);
        }
        return result;
    }


    /**
     * TAG
     */
    private static final String TAG = "LivenessDetectorWorker";

}
