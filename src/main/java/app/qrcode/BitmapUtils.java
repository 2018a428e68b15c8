package app.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import app.device.ui.AppInfoUtils;
import app.files.FileUtils;
import async.task.Callback;

/**
 * QR code images for the web bridge, and saving images to the photo gallery.
 */
public class BitmapUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Draws text as a square QR code of size pixels, with logo (may be null) centred over a fifth of
     * its width. High error correction keeps the code readable under the logo.
     */
    public static Bitmap createQrWithLogo(String text, int size, Bitmap logo) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap qr = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, size, 0, 0, size, size);
        if (logo != null) {
            int logoSize = size / 5;
            int left = (size - logoSize) / 2;
            new Canvas(qr).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return qr;
    }

    /**
     * Makes the QR code on a background thread and hands it to callback on the main thread; null
     * when the text cannot be encoded.
     */
    public static void createQrWithLogoAsync(Context context, final String text, final int size, final Bitmap logo,
                                             final Callback<Bitmap> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap qr;
                try {
                    qr = createQrWithLogo(text, size, logo);
                } catch (Exception e) {
                    e.printStackTrace();
                    qr = null;
                }
                final Bitmap result = qr;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Saves bitmap as a JPEG under Pictures and adds it to the gallery.
     *
     * @return the saved file
     * @throws IllegalStateException when the file cannot be written
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        File file = FileUtils.saveBitmapToPictures(bitmap);
        if (file == null || !file.exists()) {
            throw new IllegalStateException("image not saved");
        }
        AppInfoUtils.scanMediaFile(context, file);
        return file;
    }
}
