/*
 * Sets up and drives a liveness check: init loads the native library, fills the shared
 * FrameData.imageConfig, copies and unpacks the model, starts a session from the config, then
 * starts a DetectionWorker thread and a frame-saving pool. Each frame passed to doDetection is
 * wrapped in a FrameData, numbered and offered to the one-slot FrameQueue that the worker takes
 * from, and may also be queued for saving by SaveFrameWorker. All state changes run under lock and
 * depend on state: init refuses 1001, while restart, doDetection and uninit throw on 1000. Results
 * reach the caller through the listener, which the worker calls by posting to the given handler.
 */
package liveness.detector;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;

import com.oliveapp.face.livenessdetectorsdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.util.base.AppConstants;
import app.util.base.BitmapUtil2;
import app.util.base.ImageSizeUtil;
import app.util.base.Logger;
import app.util.base.StorageUtil;
import app.util.base.ZipUtil;
import liveness.model.DetectionConfig;
import liveness.model.DetectionResult;
import liveness.model.DetectorFactory;
import liveness.model.FrameData;
import liveness.model.FrameQueue;
import liveness.session.ImageConfig;
import liveness.session.SessionManager;
import liveness.worker.DetectionWorker;
import liveness.worker.SaveFrameWorker;

/**
 * 活体检测SDK的初始化和调用主接口
 */
public class LivenessDetector {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG;

    static {
        TAG = "b";
    }

    /** 图像格式 */
    public int imageWidth = 0;
    /**
     * Together with imageWidth this stays 0 until the first doDetection call records the preview
     * size; init passes the current values (0 unless set beforehand) into imageConfig, and later
     * frames must match the recorded size.
     */
    public int imageHeight = 0;

    /**
     * Used by prepareModel to open the raw model resource, so it is assigned before that call;
     * uninit sets it back to null.
     */
    public Activity activity;// activity

    /**
     * 同步锁/使用锁以确保函数间的同步
     */
    public final Object lock = new Object();

    /**
     * 当前模块状态, 1000表示未准备就绪, 1001表示准备就绪
     */
    public int state = 1000;
    /**
     * 活体检测配置信息
     */
    public DetectionConfig config;
    /**
     * 帧信息队列
     */
    public FrameQueue frameQueue;
    /**
     * 用于回调的Handler
     */
    public Handler handler;
    /**
     * 活体检测结果监听器
     */
    public LivenessResultListener resultListener;
    /**
     * 后台线程
     */
    public DetectionWorker worker;
    /**
     * Session管理器
     */
    public SessionManager sessionManager;
    /**
     * 线程池
     */
    public ExecutorService saveExecutor;
    /**
     * 帧流计数器
     */
    public int frameCount = 0;

    /**
     * 自定义回调参数
     */
    public String customerContent = "";

