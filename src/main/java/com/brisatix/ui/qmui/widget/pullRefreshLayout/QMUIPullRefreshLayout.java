package com.brisatix.ui.qmui.widget.pullRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container. How far the refresh indicator follows the finger is decided by a
 * {@link RefreshOffsetCalculator}.
 */
public class QMUIPullRefreshLayout extends FrameLayout {

    /** Maps the pulled distance to the offset of the refresh indicator. */
    public interface RefreshOffsetCalculator {
        int calculateRefreshOffset(int refreshInitOffset, int refreshEndOffset, int refreshViewHeight,
                                   int targetCurrentOffset, int targetInitOffset, int targetRefreshOffset);
    }

    public RefreshOffsetCalculator refreshOffsetCalculator;

    public QMUIPullRefreshLayout(Context context) {
        super(context);
    }

    public QMUIPullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshOffsetCalculator(RefreshOffsetCalculator calculator) {
        this.refreshOffsetCalculator = calculator;
    }
}
