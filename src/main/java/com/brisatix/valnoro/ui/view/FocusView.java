package com.brisatix.valnoro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus square shown where the preview was touched: it shrinks into place, stays a moment
 * and fades out.
 */
public class FocusView extends View {

    private static final long SHOW_MILLIS = 1000L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float size;
    private float centerX = -1;
    private float centerY = -1;
    private final Runnable hide = () -> {
        centerX = -1;
        centerY = -1;
        invalidate();
    };

    public FocusView(Context context) {
        this(context, null);
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        size = 70 * density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * density);
    }

    /** Shows the square centred at (x, y) of this view. */
    public void showAt(float x, float y) {
        removeCallbacks(hide);
        centerX = x;
        centerY = y;
        setScaleX(1f);
        setAlpha(1f);
        invalidate();
        postDelayed(hide, SHOW_MILLIS);
    }

    /** Hides the square at once. */
    public void reset() {
        removeCallbacks(hide);
        hide.run();
    }

    /** Stops pending work, e.g. when the page goes away. */
    public void cancel() {
        removeCallbacks(hide);
        centerX = -1;
        centerY = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerX < 0 || centerY < 0) {
            return;
        }
        float half = size / 2f;
        float left = clamp(centerX - half, getPaddingLeft(), getWidth() - getPaddingRight() - size);
        float top = clamp(centerY - half, getPaddingTop(), getHeight() - getPaddingBottom() - size);
        canvas.drawRect(left, top, left + size, top + size, paint);
    }

    private static float clamp(float value, float min, float max) {
        return max < min ? min : Math.max(min, Math.min(max, value));
    }
}