    /**
     * 初始化活体检测模块
     */
    public void init(Activity activity, Handler handler,
                     LivenessResultListener listener,
                     DetectorFactory infoProvider,
                     DetectionConfig config) throws Exception {
        // The whole setup holds lock, so it cannot interleave with doDetection, restart or uninit;
        // a second init while state is 1001 throws before anything is changed.
        synchronized (this.lock) {
            Logger.info(TAG, "[BEGIN] LivenessDetector::init");
            if (this.state == 1001) {
                // 检测状态是否为就绪
                throw new Exception("LivenessDetector 已初始化, 不再进行初始化操作");
            }
            // 检测必要缺省值
            if (activity == null) {
                throw new IllegalArgumentException("Activity不能为空");
            }
            if (handler == null) {
                throw new IllegalArgumentException("Handler不能为空");
            }
            if (listener == null) {
                throw new IllegalArgumentException("LivenessResultListenerIf不能为空");
            }

            // Runs on every init; System.loadLibrary does nothing more when the library is already
            // loaded by the same class loader.
            System.loadLibrary("facial_action");

            // 初始化全局变量
            this.activity = activity;
            this.handler = handler;
            this.resultListener = listener;
            // 初始化FrameQueue
            this.frameQueue = new FrameQueue(1);
            // 自定义回调参数
            this.customerContent = "custemer_content";


            //初始化图像配置
            // - 创建一个检测图片裁剪范围的工厂
            DetectorFactory infoProviderInUse;
            if (infoProvider != null) {
                infoProviderInUse = infoProvider;
            } else {
                // Without a caller-supplied DetectorFactory, one built from (false, 1.0f, 0.0f,
                // 90) supplies the crop values and angle.
                infoProviderInUse = new DetectorFactory(false, 1.0f, 0.0f, 90);
            }
            // 检测是否需要初始化, 如果imageConfig==null, 则需要初始化
            if (FrameData.imageConfig == null) {
                // imageConfig is static on FrameData, so one instance is shared by every detector,
                // worker and save task and is built only once; a later init keeps the existing
                // one. The size given here is refined by doDetection on the first frame.
                FrameData.imageConfig = new ImageConfig(
                        this.imageWidth,
                        this.imageHeight,
                        AppConstants.ratio16x9Height,
                        AppConstants.ratio16x9Width,
                        infoProviderInUse.getCropScale(),
                        infoProviderInUse.getCropWidthRatio(),
                        infoProviderInUse.getCropHeightRatio(),
                        AppConstants.cropMode,
                        infoProviderInUse.getAngle());
            }


            // 初始化config
            if (config != null) {
                this.config = config;
            } else {
                // A null config falls back to a default DetectionConfig; its toString starts the
                // session below, and its save flags decide later whether frames are saved.
                this.config = new DetectionConfig();// 使用默认DetectionConfig类
            }

            //初始化模型文件
            prepareModel();
            // 初始化SessionManager
            this.sessionManager = new SessionManager();
            // The model is copied and unpacked before initSession; a nonzero return code aborts
            // init with state still 1000, and the unpacked files are removed only once the session
            // has started.
            int rtn = this.sessionManager.initSession(this.config.toString());
            if (rtn != 0) {
                throw new Exception("Can't initialize session manager, rtn: " + rtn);
            }
            cleanupModelFiles();


            // 初始化线程池和后台线程
            this.saveExecutor = Executors.newFixedThreadPool(AppConstants.threadCount);
            // The worker copies handler, listener, frameQueue, sessionManager and config from this
            // detector in its constructor, so it is created only after all of them are set.
            this.worker = new DetectionWorker(this, this.customerContent);
            this.worker.start();
            // Set last, so an exception anywhere above leaves state at 1000 and init can be called
            // again.
            this.state = 1001;
            Logger.info(TAG, "[END] LivenessDetector::init");
        }
    }

    /**
     * 重置活体检测方案
     */
    public boolean restart() throws Exception {
        // Resets the session, then calls worker.reset, which releases the queue and sets running
        // back to true so frames are processed again after a finished session; frame numbering
        // restarts at 0. Throws unless init has completed.
        synchronized (this.lock) {
            if (this.state == 1000) {
                // 检测状态是否为准备或就绪
                throw new Exception("LivenessDetector 未初始化或已被析构, 无法重启");
            }
            // - 重置Session
            this.sessionManager.resetSession();
            // - 重置并重启子线程
            this.worker.reset();
            // - 重置帧计数器
            this.frameCount = 0;
            return true;
        }
    }

    /**
     * 反初始化活体检测模块，在不需要使用了调用
     * @throws Exception
     */
    public boolean uninit() throws Exception {
        // - 上锁与初始化检测
        synchronized (this.lock) {
            // - 终止子线程与线程池
            if (this.saveExecutor != null) {
                // The save pool is shut down first and given up to 60 seconds to finish queued
                // SaveFrameWorker tasks, while lock is held so doDetection cannot submit more.
                this.saveExecutor.shutdown();
                this.saveExecutor.awaitTermination(60, TimeUnit.SECONDS);
                this.saveExecutor = null;
            }
            if (state == 1000) {
                // 检测状态是否为准备或就绪
                throw new Exception("LivenessDetector 未初始化或已被析构, 无法进行析构");
            }
            // Interrupting ends the worker's take() wait or its loop; join waits at most 400 ms,
            // and the reference is dropped whether or not the thread has ended.
            if (this.worker != null) {
                // 终止子工作线程
                this.worker.interrupt();
                try {
                    this.worker.join(400); // 最多等待400ms
                    Logger.info(TAG, "[UNINIT] WorkerThread Ended.");
                } catch (InterruptedException e) {
                    Logger.error(TAG, "InterruptedException at LivenessDetector::uninit", e);
                }
                this.worker = null;
            }
            // - 释放Session管理器
            if (this.sessionManager != null) {
                // Setting the field to null makes setDetectRect return false from here until the
                // next init.
                this.sessionManager.release();
                this.sessionManager = null;
            }
            // - 释放FrameQueue
            if (this.frameQueue != null) {
                this.frameQueue.release();
                this.frameQueue = null;
            }
            // - 重置全局变量
            this.activity = null;
            this.resultListener = null;
            // Back to 1000 so init may run again; handler, config and imageWidth/imageHeight keep
            // their values.
            this.state = 1000;
            Logger.info(TAG, "[END] LivenessDetector::uninit");
            return true;
        }
    }

