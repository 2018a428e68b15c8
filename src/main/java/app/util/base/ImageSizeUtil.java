package app.util.base;

import android.graphics.Point;

/**
 * Sizes of detector images.
 */
public class ImageSizeUtil {

    /**
     * Scales width x height so that the shorter side becomes shortSide, keeping the ratio.
     * Returns x = scaled height, y = scaled width; e.g. (300, 1280, 720) gives x 300, y 533.
     */
    public static Point calcSize(int shortSide, int width, int height) {
        int shorter = Math.min(width, height);
        if (shorter <= 0) {
            return new Point(shortSide, shortSide);
        }
        float scale = shortSide / (float) shorter;
        return new Point(Math.round(height * scale), Math.round(width * scale));
    }
}
