/*
 * A FrameLayout that keeps a SurfaceView as child 0 and starts the given CameraSource only once a
 * start has been requested and the surface exists. start(), the surface callback and onLayout all
 * call startIfReady, so whichever of them comes last does the start, and a successful start clears
 * the request so it runs only once. onLayout sizes the surface and the GraphicOverlay to a box at
 * the preview's aspect ratio that covers the whole layout, centred so any overflow is cut off
 * equally on both sides. After starting, the overlay is given the camera info so its coordinate
 * mapping matches the preview.
 */
package com.brisatix.pelsalia.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.brisatix.pelsalia.processor.CameraSource;

import java.io.IOException;

/**
 * Shows a {@link CameraSource}'s preview filling this layout, cropped to keep the camera's
 * aspect ratio. A {@link GraphicOverlay} child is sized with the preview.
 */
public class CameraSourcePreview extends FrameLayout {

    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    private GraphicOverlay graphicOverlay;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private Camera.Size cameraPreviewSize;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        // The callback only flips surfaceAvailable and retries the start, so the camera cannot
        // start before a surface exists to draw into.
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // Index 0 puts the surface under every inflated child, so the overlay draws on top of the
        // preview.
        addView(surfaceView, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several GraphicOverlay children exist, the last one found is kept.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof GraphicOverlay) {
                graphicOverlay = (GraphicOverlay) child;
            }
        }
    }

    /** Starts the camera once the surface exists. */
    public void start(CameraSource cameraSource) throws IOException {
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        // Clearing startRequested here keeps a later surfaceCreated or layout pass from restarting
        // a source that was stopped.
        if (cameraSource != null) {
            cameraSource.stop();
            cameraSource = null;
            startRequested = false;
        }
    }

    private void startIfReady() throws IOException {
        // All three conditions are needed; startRequested is cleared only after a successful
        // start, so a failed start is retried on the next surface or layout event.
        if (startRequested && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            // The preview size is typically known only after starting, so a new layout pass lets
            // onLayout recompute the child box with it.
            requestLayout();
            if (graphicOverlay != null) {
                graphicOverlay.setCameraInfo(cameraSource);
                graphicOverlay.clear();
            }
            startRequested = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int layoutWidth = right - left;
        int layoutHeight = bottom - top;
        // The size is cached in a field, so after stop() the last known preview size still shapes
        // the layout.
        if (cameraSource != null && cameraSource.getPreviewSize() != null) {
            cameraPreviewSize = cameraSource.getPreviewSize();
        }
        // Without a preview size the layout's own ratio is used, which makes the child box exactly
        // the layout.
        float previewSizeRatio = (float) layoutWidth / layoutHeight;
        if (cameraPreviewSize != null) {
            // With no source (after stop) the cached size is treated as portrait; rotation 90 or
            // 270 swaps width and height.
            boolean portrait = cameraSource == null || cameraSource.getRotationDegrees() % 180 != 0;
            previewSizeRatio = portrait
                    ? (float) cameraPreviewSize.height / cameraPreviewSize.width
                    : (float) cameraPreviewSize.width / cameraPreviewSize.height;
        }
        // Fill the layout and crop the overflow, keeping the preview's ratio.
        int childWidth = layoutWidth;
        // Example: layout 1080x1800, preview 1280x720 at rotation 90 gives ratio 0.5625, so
        // childHeight = 1920, which is not below 1800, and offsetY = -60 trims 60 px top and
        // bottom.
        int childHeight = Math.round(childWidth / previewSizeRatio);
        // When fitting the width leaves the box shorter than the layout, the height is fitted
        // instead and the width overflows.
        if (childHeight < layoutHeight) {
            childHeight = layoutHeight;
            childWidth = Math.round(childHeight * previewSizeRatio);
        }
        int offsetX = (layoutWidth - childWidth) / 2;
        int offsetY = (layoutHeight - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == surfaceView || child == graphicOverlay) {
                child.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);
            } else {
                child.layout(0, 0, layoutWidth, layoutHeight);
            }
        }
        // onLayout cannot throw IOException, so a failed start here is only logged.
        try {
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag is cleared; the camera source is not stopped when the surface goes
            // away.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
