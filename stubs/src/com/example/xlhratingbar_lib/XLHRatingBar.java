// Stand-in for XLHRatingBar (com.example.xlhratingbar_lib, jitpack only, not served): a star rating bar (Android's
// RatingBar) reporting rating changes. Member names are those of the obfuscated build the app calls
// (b = OnRatingChangeListener, a(rating, clickType) = onRatingChange).
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

public class XLHRatingBar extends RatingBar {

    /** Source of a change: the user touched the bar. */
    public static final int CLICK_TYPE_USER = 1;
    /** Source of a change: set from code. */
    public static final int CLICK_TYPE_CODE = 0;

    public interface b {
        /** The rating changed (clickType: {@link #CLICK_TYPE_USER} or {@link #CLICK_TYPE_CODE}). */
        void a(float rating, int clickType);
    }

    private b listener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public XLHRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStepSize(1f);
        super.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (listener != null) {
                    listener.a(rating, fromUser ? CLICK_TYPE_USER : CLICK_TYPE_CODE);
                }
            }
        });
    }

    public void setOnRatingChangeListener(b listener) {
        this.listener = listener;
    }
}
