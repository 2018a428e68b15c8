// Stand-in for MPAndroidChart 3.1 (com.github.PhilJay:MPAndroidChart, jitpack only, not served): a small bar chart
// with the real class and member names for what this app uses (axes, bar data sets, bar renderer, gestures).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/** A chart with an x axis and left/right y axes: draws grid, axis lines and labels, then the data. */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mPinchZoomEnabled;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mBorderPaint = new Paint();
    protected final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector mGestureDetector;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;

    public BarLineChartBase(Context context) {
        super(context);
        setupPaints();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupPaints();
    }

    /** Runs after the field initializers (init() runs from Chart's constructor, before them). */
    private void setupPaints() {
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
    }

    @Override
    protected void init() {
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartSingleTapped(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) {
                    mGestureListener.onChartDoubleTapped(e);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
                if (mGestureListener != null) {
                    mGestureListener.onChartLongPressed(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartTouchListener.ChartGesture.FLING;
                if (mGestureListener != null) {
                    mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                }
                return true;
            }
        });
    }

    /** Touches reach the gesture listener only while touch is enabled (as in MPAndroidChart). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mGestureListener != null) {
            mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        // Only taps, double taps, long presses and flings are reported; unlike MPAndroidChart, the
        // listener's onChartScale and onChartTranslate are never called.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return handled || super.onTouchEvent(event);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public boolean isInverted(YAxis.AxisDependency axis) {
        return getAxis(axis).isInverted();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /**
     * Like the scale, double-tap, drag and highlight flags below, this is only stored: this stub
     * never zooms, pans or highlights, unlike MPAndroidChart, whose touch listener acts on these
     * settings.
     */
    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /** The data range of the x axis (before spaces). */
    protected float dataXMin() {
        return mData.getXMin();
    }

    protected float dataXMax() {
        return mData.getXMax();
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        if (mRenderer != null) {
            mRenderer.initBuffers();
        }
        mXAxis.calculate(dataXMin(), dataXMax());
        // Both y axes take the range of all data sets, whereas MPAndroidChart gives each axis only
        // the data sets that depend on it.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        calculateOffsets();
        invalidate();
    }

    @Override
    protected void calculateOffsets() {
        float labelHeight = mXAxis.getTextSize() + Utils.convertDpToPixel(8f);
        float left = Utils.convertDpToPixel(10f);
        float right = Utils.convertDpToPixel(10f);
        float top = Utils.convertDpToPixel(10f);
        float bottom = Utils.convertDpToPixel(10f);
        mLabelPaint.setTextSize(mAxisLeft.getTextSize());
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            // A fixed five-digit width is reserved for the labels, whereas MPAndroidChart measures
            // the widest label the axis will draw.
            left += mLabelPaint.measureText("00000");
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += mLabelPaint.measureText("00000");
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
        }
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange, mAxisRight.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        // The data is drawn without clipping to the content rectangle, which MPAndroidChart
        // applies before drawing data.
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
    }

    private void drawYAxis(Canvas c, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        Transformer t = getTransformer(axis.getAxisDependency());
        float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        for (int i = 0; i < axis.mEntries.length; i++) {
            float y = t.getPixelForValues(0, axis.mEntries[i])[1];
            if (axis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(axis.getGridColor());
                mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
                mAxisPaint.setPathEffect(null);
            }
            if (axis.isDrawLabelsEnabled()) {
                mLabelPaint.setTextSize(axis.getTextSize());
                mLabelPaint.setColor(axis.getTextColor());
                mLabelPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                c.drawText(axis.getFormattedLabel(i), left ? x - 8f : x + 8f, y + axis.getTextSize() / 3f, mLabelPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
    }

    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        // Inside positions are not handled: TOP_INSIDE and BOTTOM_INSIDE draw their labels outside
        // the content like TOP and BOTTOM, unlike MPAndroidChart, which draws them inside.
        boolean bottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        float y = bottom ? mViewPortHandler.contentBottom() : mViewPortHandler.contentTop();
        for (int i = 0; i < mXAxis.mEntries.length; i++) {
            float x = mLeftAxisTransformer.getPixelForValues(mXAxis.mEntries[i], 0)[0];
            if (mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                mAxisPaint.setPathEffect(mXAxis.getGridDashPathEffect());
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
                mAxisPaint.setPathEffect(null);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mLabelPaint.setTextSize(mXAxis.getTextSize());
                mLabelPaint.setColor(mXAxis.getTextColor());
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                float ty = bottom ? y + mXAxis.getTextSize() + 8f : y - 8f;
                c.drawText(mXAxis.getFormattedLabel(i), x, ty, mLabelPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
        }
    }
}
