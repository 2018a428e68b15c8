/*
 * Checks that toRoundBorderBitmap widens a solid red 40×40 source by a border on each side, paints
 * that border white and leaves the outer corner transparent. The border width comes from
 * ScreenUtil.dpToPxInt with the same 4 passed as the last argument, so the expected sizes follow
 * the test device's density.
 */
package app.image;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.display.ScreenUtil;

/**
 * A rounded bitmap with a border: the picture framed by a white border, its outer corners rounded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtils2Test {

    @Test
    public void toRoundBorderBitmap_framesThePictureWithARoundedBorder() {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        // Border width in pixels at the current density; at density 1.0, 4 dp gives 4 px, so the
        // expected width is 40 + 4 * 2 = 48.
        int border = ScreenUtil.dpToPxInt(context, 4);

        Bitmap out = BitmapUtils2.toRoundBorderBitmap(context, src, 8, 4);

        assertEquals(40 + border * 2, out.getWidth());
        // Sampling at border / 2 on the middle row lands inside the left border strip, away from
        // the rounded corners.
        assertEquals(Color.WHITE, out.getPixel(border / 2, out.getHeight() / 2));
        assertEquals(Color.RED, out.getPixel(out.getWidth() / 2, out.getHeight() / 2));
        // The bottom-right pixel lies outside the rounded outer corner, so its alpha must be 0.
        assertEquals(0, Color.alpha(out.getPixel(out.getWidth() - 1, out.getHeight() - 1)));
    }
}