    /**
     * 外部调用主函数
     */
    public boolean doDetection(byte[] data, int imageWidth, int imageHeight) throws Exception {
        // 上锁与初始化检测
        synchronized (this.lock) {
            // Throws unless initialised; the size check and queueing below run under lock, so one
            // frame is handled at a time.
            if (this.state == 1000) {
                // 检测状态是否为准备或就绪
                throw new Exception("LivenessDetector 未初始化或已被析构, 无法进行检测");
            }
            Logger.debug(TAG, "[BEGIN] LivenessDetector::doDetection, with width="
                            + imageWidth + ", height=" + imageHeight);
            // Both fields at 0 means no frame has been seen yet: the first frame fixes the preview
            // size, and imageConfig gets a target width and height picked by aspect ratio.
            if ((this.imageWidth == 0) && (this.imageHeight == 0)) {
                // - 未初始化イメージフォーマット, 这里初始化
                this.imageHeight = imageHeight;
                this.imageWidth = imageWidth;
                // - 分辨率设置为实际输入值
                FrameData.imageConfig.setPreviewHeight(imageHeight);
                FrameData.imageConfig.setPreviewWidth(imageWidth);
                // 根据宽高比设置imageConfig的图像size
                if (this.imageWidth * 9 == this.imageHeight * 16) {
                    // 16:9 input, found by cross-multiplying in integers: 1280x720 gives 1280*9 =
                    // 11520 = 720*16. When rotation is not a multiple of 180 the target width and
                    // height are swapped.
                    if (FrameData.imageConfig.getRotation() % 180 == 0) {
                        FrameData.imageConfig.setWidth(AppConstants.ratio16x9Width);
                        FrameData.imageConfig.setHeight(AppConstants.ratio16x9Height);
                    } else {
                        FrameData.imageConfig.setWidth(AppConstants.ratio16x9Height);
                        FrameData.imageConfig.setHeight(AppConstants.ratio16x9Width);
                    }
                } else if (this.imageWidth * 3 == this.imageHeight * 4) {
                    // 4:3 input, e.g. 640x480 gives 640*3 = 1920 = 480*4; the same rotation swap
                    // applies.
                    if (FrameData.imageConfig.getRotation() % 180 == 0) {
                        FrameData.imageConfig.setWidth(AppConstants.ratio4x3Width);
                        FrameData.imageConfig.setHeight(AppConstants.ratio4x3Height);
                    } else {
                        FrameData.imageConfig.setWidth(AppConstants.ratio4x3Height);
                        FrameData.imageConfig.setHeight(AppConstants.ratio4x3Width);
                    }
                } else {
                    //按输入图像的比例计算目标尺寸
                    Point ratio = ImageSizeUtil.calcSize(300, imageWidth, imageHeight);
                    // Any other ratio gets its size from ImageSizeUtil.calcSize with 300 as first
                    // argument; the point's y becomes the width and x the height when rotation is
                    // a multiple of 180, the other way round otherwise.
                    if (FrameData.imageConfig.getRotation() % 180 == 0) {
                        FrameData.imageConfig.setWidth(ratio.y);
                        FrameData.imageConfig.setHeight(ratio.x);
                    } else {
                        FrameData.imageConfig.setWidth(ratio.x);
                        FrameData.imageConfig.setHeight(ratio.y);
                    }

                }
            } else if ((this.imageWidth != imageWidth)
                    || (this.imageHeight != imageHeight)) {
                // - 校验图像分辨率
                throw new IllegalArgumentException("图像宽高不应该改变");
            }
            // 填充帧数据结构
            if (data == null || data.length == 0)
                throw new NullPointerException("yuv数据不能为空");
            // - 创建帧数据变量
            if (this.frameQueue != null) {
                // Each call builds a new FrameData holding the caller's array, stamped with
                // wall-clock time and the next frame number, counting from 0.
                FrameData frame = new FrameData();
                frame.data = data;
                frame.timestamp = System.currentTimeMillis();
                frame.frameId = this.frameCount;
                this.frameCount++;
                // 添加图像数据至frame queue
                boolean added = this.frameQueue.offer(frame);
                // - 保存帧
                if ((this.config.saveVerify
                        || this.config.saveRaw
                        || this.config.saveJpg) && added) {
                    // Saving is queued only when offer accepted the frame and at least one save
                    // flag is set; the task writes under frames_processed and receives the
                    // worker's current action as its sequence.
                    Logger.debug(TAG, "[SAVE FRAME]-> Ready To Save Frame #" + frame.frameId);
                    this.saveExecutor.submit(new SaveFrameWorker(
                            this.sessionManager,
                            this.config,
                            frame,
                            "frames_processed",
                            this.worker.getCurrentAction()));
                }
            }
        }
        Logger.debug(TAG, "[END] LivenessDetector::doDetection");
        return false;
    }

