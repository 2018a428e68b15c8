package com.brisatix.pelsalia.processor;

import android.os.Handler;
import android.os.Looper;

import com.brisatix.pelsalia.model.WorkflowModel;
import com.brisatix.pelsalia.view.GraphicOverlay;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Finds barcodes in camera frames with ML Kit while the workflow is detecting, and hands the
 * first one found to {@link #onBarcode} on the main thread (the workflow then moves to
 * DETECTED, which pauses scanning).
 */
public abstract class BarcodeFrameProcessor implements FrameProcessor {

    protected final GraphicOverlay graphicOverlay;
    protected final WorkflowModel workflowModel;
    private final BarcodeScanner scanner = BarcodeScanning.getClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    protected BarcodeFrameProcessor(GraphicOverlay graphicOverlay, WorkflowModel workflowModel) {
        this.graphicOverlay = graphicOverlay;
        this.workflowModel = workflowModel;
    }

    @Override
    public void process(ByteBuffer data, int width, int height, int rotation, GraphicOverlay overlay) {
        if (stopped || workflowModel.getWorkflowState().getValue() != WorkflowModel.WorkflowState.DETECTING) {
            return;
        }
        InputImage image = InputImage.fromByteBuffer(data, width, height, rotation, InputImage.IMAGE_FORMAT_NV21);
        List<Barcode> barcodes;
        try {
            // Runs on the camera's processing thread; the frame buffer stays ours until we return.
            barcodes = Tasks.await(scanner.process(image));
        } catch (Exception e) {
            return;
        }
        if (barcodes == null || barcodes.isEmpty() || stopped) {
            return;
        }
        final Barcode barcode = barcodes.get(0);
        if (barcode.getRawValue() == null || barcode.getRawValue().isEmpty()) {
            return;
        }
        mainHandler.post(() -> {
            if (stopped || workflowModel.getWorkflowState().getValue() != WorkflowModel.WorkflowState.DETECTING) {
                return;
            }
            workflowModel.setWorkflowState(WorkflowModel.WorkflowState.DETECTED);
            onBarcode(barcode);
        });
    }

    /** The barcode found; called once per detection, on the main thread. */
    protected abstract void onBarcode(Barcode barcode);

    @Override
    public void stop() {
        stopped = true;
        scanner.close();
    }
}
