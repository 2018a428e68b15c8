// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.code;

import android.graphics.Bitmap;

/** Decodes codes in bitmaps. With no decoder here, it answers the result a test set, once, else null. */
public class BarcodeReader {

    private static final BarcodeReader INSTANCE = new BarcodeReader();
    private volatile CodeResult nextResult;

    public static BarcodeReader getInstance() {
        return INSTANCE;
    }

    /** Setting (tests): the code the next read finds. */
    public void setNextResult(CodeResult result) {
        this.nextResult = result;
    }

    public CodeResult read(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        CodeResult r = nextResult;
        nextResult = null;
        return r;
    }
}
