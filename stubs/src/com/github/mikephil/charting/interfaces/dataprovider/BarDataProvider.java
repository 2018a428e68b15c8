// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider {
    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    Transformer getTransformer(YAxis.AxisDependency axis);

    boolean isInverted(YAxis.AxisDependency axis);
}
