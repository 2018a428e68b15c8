/*
 * Draws one circle centred in the view, in the circle colour. It is filled, or drawn as an outline
 * half the ring width thick (at least 1) when set inside, and it gets an outer ring in the ring
 * colour when selected. The setters only store values, so changes show at the next draw.
 */
package com.brisatix.photocrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pen choice in the image editor: a filled circle of the pen colour (radius = pen size), with a ring
 * around it when selected. "Inside" circles (mosaic sizes) are drawn as outlines.
 */
public class PenModeCircle extends View {

    /**
     * One Paint serves both circles; the ring branch overwrites style, width and colour, so onDraw
     * sets the first circle's style and colour again on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringColor = Color.WHITE;
    private int ringWidth = 4;
    private int circleColor = Color.WHITE;
    private int circleR = 20;
    private boolean inside;
    private boolean select;

    public PenModeCircle(Context context) {
        this(context, null);
    }

    public PenModeCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRingColor(int ringColor) {
        this.ringColor = ringColor;
    }

    public void setRingWith(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleR(int circleR) {
        this.circleR = circleR;
    }

    public void setInside(boolean inside) {
        this.inside = inside;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The largest radius that fits the shorter side: a 60x40 view gives cx 30, cy 20, maxR 20.
        float maxR = Math.min(cx, cy);
        paint.setColor(circleColor);
        if (inside) {
            paint.setStyle(Paint.Style.STROKE);
            // With ringWidth 4 the outline is 2 wide; with ringWidth 1 the 0.5 is raised to 1.
            paint.setStrokeWidth(Math.max(1, ringWidth / 2f));
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        // Capping at maxR - ringWidth keeps the circle inside the ring band: with maxR 20 and
        // ringWidth 4, a circleR of 20 is drawn at 16.
        canvas.drawCircle(cx, cy, Math.min(circleR, maxR - ringWidth), paint);
        if (select) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ringWidth);
            paint.setColor(ringColor);
            // A stroke is centred on its radius, so radius 18 with width 4 spans 16 to 20 and ends
            // at maxR.
            canvas.drawCircle(cx, cy, maxR - ringWidth / 2f, paint);
        }
    }
}
