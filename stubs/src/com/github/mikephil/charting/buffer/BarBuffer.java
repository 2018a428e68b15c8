// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bar rectangles (left, top, right, bottom per bar) in value coordinates, then mapped to pixels. */
public class BarBuffer {
    public final float[] buffer;
    protected int index;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mDataSetIndex;
    protected boolean mInverted;
    protected float mBarWidth = 1f;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        mDataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        mInverted = inverted;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public int size() {
        return index;
    }

    public void reset() {
        index = 0;
    }

    public void feed(IBarDataSet data) {
        reset();
        float size = data.getEntryCount() * phaseX;
        float half = mBarWidth / 2f;
        for (int i = 0; i < size && index + 4 <= buffer.length; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float x = e.getX();
            float y = e.getY() * phaseY;
            float top = y >= 0 ? y : 0;
            float bottom = y <= 0 ? y : 0;
            if (mInverted) {
                float t = top;
                top = bottom;
                bottom = t;
            }
            buffer[index++] = x - half;
            buffer[index++] = top;
            buffer[index++] = x + half;
            buffer[index++] = bottom;
        }
    }
}
