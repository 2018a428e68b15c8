/*
 * Draws bar charts with optional rounded, width-capped bars by replacing the base renderer's
 * per-data-set drawing. For each data set it first draws full-height shadow columns, then feeds
 * the bar buffer and draws each visible bar from its four pixel coordinates. drawMode picks the
 * style. ROUNDED_STYLE narrows each rect to at most 16 px and paints it with a GradientDrawable
 * whose top corners are rounded; any other value draws plain rectangles with the chart paints. The
 * two RectF fields are reused scratch rects, and the two drawables are created on first use and
 * reused for later bars.
 */
package o.e0.l.d0.f.chart;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;

import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RoundedBarRenderer extends BarChartRenderer {
    public static final int ROUNDED_STYLE = 1;
    public RectF barBounds = new RectF();
    public RectF barRect = new RectF();
    /**
     * Defaults to -1, which selects the plain rectangle path; only ROUNDED_STYLE switches to
     * rounded bars.
     */
    public int drawMode = -1;
    /**
     * Created on the first rounded bar. Its corner radii come from that bar's width and stay fixed
     * afterwards, while its colours are reset for every bar.
     */
    public GradientDrawable colorBarDrawable;
    /**
     * Created on the first rounded shadow. Both its colour and its corner radii are taken from
     * that first draw.
     */
    public GradientDrawable solidBarDrawable;

    public RoundedBarRenderer(com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider provider, com.github.mikephil.charting.animation.ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(provider, animator, viewPortHandler);
    }

    // Narrows a rect wider than 16 px to 16 px, keeping it centred.
    private void insetBarBounds(RectF rectF) {
        // For example, a 30 px rect gets an inset of 7 on each side, leaving 16 px; rects of 16 px
        // or less are left as they are.
        float width = rectF.right - rectF.left;
        if (width > 16.0f) {
            float inset = (width - 16.0f) / 2.0f;
            rectF.left += inset;
            rectF.right -= inset;
        }
    }

    @Override
    public void drawDataSet(Canvas canvas, com.github.mikephil.charting.interfaces.datasets.IBarDataSet dataSet, int index) {
        Transformer transformer = this.mChart.getTransformer(dataSet.getAxisDependency());
        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));
        // Borders are drawn only for a positive border width; the paint's stroke width is that
        // width converted from dp to pixels.
        boolean drawBorder = dataSet.getBarBorderWidth() > 0.0f;
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        if (this.mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());
            float halfWidth = this.mChart.getBarData().getBarWidth() / 2.0f;
            // During the X animation only a leading share of the shadows is drawn. For example, 10
            // entries at phaseX 0.35 give ceil(3.5) = 4 shadows, and the min caps the result at
            // the entry count.
            int shadowCount = Math.min((int) Math.ceil(dataSet.getEntryCount() * phaseX), dataSet.getEntryCount());
            for (int entryIndex = 0; entryIndex < shadowCount; entryIndex++) {
                float x = dataSet.getEntryForIndex(entryIndex).getX();
                RectF rectF = this.barBounds;
                rectF.left = x - halfWidth;
                rectF.right = x + halfWidth;
                // Only left and right are set, from the entry's x and half the bar width, before
                // conversion to pixels. Top and bottom are set to the content area afterwards, so
                // each shadow spans the full chart height.
                transformer.rectValueToPixel(rectF);
                // Shadows lying left of the viewport are skipped. The first shadow starting past
                // the viewport's right edge stops the loop, since later entries are taken to lie
                // further right.
                if (this.mViewPortHandler.isInBoundsLeft(this.barBounds.right)) {
                    if (!this.mViewPortHandler.isInBoundsRight(this.barBounds.left)) {
                        break;
                    }
                    this.barBounds.top = this.mViewPortHandler.contentTop();
                    this.barBounds.bottom = this.mViewPortHandler.contentBottom();
                    if (this.drawMode == ROUNDED_STYLE) {
                        insetBarBounds(this.barBounds);
                        int left = Math.round(this.barBounds.left);
                        int top = Math.round(this.barBounds.top);
                        int right = Math.round(this.barBounds.right);
                        int bottom = Math.round(this.barBounds.bottom);
                        if (this.solidBarDrawable == null) {
                            int radius = right - left;
                            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{dataSet.getBarShadowColor(), dataSet.getBarShadowColor()});
                            this.solidBarDrawable = gradientDrawable;
                            // The eight radii are x/y pairs for the top-left, top-right,
                            // bottom-right and bottom-left corners. Only the top two corners are
                            // rounded, each using the bar's width as its radius.
                            gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
                        }
                        this.solidBarDrawable.setBounds(left, top, right, bottom);
                        this.solidBarDrawable.draw(canvas);
                    } else {
                        canvas.drawRect(this.barBounds, mShadowPaint);
                    }
                }
            }
        }
        // The buffer holds four floats per bar (left, top, right, bottom) in chart values, scaled
        // by the animation phases, and is then converted to pixels in place.
        com.github.mikephil.charting.buffer.BarBuffer buffer = this.mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(this.mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(this.mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);
        transformer.pointValuesToPixel(buffer.buffer);
        boolean singleColor = dataSet.getColors().size() == 1;
        if (singleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }
        // pos steps by four, so pos / 4 is the bar's index for colour and gradient lookups; for
        // example, bar 3 starts at pos 12.
        for (int pos = 0; pos < buffer.size(); pos += 4) {
            // A bar whose right edge is still left of the viewport is skipped. The first bar whose
            // left edge lies past the viewport's right edge ends the whole method, so later bars
            // and their borders are not drawn.
            if (!this.mViewPortHandler.isInBoundsLeft(buffer.buffer[pos + 2])) {
                continue;
            }
            if (!this.mViewPortHandler.isInBoundsRight(buffer.buffer[pos])) {
                return;
            }
            int color = singleColor ? dataSet.getColor() : dataSet.getColor(pos / 4);
            mRenderPaint.setColor(color);
            if (dataSet.getGradientColor() != null) {
                com.github.mikephil.charting.model.GradientColor gradientColor = dataSet.getGradientColor();
                float[] coords = buffer.buffer;
                // The gradient runs vertically, at the bar's left x, from its bottom (pos + 3) to
                // its top (pos + 1). When a per-bar gradient list is present, it replaces the
                // single gradient set here.
                mRenderPaint.setShader(new LinearGradient(coords[pos], coords[pos + 3], coords[pos], coords[pos + 1], gradientColor.getStartColor(), gradientColor.getEndColor(), Shader.TileMode.MIRROR));
            }
            if (dataSet.getGradientColors() != null) {
                float[] coords = buffer.buffer;
                mRenderPaint.setShader(new LinearGradient(coords[pos], coords[pos + 3], coords[pos], coords[pos + 1], dataSet.getGradientColor(pos / 4).getStartColor(), dataSet.getGradientColor(pos / 4).getEndColor(), Shader.TileMode.MIRROR));
            }
            RectF rect = this.barRect;
            float[] coords = buffer.buffer;
            rect.left = coords[pos];
            rect.top = coords[pos + 1];
            rect.right = coords[pos + 2];
            rect.bottom = coords[pos + 3];
            // The drawable uses its own colours, so shaders set on mRenderPaint only affect the
            // rectangle path below.
            if (this.drawMode == ROUNDED_STYLE) {
                insetBarBounds(rect);
                int left = Math.round(this.barRect.left);
                int top = Math.round(this.barRect.top);
                int right = Math.round(this.barRect.right);
                int bottom = Math.round(this.barRect.bottom);
                if (this.colorBarDrawable == null) {
                    this.colorBarDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
                    int radius = right - left;
                    this.colorBarDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
                }
                GradientDrawable barDrawable = this.colorBarDrawable;
                // Colours are reset for each bar so one drawable can serve bars of different
                // colours.
                barDrawable.setColors(new int[]{color, color});
                barDrawable.setBounds(left, top, right, bottom);
                barDrawable.draw(canvas);
            } else {
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mRenderPaint);
            }
            // The border uses the stored rect, which in rounded mode is the narrowed one, so it is
            // drawn with square corners over the drawable.
            if (drawBorder) {
                canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, mBarBorderPaint);
            }
        }
    }

    /**
     * Returns this for chaining; pass ROUNDED_STYLE to get rounded bars.
     */
    public RoundedBarRenderer setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        return this;
    }
}
