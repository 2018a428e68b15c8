/*
 * Draws a half-transparent three-by-three guide grid over the view's whole area. The paint is set
 * up once in the constructor. Each onDraw splits the current width and height into thirds, so the
 * lines follow any size change.
 */
package com.brisatix.valnoro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Nine-square guide lines over the camera preview (two vertical, two horizontal).
 */
public class GridView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GridView(Context context) {
        this(context, null);
    }

    public GridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x80FFFFFF);
        // Line width is the display density in pixels, but never under 1, so lines stay visible on
        // low-density screens.
        paint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // i takes the values 1 and 2, one vertical and one horizontal line each; a 900-pixel-wide
        // view gets vertical lines at x = 300 and 600.
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(w * i / 3f, 0, w * i / 3f, h, paint);
            canvas.drawLine(0, h * i / 3f, w, h * i / 3f, paint);
        }
    }
}
