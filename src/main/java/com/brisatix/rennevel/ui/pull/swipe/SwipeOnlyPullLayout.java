/*
 * SwipeRefreshLayout that also serves as a paging ViewController. Showing content or hiding
 * loading stops the refresh spinner.
 */
package com.brisatix.rennevel.ui.pull.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.state.paging.ViewController;

/**
 * Pull-to-refresh container without a list footer: a loaded page just ends the refresh spinner.
 */
public class SwipeOnlyPullLayout extends SwipeRefreshLayout implements ViewController {

    public SwipeOnlyPullLayout(@NonNull Context context) {
        super(context);
    }

    public SwipeOnlyPullLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showContentView() {
        setRefreshing(false);
    }

    /**
     * Left empty, like hideError, so the wrapped content stays visible whatever state the
     * controller reports.
     */
    @Override
    public void hideContent() {
    }

    @Override
    public void hideLoading() {
        setRefreshing(false);
    }

    @Override
    public void hideError() {
    }
}
