package com.brisatix.rennevel.ui.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.state.paging.ViewController;

/**
 * The app's pull-to-refresh / pull-to-load-more layout for lists with a footer.
 */
public class WRefreshLayout extends SmartRefreshLayout implements ViewController {

    public WRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public WRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** A loaded page ends whichever of refresh or load-more is running. */
    @Override
    public void showContentView() {
        closeHeaderOrFooter();
    }

    @Override
    public void hideContent() {
    }

    @Override
    public void hideLoading() {
        closeHeaderOrFooter();
    }

    @Override
    public void hideError() {
    }
}