    /**
     * 准备算法模型
     *
     * @throws IOException
     */
    private void prepareModel() throws IOException {
        try {
            Logger.info(TAG, "[START] prepare model...");

            // The model zip is copied from the raw resource into modelDir, overwriting any earlier
            // copy, then unpacked into modelExtractDir before the session is started.
            String fileDest = AppConstants.modelDir + "/oliveapp_face_model.zip";
            String extractDir = AppConstants.modelExtractDir;

            StorageUtil.prepare();
            //复制Raw文件夹下的模型到目标文件，再解压
            BitmapUtil2.copyStream(activity.getResources().openRawResource(R.raw.oliveapp_face_model),
                    new FileOutputStream(new File(fileDest), false));

            ZipUtil.unzip(fileDest, extractDir);
        } catch (IOException e) {
            // IO failures are logged and rethrown, so init stops before the session is created.
            Logger.error(TAG, "无法加载资源文件，请检查sdcard是否有读写权限", e);
            throw e;
        }

    }

    /**
     * 清理解压的模型
     *
     * @throws IOException
     */
    private void cleanupModelFiles() throws IOException {
        // Cleanup errors are only logged and never fail init; both the unpacked directory and the
        // file at modelTempPath are deleted.
        try {
            File dir = new File(AppConstants.modelExtractDir);
            BitmapUtil2.deleteRecursive(dir);
            dir.delete();

            File zip = new File(AppConstants.modelTempPath);
            zip.delete();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    /**
     * 设置活体检测框
     * @param x1 left
     * @param y1 top
     * @param x2 right
     * @param y2 bottom
     * @return 是否设置成功
     */
    public boolean setDetectRect(float x1, float y1, float x2, float y2) {
        // Holds the lock, as uninit does. Returns false before init and after uninit, when
        // sessionManager is null.
        synchronized (this.lock) {
            if (this.sessionManager != null) {
                this.sessionManager.setDetectRect(x1, y1, x2, y2);
            } else {
                Logger.warn(TAG, "mSessionManagerSync 还未初始化");
                return false;
            }
        }

        return true;
    }

    /**
     * 设置调试模式
     */
    public void setDebugMode(boolean enabled) {
        // Debug mode also sets Logger to level 1 and is passed to every appendFrame call by the
        // worker; off sets level 3. Both are static, so every detector is affected.
        if (enabled) {
            AppConstants.debugMode = true;
            Logger.logLevel = 1;
        } else {
            AppConstants.debugMode = false;
            Logger.logLevel = 3;
        }
    }

    public FrameQueue getFrameQueue() {
        return frameQueue;
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Builds the encrypted package on the calling thread; it needs worker, which exists only
     * between init and uninit.
     */
    public DetectionResult getLivenessResult() {
        return worker.packResult();
    }

    public DetectionConfig getConfig() {
        return config;
    }

    public LivenessResultListener getResultListener() {
        return resultListener;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
