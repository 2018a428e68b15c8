/*
 * A load-more footer for the smart refresh layout that inflates a spinning icon and a status text.
 * While loading it runs a linear rotation, and on finish it hides the icon and shows a load-end
 * text. Once setNoMoreData(true) is called, loadEnded keeps the no-more text in place and onFinish
 * returns 0 instead of the superclass's value.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.brisatix.rennevel.R;

public class AccountLoadMoreFooter extends SimpleComponent implements RefreshFooter {
    public final TextView loadingText;
    public final ImageView loadingIcon;

    public boolean loadEnded;

    public AccountLoadMoreFooter(Context context) {
        this(context, null);
    }

    public AccountLoadMoreFooter(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLoadMoreFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.inc_head_line_foot, this);
        loadingIcon = findViewById(R.id.iv_load_more);
        loadingText = findViewById(R.id.tv_load_more);
    }


    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning true reports the state as handled. Passing false only clears the flag and
        // leaves the text, which the next onStartAnimator resets.
        this.loadEnded = noMoreData;
        if (noMoreData) {
            loadingText.setText(R.string.account_book_no_more);
        }

        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        loadingIcon.setVisibility(GONE);
        loadingIcon.clearAnimation();
        if (!loadEnded) {
            loadingText.setText(R.string.load_end);
        } else {
            // The no-more text set by setNoMoreData is kept here rather than replaced by the
            // load-end text.
            return 0;
        }
        return super.onFinish(layout, success);
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        super.onStartAnimator(layout, height, maxDragHeight);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
        // Linear interpolation keeps the rotation at a constant speed instead of easing each
        // cycle.
        animation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(animation);
        loadingIcon.setVisibility(VISIBLE);
        loadingText.setText(R.string.loadding);

    }
}
