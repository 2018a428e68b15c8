// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mAvoidFirstLastClipping;

    public XAxis() {
        mYOffset = 4f;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
        mAvoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    /** With labels forced to the data's whole steps: the x positions between min and max. */
    @Override
    protected void computeEntries() {
        if (mForceLabels) {
            super.computeEntries();
            return;
        }
        int first = (int) Math.ceil(mAxisMinimum);
        int last = (int) Math.floor(mAxisMaximum);
        int n = Math.max(0, last - first + 1);
        mEntries = new float[n];
        for (int i = 0; i < n; i++) {
            mEntries[i] = first + i;
        }
        mEntryCount = n;
    }
}
