/*
 * Footer that shows loading more and keeps a fixed size whatever its parent asks for. The footer
 * layout is inflated and added to fill the width, and onMeasure forces the whole view to the
 * screen width and a height of 50 dp.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;

import app.ui.util2.DisplayUtils2;
import app.display.ScreenUtil;

public class AccountBookLoadingView extends FrameLayout {

    public AccountBookLoadingView(@NonNull Context context) {
        this(context, null);
    }
    public AccountBookLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Both sizes are read once, from the context at construction, and are not recomputed later.
     */
    public int loadingHeight = DisplayUtils2.dpToPx(getContext(), 50);
    public int screenWidth = ScreenUtil.getScreenWidth(getContext());
    private void initViews() {
        View loadingView = FrameLayout.inflate(getContext(), R.layout.footer_account_book_item_loading_more, null);
        addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and replaced with EXACTLY specs, so this view and
        // its children are always measured at screen width by 50 dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(loadingHeight, MeasureSpec.EXACTLY));
    }
}
