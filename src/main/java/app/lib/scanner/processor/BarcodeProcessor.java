package app.lib.scanner.processor;

import com.brisatix.pelsalia.model.WorkflowModel;
import com.brisatix.pelsalia.processor.BarcodeFrameProcessor;
import com.brisatix.pelsalia.view.GraphicOverlay;
import com.google.mlkit.vision.barcode.Barcode;

import app.external.vision.barcode.model.BarcodeField;

/**
 * Scans for the customer's payment code: the value found is published as the workflow's
 * detected barcode (format as label).
 */
public class BarcodeProcessor extends BarcodeFrameProcessor {

    public BarcodeProcessor(GraphicOverlay graphicOverlay, WorkflowModel workflowModel) {
        super(graphicOverlay, workflowModel);
    }

    @Override
    protected void onBarcode(Barcode barcode) {
        BarcodeField field = new BarcodeField();
        field.label = String.valueOf(barcode.getFormat());
        field.value = barcode.getRawValue();
        workflowModel.getDetectedBarcode().setValue(field);
    }
}
