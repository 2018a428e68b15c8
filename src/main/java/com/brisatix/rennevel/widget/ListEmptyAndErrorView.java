/*
 * A placeholder view for lists. It either hides itself and shows an attached content view, or
 * hides that content and shows an empty message or a retry button. setState chooses between these
 * using the STATE_ constants, and the retry button reports to the listener set with
 * setOnRefreshListener.
 */
package com.brisatix.rennevel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;

import app.common.base.Consumer;

/**
 * 列表空和错误的状态View
 */
public class ListEmptyAndErrorView extends FrameLayout {

    /**
     * Values accepted by setState; any other non-zero value is handled like an empty or error
     * state, but with both the message and the button hidden.
     */
    public static final int STATE_CONTENT = 0, STATE_EMPTY = 1, STATE_ERROR = 2;

    public ImageView emptyImage;
    public TextView emptyText;
    public Button refreshButton;
    public Consumer<Boolean> refreshListener;

    public View contentView;

    public ListEmptyAndErrorView(@NonNull Context context) {
        this(context, null);
    }

    public ListEmptyAndErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListEmptyAndErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {

        // Inflated with no parent, so the view takes this frame's default layout params when it is
        // added below.
        View view = inflate(getContext(), R.layout.layout_list_empty_and_error, null);
        emptyImage = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        refreshButton = view.findViewById(R.id.btn_refresh_load);
        refreshButton.setOnClickListener(v -> {
            if (refreshListener != null) {
                // The listener always receives true; with no listener set, the tap is only
                // tracked.
                refreshListener.accept(true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        addView(view);
    }

    public ListEmptyAndErrorView setOnRefreshListener(Consumer<Boolean> refreshListener) {
        this.refreshListener = refreshListener;
        return this;
    }

    public ListEmptyAndErrorView setEmptyText(CharSequence text) {
        emptyText.setText(text);
        return this;
    }

    /**
     * Optional; setState toggles this view against it and also works without one.
     */
    public ListEmptyAndErrorView setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * 展示相应的状态，空及错误
     */
    public ListEmptyAndErrorView setState(int state) {
        if (state == STATE_CONTENT) {
            // For STATE_CONTENT the message and button visibility are left unchanged, since the
            // whole view is hidden.
            setVisibility(GONE);
            if (contentView != null) {
                contentView.setVisibility(VISIBLE);
            }
        } else {
            if (contentView != null) {
                contentView.setVisibility(GONE);
            }
            setVisibility(VISIBLE);
            emptyText.setVisibility((state == STATE_EMPTY) ? VISIBLE : GONE);
            refreshButton.setVisibility((state == STATE_ERROR) ? VISIBLE : GONE);
        }
        return this;
    }
}
