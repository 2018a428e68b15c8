package app.core.scanner.processor;

import com.brisatix.pelsalia.model.WorkflowModel;
import com.brisatix.pelsalia.processor.BarcodeFrameProcessor;
import com.brisatix.pelsalia.view.GraphicOverlay;
import com.google.mlkit.vision.barcode.Barcode;

/**
 * Scans a terminal's code: the whole ML Kit barcode found is published as the workflow's
 * detection.
 */
public class DetectionProcessor extends BarcodeFrameProcessor {

    public DetectionProcessor(GraphicOverlay graphicOverlay, WorkflowModel workflowModel) {
        super(graphicOverlay, workflowModel);
    }

    @Override
    protected void onBarcode(Barcode barcode) {
        workflowModel.getDetection().setValue(barcode);
    }
}
