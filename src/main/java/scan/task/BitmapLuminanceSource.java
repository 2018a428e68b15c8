package scan.task;

import android.graphics.Bitmap;

import o.o.k.e;

public class BitmapLuminanceSource extends e {

    public byte[] luminance;

    public BitmapLuminanceSource(final Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.luminance = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, this.e(), 0, 0, this.e(), this.b());
        // The byte cast keeps only the lowest 8 bits of each ARGB pixel, the blue channel. For
        // example, 0xFF336699 becomes 0x99.
        for (int i = 0; i < pixels.length; i++) {
            this.luminance[i] = (byte) pixels[i];
        }
    }

    @Override
    public byte[] c() {
        return this.luminance;
    }

    @Override
    public byte[] d(int y, byte[] cache) {
        // Copies one row of e() bytes starting at y * e(). The cache must hold at least that many
        // bytes and is returned as is.
        System.arraycopy(this.luminance, y * this.e(), cache, 0, this.e());
        return cache;
    }
}
