package com.brisatix.rennevel.widget.chart.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;

import o.e0.l.d0.f.chart.RoundedBarRenderer;

/**
 * The app's bar chart: a BarChart drawn by {@link RoundedBarRenderer}, whose bar style
 * setRadiusType picks (1 = narrow bars with rounded tops, anything else plain rectangles).
 */
public class WBarChart extends BarChart {

    public WBarChart(Context context) {
        super(context);
    }

    public WBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new RoundedBarRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setRadiusType(int type) {
        ((RoundedBarRenderer) mRenderer).setDrawMode(type);
    }
}
