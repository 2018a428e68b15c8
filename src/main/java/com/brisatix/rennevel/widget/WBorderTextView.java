/*
 * Draws the normal text, then strokes a rounded rectangle just inside the view's bounds with its
 * own Paint. The border color starts as the text color read at construction; it and the corner
 * radius can be changed later, and each change forces a redraw.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text label drawn inside a thin rounded border of its own color.
 */
public class WBorderTextView extends AppCompatTextView {

    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF borderRect = new RectF();
    public float cornerRadius;

    public WBorderTextView(Context context) {
        this(context, null);
    }

    public WBorderTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is half a dp but never under 1 px: density 1.5 gives 0.75, raised to 1, and
        // density 3 gives 1.5.
        borderPaint.setStrokeWidth(Math.max(1f, 0.5f * density));
        // Read only once, so a later setTextColor does not recolor the border; setBorderColor
        // does.
        borderPaint.setColor(getCurrentTextColor());
        cornerRadius = 2 * density;
    }

    public void setBorderColor(@ColorInt int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the view; a 1.5 px stroke, for example, is inset by 0.75 px.
        float half = borderPaint.getStrokeWidth() / 2;
        borderRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }
}
