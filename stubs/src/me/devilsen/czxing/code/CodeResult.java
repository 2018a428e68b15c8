// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.code;

public class CodeResult {
    private final String text;
    private final BarcodeFormat format;

    public CodeResult(BarcodeFormat format, String text) {
        this.format = format;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public BarcodeFormat getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "text: " + text + ", format: " + format;
    }
}
