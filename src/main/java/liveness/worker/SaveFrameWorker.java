/*
 * Writes one frame to storage through the SessionManager, following the DetectionConfig flags: a
 * verify frame with the shared imageConfig, the raw bytes, and a JPEG encoded from NV21 data at
 * quality 100. The detector submits one task per accepted frame to its pool, passing the worker's
 * current action as sequence; failures are logged and never reach the caller.
 */
package liveness.worker;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

import app.util.base.Logger;
import liveness.model.DetectionConfig;
import liveness.model.FrameData;
import liveness.session.SessionManager;

/**
 * 保存帧线程
 */
public class SaveFrameWorker extends Thread {
    public SessionManager sessionManager;//session管理器
    public FrameData frame;//帧
    /**
     * Passed as a string to each save call; the detector supplies the worker's current action
     * here.
     */
    public int sequence;//顺序
    public String savePath;//保存路径
    public DetectionConfig config;

    public SaveFrameWorker(SessionManager sessionManager,  DetectionConfig config,
                           FrameData frame, String savePath, int sequence) {
        this.sessionManager = sessionManager;
        this.frame = frame;
        this.savePath = savePath;
        this.sequence = sequence;
        this.config = config;
    }

    @Override
    public void run() {
        Logger.info(TAG, "In save buffer thread");
        // With no session there is nowhere to save, so the task ends after a warning.
        if (this.sessionManager == null) {
            Logger.warn(TAG, "verifier is null, not save image");
            return;
        }
        // 设置优先级
        this.setPriority(MIN_PRIORITY);
        try {
            Logger.debug(TAG, "[SAVE FRAME]================> Call Native SaveFrame with frameId#" + frame.frameId
                    + " to path: " + savePath + ", imageConfigForVerify: " + FrameData.imageConfig);
            // - 保存测试帧图片
            if (config.saveVerify) {
                this.sessionManager.saveVerifyFrame(this.frame.data, FrameData.imageConfig,
                        this.frame.frameId, this.frame.timestamp, this.savePath, String.valueOf(this.sequence));
            }
            // - 保存原始帧图片
            if (config.saveRaw) {
                this.sessionManager.saveFrame(this.frame.data, this.frame.frameId, this.frame.timestamp,
                        this.savePath, String.valueOf(this.sequence), "raw");
            }
            if (config.saveJpg) {
                // The frame is encoded as NV21 using imageConfig's target width and height; a
                // failed compress is only logged, and whatever bytes were written are still saved.
                YuvImage image = new YuvImage(this.frame.data, ImageFormat.NV21, FrameData.imageConfig.getWidth(),
                        FrameData.imageConfig.getHeight(), null);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                boolean success = image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()),
                        100, baos);
                if (!success) {
                    Logger.warn(TAG, "存jpg失败");
                }
                byte[] jpgData = baos.toByteArray();
                this.sessionManager.saveFrame(jpgData, this.frame.frameId, this.frame.timestamp,
                        this.savePath, String.valueOf(this.sequence), "jpg");
            }
        } catch (Exception ec) {
            Logger.error(TAG, "failed to save frame, frame id: "
                    + this.frame.frameId, ec);
        }

        Logger.debug(TAG, "exit save buffer thread");
    }

    private static final String TAG = "SaveFrameWorker";
}
