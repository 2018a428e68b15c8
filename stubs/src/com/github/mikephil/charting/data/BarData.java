// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData extends ChartData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<>() : dataSets;
    }

    public BarData(IBarDataSet... dataSets) {
        mDataSets = new ArrayList<>(java.util.Arrays.asList(dataSets));
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /**
     * Folds the sets' own bounds on every call, so a set added to the list counts at once, unlike
     * MPAndroidChart, whose data object caches these bounds and refreshes them only through
     * calcMinMax or notifyDataChanged.
     */
    @Override
    public float getXMin() {
        float v = Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) {
            v = Math.min(v, s.getXMin());
        }
        return v;
    }

    @Override
    public float getXMax() {
        float v = -Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) {
            v = Math.max(v, s.getXMax());
        }
        return v;
    }

    @Override
    public float getYMin() {
        float v = Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) {
            v = Math.min(v, s.getYMin());
        }
        return v;
    }

    @Override
    public float getYMax() {
        float v = -Float.MAX_VALUE;
        for (IBarDataSet s : mDataSets) {
            v = Math.max(v, s.getYMax());
        }
        return v;
    }

    @Override
    public int getEntryCount() {
        int n = 0;
        for (IBarDataSet s : mDataSets) {
            n += s.getEntryCount();
        }
        return n;
    }
}
