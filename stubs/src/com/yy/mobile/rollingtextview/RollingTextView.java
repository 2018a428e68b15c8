// Stand-in for RollingTextView (com.github.YvesCheung:RollingText, jitpack only, not served): shows the text it
// is given; a change with animation runs an animator (duration, interpolator, listeners) over the change.
package com.yy.mobile.rollingtextview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.TextView;

import com.yy.mobile.rollingtextview.strategy.CharOrderStrategy;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the new text at once as a plain TextView; with animate, the animator only runs for the
 * duration and calls the listeners, and the char strategy and char orders are kept but never used,
 * while the library view draws each character rolling from old to new.
 */
public class RollingTextView extends TextView {

    /** The paint the text is drawn with. */
    private final Paint textPaint;
    private final List<Animator.AnimatorListener> animatorListeners = new ArrayList<>();
    private final List<CharSequence> charOrders = new ArrayList<>();
    private long animationDuration = 750L;
    private Interpolator animationInterpolator;
    private CharOrderStrategy charStrategy = Strategy.NormalAnimation();
    private ValueAnimator animator;

    public RollingTextView(Context context) {
        this(context, null);
    }

    public RollingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RollingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint = getPaint();
    }

    /** Shows text; with animate, the change runs as an animation of animationDuration. */
    public void setText(CharSequence text, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        setText(text);
        if (!animate) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        if (animationInterpolator != null) {
            animator.setInterpolator(animationInterpolator);
        }
        for (Animator.AnimatorListener l : animatorListeners) {
            animator.addListener(l);
        }
        animator.start();
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationInterpolator(Interpolator interpolator) {
        this.animationInterpolator = interpolator;
    }

    public void setCharStrategy(CharOrderStrategy strategy) {
        this.charStrategy = strategy;
    }

    public CharOrderStrategy getCharStrategy() {
        return charStrategy;
    }

    public void addCharOrder(CharSequence order) {
        charOrders.add(order);
    }

    public void addAnimatorListener(Animator.AnimatorListener listener) {
        animatorListeners.add(listener);
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        animatorListeners.remove(listener);
    }
}
