package com.brisatix.pelsalia.processor;

import java.nio.ByteBuffer;

import com.brisatix.pelsalia.view.GraphicOverlay;

/**
 * Analyses the camera frames a {@link CameraSource} delivers (barcode detection and the like).
 */
public interface FrameProcessor {

    /**
     * One NV21 preview frame of width x height pixels; rotation (0, 90, 180 or 270) turns it
     * upright. Called on the camera's processing thread, one frame at a time.
     */
    void process(ByteBuffer data, int width, int height, int rotation, GraphicOverlay graphicOverlay);

    /** Stops and frees the processor. */
    void stop();
}
