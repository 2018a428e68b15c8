// Stand-in for CZXing (io.github.devilsen:czxing, not served; its decoder is native C++ ZXing). There is no
// decoder here: BarcodeReader finds no code unless one is set (setNextResult), and ScanView delivers the codes
// a test hands it (deliverResult).
package me.devilsen.czxing.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return androidx.core.content.ContextCompat.getDrawable(context, id);
    }
}
