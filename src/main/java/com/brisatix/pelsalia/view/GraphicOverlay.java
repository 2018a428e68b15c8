/*
 * Keeps a lock-guarded list of Graphic objects that can be added, removed or cleared from any
 * thread, and redraws all of them on each onDraw. setCameraInfo stores the upright preview size,
 * and onDraw derives view-to-preview scale factors from it and the view's size. Graphic subclasses
 * call translateX, translateY and scale to turn preview-image coordinates into view coordinates.
 * Until camera info is set the factors stay 1.
 */
package com.brisatix.pelsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.brisatix.pelsalia.processor.CameraSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws detection results (boxes, hints) over the camera preview. Graphics are given in preview
 * image coordinates; {@link #translateX} and {@link #translateY} map them to this view.
 */
public class GraphicOverlay extends View {

    /** Something drawn on the overlay. */
    public abstract static class Graphic {
        protected final GraphicOverlay overlay;

        protected Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        protected Context getContext() {
            return overlay.getContext();
        }

        public abstract void draw(Canvas canvas);
    }

    /**
     * One lock guards both list changes and the draw loop, so a frame-processing thread cannot
     * change the list while onDraw iterates it.
     */
    private final Object lock = new Object();
    private final List<Graphic> graphics = new ArrayList<>();
    private int previewWidth;
    private int previewHeight;
    private float widthScaleFactor = 1.0f;
    private float heightScaleFactor = 1.0f;

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        // postInvalidate rather than invalidate, so these methods work from the camera's
        // processing thread.
        postInvalidate();
    }

    public void add(Graphic graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(Graphic graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    /** Takes the preview size of the camera, upright (portrait: width and height swapped). */
    public void setCameraInfo(CameraSource cameraSource) {
        Camera.Size size = cameraSource.getPreviewSize();
        if (size == null) {
            return;
        }
        // A rotation of 90 or 270 swaps the sensor's width and height so the stored size matches
        // the upright image.
        boolean portrait = cameraSource.getRotationDegrees() % 180 != 0;
        previewWidth = portrait ? size.height : size.width;
        previewHeight = portrait ? size.width : size.height;
        postInvalidate();
    }

    public float translateX(float x) {
        return x * widthScaleFactor;
    }

    public float translateY(float y) {
        return y * heightScaleFactor;
    }

    /**
     * Uses the horizontal factor only, so lengths are exact only when both factors are equal.
     */
    public float scale(float value) {
        return value * widthScaleFactor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (previewWidth > 0 && previewHeight > 0) {
            // Factors are refreshed on each draw; for example a 1080x1920 view over a 720x1280
            // preview gives 1.5 on both axes.
            widthScaleFactor = (float) getWidth() / previewWidth;
            heightScaleFactor = (float) getHeight() / previewHeight;
        }
        synchronized (lock) {
            // Graphics draw in the order they were added, so later ones paint over earlier ones.
            for (Graphic graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
