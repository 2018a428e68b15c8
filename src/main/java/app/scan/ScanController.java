/*
 * Runs every scan-service operation on one background HandlerThread, so fields are read and
 * written only on that thread. Each public method except stopThread posts a Runnable, and these
 * run in posting order. As a result, scanService must be attached by an earlier post than
 * pauseScan, resumeScan, registerScanEngine or setScanType, which all use it. After release clears
 * context and the callback factory, later playBeep and registerScanEngine posts return early.
 */
package app.scan;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.BQCScanService;
import com.alipay.mobile.mascanengine.impl.MaScanEngineServiceImpl;
import com.brisatix.scan.R;
import com.brisatix.scan.model.ScanType;

public class ScanController {

    public MediaPlayer beepPlayer;
    public BQCScanService scanService;

    /**
     * 状态
     * 0 重置
     * 1 已设置扫码服务
     * 4 恢复扫码
     * 5 设置扫码类型
     * 6 暂停扫码
     */
    public int state = 0;

    public EngineCallbackFactory engineCallback;
    public Context context;
    /**
     * This thread is started in the constructor, which must happen before its Looper can back the
     * handler.
     */
    public HandlerThread workerThread = new HandlerThread("Scan-Recognized", Process.THREAD_PRIORITY_BACKGROUND);
    public Handler handler;

    /**
     * Builds one engine callback per scan type. registerScanEngine requests it only for SCAN_MA.
     */
    public interface EngineCallbackFactory {
        BQCScanEngine.EngineCallback createEngineCallback(ScanType scanType);
    }

    public ScanController() {
        workerThread.start();
        // HandlerThread.getLooper waits until the started thread has prepared its Looper.
        handler = new Handler(workerThread.getLooper());
    }

    public void stopThread() {
        // Quitting drops any posts still queued, so work posted just before this may never run.
        workerThread.quit();
    }

    /**
     * 暂停扫码
     */
    public void pauseScan() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 6;
                scanService.setScanEnable(false);
            }
        });
    }

    /**
     * 恢复扫码
     */
    public void resumeScan() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 4;
                scanService.setScanEnable(true);
            }
        });
    }

    /**
     * 注册默认的扫码引擎
     */
    public void registerScanEngine(boolean yibao) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Returns without registering if init has not run yet or release has cleared the
                // factory.
                if (engineCallback == null) {
                    return;
                }

                // The engine class is taken from a fresh service instance and registered under
                // SCAN_MA's converted type.
                MaScanEngineServiceImpl engineService = new MaScanEngineServiceImpl();
                scanService.regScanEngine(ScanType.SCAN_MA.toBqcScanType(),
                        engineService.getEngineClazz(), engineCallback.createEngineCallback(ScanType.SCAN_MA));

            }
        });
    }


    /**
     * 释放内存
     */
    public void release() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the context, factory and player are cleared; scanService, state and the
                // worker thread are kept.
                context = null;
                engineCallback = null;

                if (beepPlayer != null) {
                    beepPlayer.release();
                    // Nulling the player lets a later playBeep create a new one, provided a
                    // context is set again.
                    beepPlayer = null;
                }
            }
        });

    }

    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only the state code changes; the attached scanService stays in place.
                state = 0;
            }
        });
    }

    public void attachScanService(final BQCScanService _scanService) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                scanService = _scanService;
                state = 1;
            }
        });
    }


    public void init(final Context _context, final EngineCallbackFactory engineCallbackFactory) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                context = _context;
                engineCallback = engineCallbackFactory;
            }
        });
    }

    /**
     * 设置扫码类型
     */
    public void setScanType(final ScanType _scanType) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                state = 5;
                scanService.setScanType(_scanType.toBqcScanType());
            }
        });
    }

    /**
     * 播放提示音
     */
    public void playBeep() {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no context, which is the case before init runs or after release, no beep is
                // played.
                if (context == null) {
                    return;
                }

                AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // Only the notification stream's volume is checked.
                if (audioService.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0) {
                    return; //静音模式下不播放提示音
                }

                // The player is created lazily on first use and then reused. MediaPlayer.create
                // returns null on failure, which is why the result is checked again below.
                if (beepPlayer == null) {
                    beepPlayer = MediaPlayer.create(context, R.raw.beep);
                }
                if (beepPlayer != null) {
                    beepPlayer.start();
                }
            }
        });

    }
}
