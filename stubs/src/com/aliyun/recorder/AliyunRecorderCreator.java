// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews and takes pictures through android.hardware.Camera; without a camera,
// opening fails (OnFrameCallBack.openFailed / RecordCallback.onError). The SDK's video encoder is native, so each
// recorded part is a clip file that holds the take's format and the time recorded, and a finished take joins its
// parts into the output file.
package com.aliyun.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnAudioCallBack;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunRecorderCreator {

    /** Error code: no camera could be opened. */
    public static final int ERROR_CAMERA_OPEN = -1;
    /** Error code: the recorder failed to start or stop. */
    public static final int ERROR_RECORD = -2;

    public static AliyunIRecorder getRecorderInstance(Context context) {
        return new CameraRecorder();
    }

    private static final class Clips implements AliyunIClipManager {
        final List<File> parts = new ArrayList<>();
        final List<Long> durations = new ArrayList<>();
        int maxDuration = Integer.MAX_VALUE;

        @Override
        public void setMaxDuration(int maxDurationMs) {
            maxDuration = maxDurationMs;
        }

        @Override
        public int getMaxDuration() {
            return maxDuration;
        }

        @Override
        public int getDuration() {
            long d = 0;
            for (Long l : durations) {
                d += l;
            }
            return (int) d;
        }

        @Override
        public int getPartCount() {
            return parts.size();
        }

        @Override
        public void deleteAllPart() {
            for (File f : parts) {
                f.delete();
            }
            parts.clear();
            durations.clear();
        }
    }

    private static final class CameraRecorder implements AliyunIRecorder, SurfaceHolder.Callback {
        private final Handler main = new Handler(Looper.getMainLooper());
        private final Clips clips = new Clips();
        private SurfaceView displayView;
        private String outputPath;
        private VideoQuality quality = VideoQuality.HD;
        private MediaInfo mediaInfo = new MediaInfo();
        private int bitrateKbps;
        private int recordRotation;
        private FlashType flash = FlashType.OFF;
        private RecordCallback recordCallback;
        private OnFrameCallBack frameCallback;
        private CameraType cameraType = CameraType.BACK;
        private Camera camera;
        private Camera.CameraInfo cameraInfo;
        private boolean recording;
        private File currentPart;
        private long recordStart;
        private boolean previewWanted;

        @Override
        public void setDisplayView(SurfaceView view) {
            if (displayView != null) {
                displayView.getHolder().removeCallback(this);
            }
            displayView = view;
            if (view != null) {
                view.getHolder().addCallback(this);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (previewWanted) {
                startPreview();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            boolean wanted = previewWanted;
            stopPreview();
            previewWanted = wanted;
        }

        @Override
        public void setOutputPath(String path) {
            outputPath = path;
        }

        @Override
        public void setVideoQuality(VideoQuality q) {
            quality = q;
        }

        @Override
        public void setMediaInfo(MediaInfo info) {
            mediaInfo = info;
        }

        @Override
        public void setVideoBitrate(int kbps) {
            bitrateKbps = kbps;
        }

        @Override
        public void setRecordRotation(int rotation) {
            recordRotation = rotation;
        }

        /**
         * The rotation is ignored in this stub, unlike the Aliyun recorder, which uses it to
         * orient what it captures; only setRecordRotation is kept here, and only as text in each
         * clip file.
         */
        @Override
        public void setRotation(int rotation) {
        }

        @Override
        public void setLight(FlashType type) {
            flash = type;
            applyFlash();
        }

        @Override
        public FlashType switchLight() {
            flash = flash == FlashType.OFF ? FlashType.TORCH : FlashType.OFF;
            applyFlash();
            return flash;
        }

        private void applyFlash() {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters p = camera.getParameters();
                String mode = flash == FlashType.ON ? Camera.Parameters.FLASH_MODE_ON
                        : flash == FlashType.AUTO ? Camera.Parameters.FLASH_MODE_AUTO
                        : flash == FlashType.TORCH ? Camera.Parameters.FLASH_MODE_TORCH
                        : Camera.Parameters.FLASH_MODE_OFF;
                List<String> modes = p.getSupportedFlashModes();
                if (modes != null && modes.contains(mode)) {
                    p.setFlashMode(mode);
                    camera.setParameters(p);
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public void setRecordCallBack(RecordCallback callback) {
            recordCallback = callback;
        }

        @Override
        public void setOnFrameCallback(OnFrameCallBack callback) {
            frameCallback = callback;
        }

        /**
         * The callback is dropped in this stub, so it never receives audio, unlike the Aliyun
         * recorder, which hands the captured audio data to it while recording.
         */
        @Override
        public void setOnAudioCallback(OnAudioCallBack callback) {
        }

        @Override
        public void setCamera(CameraType type) {
            cameraType = type;
        }

        @Override
        public int switchCamera() {
            cameraType = cameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
            if (camera != null) {
                stopPreview();
                startPreview();
            }
            return cameraType.ordinal();
        }

        @Override
        public void setFocusMode(int mode) {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters p = camera.getParameters();
                String m = mode == 0 ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : Camera.Parameters.FOCUS_MODE_AUTO;
                if (p.getSupportedFocusModes() != null && p.getSupportedFocusModes().contains(m)) {
                    p.setFocusMode(m);
                    camera.setParameters(p);
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public void setFocus(float xRatio, float yRatio) {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters p = camera.getParameters();
                if (p.getMaxNumFocusAreas() > 0) {
                    int x = (int) (xRatio * 2000 - 1000);
                    int y = (int) (yRatio * 2000 - 1000);
                    Rect r = new Rect(Math.max(-1000, x - 100), Math.max(-1000, y - 100),
                            Math.min(1000, x + 100), Math.min(1000, y + 100));
                    p.setFocusAreas(Collections.singletonList(new Camera.Area(r, 1000)));
                    camera.setParameters(p);
                }
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public void setZoom(float rate) {
            if (camera == null) {
                return;
            }
            try {
                Camera.Parameters p = camera.getParameters();
                if (p.isZoomSupported()) {
                    p.setZoom(Math.round(Math.max(0f, Math.min(1f, rate)) * p.getMaxZoom()));
                    camera.setParameters(p);
                }
            } catch (RuntimeException ignored) {
            }
        }

        @Override
        public AliyunIClipManager getClipManager() {
            return clips;
        }

        private int cameraId() {
            int facing = cameraType == CameraType.FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : Camera.CameraInfo.CAMERA_FACING_BACK;
            int n;
            try {
                n = Camera.getNumberOfCameras();
            } catch (RuntimeException e) {
                n = 0;
            }
            int any = -1;
            for (int i = 0; i < n; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    return i;
                }
                any = i;
            }
            return any;
        }

        @Override
        public void startPreview() {
            previewWanted = true;
            if (camera != null) {
                return;
            }
            int id = cameraId();
            try {
                if (id < 0) {
                    throw new RuntimeException("no camera");
                }
                camera = Camera.open(id);
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(id, cameraInfo);
                Camera.Parameters p = camera.getParameters();
                if (frameCallback != null) {
                    Camera.Size size = frameCallback.onChoosePreviewSize(p.getSupportedPreviewSizes(), p.getPreviewSize());
                    if (size != null) {
                        p.setPreviewSize(size.width, size.height);
                        camera.setParameters(p);
                    }
                }
                if (displayView != null) {
                    camera.setPreviewDisplay(displayView.getHolder());
                }
                final Camera.CameraInfo info = cameraInfo;
                camera.setPreviewCallback((data, cam) -> {
                    if (frameCallback != null && camera != null) {
                        Camera.Size s = camera.getParameters().getPreviewSize();
                        frameCallback.onFrameBack(data, s.width, s.height, info);
                    }
                });
                camera.startPreview();
                applyFlash();
            } catch (Exception e) {
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                if (frameCallback != null) {
                    frameCallback.openFailed();
                }
                if (recordCallback != null) {
                    recordCallback.onError(ERROR_CAMERA_OPEN);
                }
                return;
            }
            if (recordCallback != null) {
                recordCallback.onInitReady();
                recordCallback.onDrawReady();
            }
        }

        @Override
        public void stopPreview() {
            previewWanted = false;
            if (recording) {
                stopRecording();
            }
            if (camera != null) {
                try {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                } catch (RuntimeException ignored) {
                }
                camera.release();
                camera = null;
            }
        }

        @Override
        public void takePicture(final boolean needBitmap) {
            if (camera == null) {
                if (recordCallback != null) {
                    recordCallback.onError(ERROR_CAMERA_OPEN);
                }
                return;
            }
            camera.takePicture(null, null, (data, cam) -> {
                if (recordCallback != null) {
                    recordCallback.onPictureDataBack(data);
                    if (needBitmap) {
                        recordCallback.onPictureBack(BitmapFactory.decodeByteArray(data, 0, data.length));
                    }
                }
                try {
                    cam.startPreview();
                } catch (RuntimeException ignored) {
                }
            });
        }

        private final Runnable progress = new Runnable() {
            @Override
            public void run() {
                if (!recording) {
                    return;
                }
                if (recordCallback != null) {
                    recordCallback.onProgress(clips.getDuration() + SystemClock.elapsedRealtime() - recordStart);
                }
                main.postDelayed(this, 100);
            }
        };

        private final Runnable maxReached = () -> {
            stopRecording();
            if (recordCallback != null) {
                recordCallback.onMaxDuration();
            }
        };

        @Override
        public void startRecording() {
            if (camera == null || recording) {
                if (camera == null && recordCallback != null) {
                    recordCallback.onError(ERROR_CAMERA_OPEN);
                }
                return;
            }
            int remaining = clips.maxDuration - clips.getDuration();
            if (remaining <= 0) {
                if (recordCallback != null) {
                    recordCallback.onMaxDuration();
                }
                return;
            }
            String base = outputPath != null ? outputPath : new File(System.getProperty("java.io.tmpdir"), "record.mp4").getPath();
            currentPart = new File(base + ".part" + clips.parts.size() + ".mp4");
            recording = true;
            recordStart = SystemClock.elapsedRealtime();
            main.post(progress);
            main.postDelayed(maxReached, remaining);
        }

        /** Ends the part: its clip file is written with the take's format and the time recorded. */
        @Override
        public void stopRecording() {
            if (!recording) {
                return;
            }
            recording = false;
            main.removeCallbacks(progress);
            main.removeCallbacks(maxReached);
            long duration = SystemClock.elapsedRealtime() - recordStart;
            boolean valid = duration > 0;
            if (currentPart.getParentFile() != null) {
                currentPart.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(currentPart)) {
                out.write(("clip " + mediaInfo.getVideoWidth() + "x" + mediaInfo.getVideoHeight() + " " + quality + " "
                        + bitrateKbps + "kbps rotation " + recordRotation + " camera " + cameraType + " " + duration + "ms\n")
                        .getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                valid = false;
            }
            if (valid) {
                clips.parts.add(currentPart);
                clips.durations.add(duration);
            }
            if (recordCallback != null) {
                recordCallback.onComplete(valid, duration);
            }
        }

        /** Ends the take: its parts, in order, are joined into the output file (the parts stay until deleteAllPart). */
        @Override
        public void finishRecording() {
            stopRecording();
            if (clips.parts.isEmpty()) {
                if (recordCallback != null) {
                    recordCallback.onError(ERROR_RECORD);
                }
                return;
            }
            File out = new File(outputPath != null ? outputPath : clips.parts.get(0).getPath() + ".take.mp4");
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            try (FileOutputStream o = new FileOutputStream(out)) {
                for (File part : clips.parts) {
                    Files.copy(part.toPath(), o);
                }
            } catch (IOException e) {
                if (recordCallback != null) {
                    recordCallback.onError(ERROR_RECORD);
                }
                return;
            }
            if (recordCallback != null) {
                recordCallback.onFinish(out.getPath());
            }
        }

        @Override
        public void destroy() {
            stopPreview();
            if (displayView != null) {
                displayView.getHolder().removeCallback(this);
            }
            recordCallback = null;
            frameCallback = null;
        }
    }
}
