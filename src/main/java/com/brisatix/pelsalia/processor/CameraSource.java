/*
 * Opens the first back-facing camera with an NV21 preview near 1280x720 at about 30 fps, and
 * passes its frames through a small pool of reused byte arrays. The preview callback only parks
 * the newest frame in FrameProcessingRunnable. A dedicated thread takes that frame, runs the
 * current FrameProcessor under processorLock and returns the array to the camera. start and stop
 * open and close the camera and that thread and may repeat; release also stops the processor, and
 * frames then go unprocessed until setFrameProcessor supplies a new one.
 */
package com.brisatix.pelsalia.processor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.brisatix.pelsalia.view.GraphicOverlay;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the back camera's preview and hands its frames to a {@link FrameProcessor} on a separate
 * thread. When the processor is busy, newer frames replace the waiting one, so detection always
 * works on the latest frame.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    /**
     * Targets for preview size and frame rate; the closest supported values are used, not these
     * exactly.
     */
    private static final int TARGET_WIDTH = 1280;
    private static final int TARGET_HEIGHT = 720;
    private static final float TARGET_FPS = 30f;

    private final Context context;
    private final GraphicOverlay graphicOverlay;
    private final Object processorLock = new Object();
    /**
     * Maps each array given to the camera to its wrapper, by identity, so a returned frame array
     * finds its ByteBuffer without copying; arrays missing from it are dropped in setNextFrame.
     */
    private final Map<byte[], ByteBuffer> bytesToByteBuffer = new IdentityHashMap<>();

    private Camera camera;
    private int rotationDegrees;
    private Camera.Size previewSize;
    private Thread processingThread;
    private final FrameProcessingRunnable processingRunnable = new FrameProcessingRunnable();
    private FrameProcessor frameProcessor;

    public CameraSource(GraphicOverlay graphicOverlay) {
        this.context = graphicOverlay.getContext();
        this.graphicOverlay = graphicOverlay;
    }

    /** Opens the camera and starts the preview on the surface. */
    @SuppressLint("MissingPermission")
    public synchronized void start(SurfaceHolder surfaceHolder) throws IOException {
        // A second start while the camera is open does nothing.
        if (camera != null) {
            return;
        }
        camera = createCamera();
        camera.setPreviewDisplay(surfaceHolder);
        camera.startPreview();
        // Each start gets a new thread, as a finished Thread cannot be restarted; active is set
        // before it runs because a previous stop left it false.
        processingThread = new Thread(processingRunnable, "CameraSource-frames");
        processingRunnable.setActive(true);
        processingThread.start();
    }

    /** Stops the preview and frame processing and closes the camera; start() may be called again. */
    public synchronized void stop() {
        // Wakes the processing thread so it exits; join then waits for any process call in
        // progress, so the camera is not released under it.
        processingRunnable.setActive(false);
        if (processingThread != null) {
            try {
                processingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            processingThread = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            try {
                camera.setPreviewDisplay(null);
            } catch (IOException ignored) {
            }
            camera.release();
            camera = null;
        }
        // The arrays belonged to the released camera; createCamera adds fresh ones on the next
        // start.
        bytesToByteBuffer.clear();
    }

    /** Stops the camera and the processor for good. */
    public void release() {
        graphicOverlay.clear();
        stop();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
                frameProcessor = null;
            }
        }
    }

    /** Replaces the frame processor; the previous one is stopped. */
    public void setFrameProcessor(FrameProcessor processor) {
        // Swapping under processorLock waits out a process call in progress, so the old processor
        // is not stopped mid-frame.
        graphicOverlay.clear();
        synchronized (processorLock) {
            if (frameProcessor != null) {
                frameProcessor.stop();
            }
            frameProcessor = processor;
        }
    }

    /** Preview size chosen by the camera, or null before start(). */
    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /** Switches the torch: Camera.Parameters.FLASH_MODE_TORCH or FLASH_MODE_OFF. */
    public synchronized void updateFlashMode(String flashMode) {
        // Ignored before start or after stop, and for modes the camera does not list.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    private Camera createCamera() throws IOException {
        // Picks the first camera reported as back-facing; info keeps its details for setRotation.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        if (cameraId < 0) {
            throw new IOException("No back camera");
        }
        Camera cam = Camera.open(cameraId);
        if (cam == null) {
            throw new IOException("Cannot open camera " + cameraId);
        }
        Camera.Parameters parameters = cam.getParameters();
        // Set before the buffers are sized from it and before the frame thread reads it.
        previewSize = choosePreviewSize(parameters);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        int[] fps = chooseFpsRange(parameters);
        if (fps != null) {
            parameters.setPreviewFpsRange(fps[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fps[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        setRotation(cam, parameters, info);
        cam.setParameters(parameters);

        cam.setPreviewCallbackWithBuffer(new CameraPreviewCallback());
        // Four arrays circulate; the camera fills only arrays queued with it, so it still has some
        // while the frame thread holds one waiting and one being processed.
        for (int i = 0; i < 4; i++) {
            cam.addCallbackBuffer(createPreviewBuffer(previewSize));
        }
        return cam;
    }

    private static Camera.Size choosePreviewSize(Camera.Parameters parameters) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The distance is the sum of the width and height gaps: 1280x720 scores 0, 960x720
            // scores 320 and 1920x1080 scores 1000. The first lowest score wins, and with an empty
            // list the current size is kept.
            int diff = Math.abs(size.width - TARGET_WIDTH) + Math.abs(size.height - TARGET_HEIGHT);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best != null ? best : parameters.getPreviewSize();
    }

    private static int[] chooseFpsRange(Camera.Parameters parameters) {
        // Ranges are in thousandths of a frame per second, so the target is 30000; both ends are
        // scored, e.g. [15000,30000] scores 15000 and [30000,30000] scores 0.
        int target = (int) (TARGET_FPS * 1000);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            int diff = Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(target - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void setRotation(Camera cam, Camera.Parameters parameters, Camera.CameraInfo info) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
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
        // Sensor orientation minus display rotation, kept in 0..359: sensor 90 with display 0
        // gives 90, and with display 270 gives (90-270+360)%360 = 180.
        int angle = (info.orientation - degrees + 360) % 360;
        rotationDegrees = angle;
        cam.setDisplayOrientation(angle);
        parameters.setRotation(angle);
    }

    private byte[] createPreviewBuffer(Camera.Size size) {
        int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
        long sizeInBits = (long) size.height * size.width * bitsPerPixel;
        // NV21 uses 12 bits per pixel, so 1280x720 gives 11059200 bits, which is 1382400 bytes,
        // plus one byte.
        int bufferSize = (int) Math.ceil(sizeInBits / 8.0d) + 1;
        byte[] byteArray = new byte[bufferSize];
        ByteBuffer buffer = ByteBuffer.wrap(byteArray);
        bytesToByteBuffer.put(byteArray, buffer);
        return byteArray;
    }

    private class CameraPreviewCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Only parks the frame, so the camera's callback returns without waiting for
            // detection.
            processingRunnable.setNextFrame(data, camera);
        }
    }

    /** Hands the latest frame to the processor and gives its buffer back to the camera. */
    private class FrameProcessingRunnable implements Runnable {

        private final Object lock = new Object();
        private boolean active = true;
        private ByteBuffer pendingFrameData;

        void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        void setNextFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // A frame still waiting is superseded, and its array goes straight back to the
                // camera unprocessed.
                if (pendingFrameData != null) {
                    camera.addCallbackBuffer(pendingFrameData.array());
                    pendingFrameData = null;
                }
                ByteBuffer buffer = bytesToByteBuffer.get(data);
                // An array not in the map, as after stop cleared it, is dropped rather than
                // queued.
                if (buffer == null) {
                    return;
                }
                pendingFrameData = buffer;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            ByteBuffer data;
            while (true) {
                synchronized (lock) {
                    // Loops to ride out spurious wakeups; an interrupt ends the thread.
                    while (active && pendingFrameData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    // On deactivation a waiting frame is discarded without being returned, since
                    // the camera is about to be released.
                    if (!active) {
                        pendingFrameData = null;
                        return;
                    }
                    // Taken and cleared under lock, then processed outside it, so the preview
                    // callback can park the next frame meanwhile.
                    data = pendingFrameData;
                    pendingFrameData = null;
                }
                try {
                    synchronized (processorLock) {
                        Camera.Size size = previewSize;
                        // With no processor or no preview size nothing is processed, but the array
                        // is still returned in finally.
                        if (frameProcessor != null && size != null) {
                            frameProcessor.process(data, size.width, size.height, rotationDegrees, graphicOverlay);
                        }
                    }
                } catch (Exception e) {
                    // A failing processor is logged, and the loop goes on with the next frame.
                    android.util.Log.e("CameraSource", "Exception thrown from frame processor", e);
                } finally {
                    // The array goes back to the camera whether the processor succeeded or threw,
                    // as long as a camera is open.
                    Camera cam = camera;
                    if (cam != null) {
                        cam.addCallbackBuffer(data.array());
                    }
                }
            }
        }
    }
}
