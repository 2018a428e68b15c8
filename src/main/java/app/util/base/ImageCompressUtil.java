package app.util.base;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * JPEG encoding of camera frames.
 */
public class ImageCompressUtil {

    /**
     * JPEG of an NV21 frame of width x height at the quality (0-100); an empty array when there is
     * no data.
     */
    public static byte[] compressToJpeg(byte[] nv21, int width, int height, int quality) {
        if (nv21 == null || width <= 0 || height <= 0) {
            return new byte[0];
        }
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), Math.max(0, Math.min(100, quality)), out);
        return out.toByteArray();
    }
}
