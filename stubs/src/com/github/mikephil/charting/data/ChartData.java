// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.data;

/** Data of a chart: its x and y range. */
public abstract class ChartData {
    public abstract float getXMin();

    public abstract float getXMax();

    public abstract float getYMin();

    public abstract float getYMax();

    public abstract int getEntryCount();
}
