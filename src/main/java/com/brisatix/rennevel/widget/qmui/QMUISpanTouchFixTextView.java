package com.brisatix.rennevel.widget.qmui;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.text.touch.TouchSpanHitReceiver;
import app.text.touch.TouchableLinkMovementMethod;

/**
 * TextView whose clickable spans react to touches without making the whole view clickable: a tap
 * on a span clicks the span only, a tap elsewhere goes to the view (or its parent) as usual.
 */
public class QMUISpanTouchFixTextView extends AppCompatTextView implements TouchSpanHitReceiver {

    /**
     * Whether the current touch hit a span.
     */
    public boolean touchSpanHit;

    public QMUISpanTouchFixTextView(Context context) {
        this(context, null);
    }

    public QMUISpanTouchFixTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Lets the spans get touches through {@link TouchableLinkMovementMethod}; call before setting
     * text with spans.
     */
    public void setMovementMethodDefault() {
        setMovementMethod(TouchableLinkMovementMethod.getInstance());
    }

    /**
     * Forgets the span hit of an earlier touch, e.g. when a recycled row gets new text.
     */
    public void resetTouchState() {
        touchSpanHit = false;
        setPressed(false);
        if (getMovementMethod() == null) {
            setMovementMethodDefault();
        }
    }

    @Override
    public void setTouchSpanHit(boolean beHit) {
        touchSpanHit = beHit;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getText() instanceof Spannable)) {
            return super.onTouchEvent(event);
        }
        touchSpanHit = false;
        boolean handled = super.onTouchEvent(event);
        // Touches that miss every span are left to the parent unless this view is clickable.
        return touchSpanHit || (handled && (isClickable() || isLongClickable()));
    }

    @Override
    public boolean performClick() {
        // A span click is not also a click on the view.
        if (!touchSpanHit) {
            return super.performClick();
        }
        return false;
    }

    @Override
    public boolean performLongClick() {
        if (!touchSpanHit) {
            return super.performLongClick();
        }
        return false;
    }
}
