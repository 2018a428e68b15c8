/*
 * Draws thin divider lines under the rows of a RecyclerView whose adapter implements StateChecker
 * and is a FilterMainItemAdapter. getItemOffsets reserves space under each row equal to the stroke
 * width. onDraw then draws a line in that space, only under rows that have a state, are not a
 * group and hold a non-empty list.
 */
package com.brisatix.rennevel.ui.accountbook.filter;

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

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.service.model.accountbook.Filter;
import com.brisatix.rennevel.service.model.accountbook.TerminalType;

import app.ui.state.StateChecker;
import app.display.ScreenUtil;

public class ItemDecoration extends RecyclerView.ItemDecoration {

    public final Paint dividerPaint = new Paint();

    public ItemDecoration(@NonNull Context context) {
        // The colour comes from the cd7 resource. A pixel unit with value 1 always gives a 1 px
        // stroke, whatever the screen density.
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.cd7));
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * The width is in dp and must be above zero. For example, width 0.5 on a density-3 screen
     * gives a 1.5 px stroke.
     */
    public ItemDecoration(@NonNull Context context, @ColorInt int color, @FloatRange(from = 0, fromInclusive = false) float width) {
        dividerPaint.setColor(color);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                context.getResources().getDisplayMetrics()));
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
        if (position < state.getItemCount()) {
            // The bottom inset is the stroke width truncated to an int, so a 1.5 px stroke
            // reserves 1 px.
            outRect.set(0, 0, 0, (int) dividerPaint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Shifting by half the stroke centres the line in the reserved gap. For a 2 px stroke,
        // offset is 1, so the line covers bottom to bottom + 2.
        int offset = (int) (dividerPaint.getStrokeWidth() / 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int pos = ((RecyclerView.LayoutParams)view.getLayoutParams()).getViewAdapterPosition();
            // Rows with NO_POSITION, such as views being removed, get no divider.
            if (pos < state.getItemCount() && pos != RecyclerView.NO_POSITION) {
                int x1 = view.getLeft();
                int x2 = view.getRight();
                // This cast fails with ClassCastException if the adapter does not implement
                // StateChecker.
                StateChecker adapter = (StateChecker) parent.getAdapter();
                if (adapter.hasState(pos) && !adapter.hasGroup(pos)) {
                    x1 += ScreenUtil.dipToPxInt(parent.getContext(), 0);
                    x2 -= ScreenUtil.dipToPxInt(parent.getContext(), 0);
                }
                // Group rows never get a divider, whatever their state.
                if (adapter.hasGroup(pos)) {
                    continue;
                }
                // The adapter must also be a FilterMainItemAdapter, and the item at pos must be a
                // TerminalType.
                TerminalType<Filter> filterType = (TerminalType<Filter>) ((FilterMainItemAdapter)parent.getAdapter()).getItem(pos);
                // Rows whose list is null or empty are skipped.
                if (filterType.getList() == null || filterType.getList().size() == 0) {
                    continue;
                }
                if (adapter.hasState(pos)) {
                    c.drawLine(x1, view.getBottom() + offset, x2, view.getBottom() + offset, dividerPaint);
                }
            }
        }
    }
}
