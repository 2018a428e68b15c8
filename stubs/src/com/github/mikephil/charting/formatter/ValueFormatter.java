// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns values into label text. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
