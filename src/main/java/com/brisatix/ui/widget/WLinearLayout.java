package com.brisatix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose children can be told to lay out and draw again after their content
 * changed.
 */
public class WLinearLayout extends LinearLayout {

    public WLinearLayout(Context context) {
        super(context);
    }

    public WLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).requestLayout();
            getChildAt(i).invalidate();
        }
        requestLayout();
        invalidate();
    }
}
