package com.brisatix.rennevel.ui.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh / pull-to-load-more layout for lists with a footer.
 */
public class WRefreshLayout extends SmartRefreshLayout {

    public WRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public WRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
