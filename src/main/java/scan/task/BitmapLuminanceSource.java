package scan.task;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

    public byte[] luminance;

    public BitmapLuminanceSource(final Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.luminance = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, this.getWidth(), 0, 0, this.getWidth(), this.getHeight());
        // The byte cast keeps only the lowest 8 bits of each ARGB pixel, the blue channel. For
        // example, 0xFF336699 becomes 0x99.
        for (int i = 0; i < pixels.length; i++) {
            this.luminance[i] = (byte) pixels[i];
        }
    }

    @Override
    public byte[] getMatrix() {
        return this.luminance;
    }

    @Override
    public byte[] getRow(int y, byte[] cache) {
        // Copies one row of getWidth() bytes starting at y * getWidth(). The cache must hold at least that many
        // bytes and is returned as is.
        System.arraycopy(this.luminance, y * this.getWidth(), cache, 0, this.getWidth());
        return cache;
    }
}
