/*
 * A Drawable that sets up an anti-aliased fill paint in opaque green (#00ff00). Its draw, setAlpha
 * and setColorFilter overrides have empty bodies, so within this class the paint is prepared but
 * never drawn with. Opacity is reported as PixelFormat.UNKNOWN.
 */
package scan.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GreenPaintDrawable extends Drawable {
    public Paint paint;

    public GreenPaintDrawable() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#00ff00"));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
