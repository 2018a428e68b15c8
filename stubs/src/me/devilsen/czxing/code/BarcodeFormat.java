// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.code;

public enum BarcodeFormat {
    AZTEC, CODABAR, CODE_39, CODE_93, CODE_128, DATA_MATRIX, EAN_8, EAN_13, ITF, MAXICODE, PDF_417, QR_CODE,
    RSS_14, RSS_EXPANDED, UPC_A, UPC_E, UPC_EAN_EXTENSION
}
