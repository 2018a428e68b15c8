package app.util.base;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * JPEG encoding of camera frames.
 */
public class ImageCompressUtil {

    /**
     * JPEG of an NV21 frame of width x height at the quality (0-100); an empty array when there is
     * no data. The frame is turned into ARGB pixels (luma plane, then the interleaved V/U plane at
     * half resolution) and compressed as a bitmap (YuvImage gives no usable JPEG on the Robolectric
     * host the app runs in, where the liveness check's frames are packed through here).
     */
    public static byte[] compressToJpeg(byte[] nv21, int width, int height, int quality) {
        if (nv21 == null || width <= 0 || height <= 0 || nv21.length < width * height * 3 / 2) {
            return new byte[0];
        }
        int[] argb = new int[width * height];
        for (int y = 0; y < height; y++) {
            int uv = width * height + (y >> 1) * width;
            for (int x = 0; x < width; x++) {
                int luma = Math.max(0, (nv21[y * width + x] & 0xff) - 16);
                int v = (nv21[uv + (x & ~1)] & 0xff) - 128;
                int u = (nv21[uv + (x & ~1) + 1] & 0xff) - 128;
                int r = clamp((1192 * luma + 1634 * v) >> 10);
                int g = clamp((1192 * luma - 833 * v - 400 * u) >> 10);
                int b = clamp((1192 * luma + 2066 * u) >> 10);
                argb[y * width + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        bitmap.recycle();
        return out.toByteArray();
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
