// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.util;

import android.content.Context;

public class BarCodeUtil {
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
