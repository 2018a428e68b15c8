/*
 * Draws one-line dividers under RecyclerView rows, choosing per row from the adapter's
 * StateChecker answers whether to draw an inset line, a full-width line or none. getItemOffsets
 * reserves a bottom gap equal to the paint's stroke width, and onDraw paints the line half a
 * stroke below each visible child's bottom. The left inset (default 16) and right inset (default
 * 0) are in dp and are converted to pixels each time a line is drawn.
 */
package com.brisatix.rennevel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.refactoring.R;

import app.ui.state.StateChecker;
import app.display.ScreenUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint;
    public float rightInset = 0;
    public float leftInset;

    public ItemDecoration setRightInset(float rightInset) {
        this.rightInset = rightInset;
        return this;
    }

    public ItemDecoration(@NonNull Context context) {
        this(context, ContextCompat.getColor(context, R.color.cef));
    }

    public ItemDecoration(@NonNull Context context, @ColorInt int lineColor) {
        this(context, lineColor, 16);
    }

    /**
     * This form always uses a 1 px stroke: applyDimension with COMPLEX_UNIT_PX returns the value
     * unchanged whatever the density.
     */
    public ItemDecoration(@NonNull Context context, @ColorInt int lineColor, float leftInset) {
        this.leftInset = leftInset;
        paint = new Paint();
        paint.setColor(lineColor);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1, context.getResources().getDisplayMetrics()));
    }
    public ItemDecoration(@NonNull Context context, @ColorInt int lineColor, @FloatRange(from = 0, fromInclusive = false) float strokeWidth, float leftInset) {
        this.leftInset = leftInset;
        paint = new Paint();
        paint.setColor(lineColor);
        // Here the width is in dp, so 1 dp on a density-2 screen gives a 2 px stroke and a 1 px
        // drawing offset in onDraw.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, context.getResources().getDisplayMetrics()));
    }

    /**
     * 在每个item之后添加高度
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewAdapterPosition();
        if (position < state.getItemCount()) {
            // The gap is the stroke width truncated to whole pixels, so a 1.5 px stroke reserves
            // only 1 px.
            outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke, truncated: for the 1 px default this is 0, so the line is centred on
        // the child's bottom edge.
        int offset = (int) (paint.getStrokeWidth() / 2.f);
        // 在每个item的bottom绘制线条
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewAdapterPosition();
            // Children with no adapter position are skipped.
            if (position < state.getItemCount() && position != RecyclerView.NO_POSITION) {
                int startX = 0;
                int endX = parent.getWidth();
                // The adapter must implement StateChecker; this cast sits outside the try block,
                // so any other adapter makes onDraw throw.
                StateChecker stateChecker = (StateChecker) parent.getAdapter();
                try {
                if (stateChecker.hasState(position) && (!stateChecker.hasGroup(position))) {
                    // startX is an int, so the converted pixel value is truncated; 16 dp at
                    // density 1.5 gives exactly 24.
                    startX += ScreenUtil.dipToPxFloat(parent.getContext(), leftInset);
                    endX -= ScreenUtil.dipToPxFloat(parent.getContext(), rightInset);
                }
                if (stateChecker.hasState(position) && !stateChecker.hasMode(position) && (!stateChecker.hasGroup(position))) {
                    c.drawLine(startX, child.getBottom() + offset, endX, child.getBottom() + offset, paint);
                }
                if (!stateChecker.hasMode(position) && stateChecker.hasGroup(position)) {
                    // 分组项绘制整行宽度的线条
                    c.drawLine(child.getLeft(), child.getBottom() + offset, child.getRight(), child.getBottom() + offset, paint);
                }
                }catch (Exception e){

                }
            }
        }
    }
}
