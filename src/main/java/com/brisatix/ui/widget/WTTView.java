/*
 * Builds a horizontal settings row whose children come in a fixed order: left icon, label, tip,
 * value, right icon and a "›" arrow. The two icons and the tip start GONE. The value stretches
 * over the free middle and aligns its text to the end, which keeps the right-hand items at the
 * row's edge. Setters and getters hand out the child views, and only setTip shows or hides its
 * view by content.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings-style row: an optional icon and a label on the left; a value, an optional tip, an
 * optional icon and a "next" arrow on the right.
 */
public class WTTView extends LinearLayout {

    public final ImageView iconView;
    public final TextView widgetTtLeft;
    public final TextView widgetTtTip;
    public final TextView widgetTtRight;
    public final ImageView rightIcon;
    public final TextView nextView;

    public WTTView(Context context) {
        this(context, null);
    }

    public WTTView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);

        iconView = new ImageView(context);
        // Hidden until setIconVisibility shows it; its 22dp box and 8dp margin then take effect.
        iconView.setVisibility(GONE);
        LayoutParams iconLp = new LayoutParams(dp(22), dp(22));
        iconLp.setMarginEnd(dp(8));
        addView(iconView, iconLp);

        widgetTtLeft = newText(context, 15, 0xFF333333);
        addView(widgetTtLeft, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        widgetTtTip = newText(context, 12, 0xFF999999);
        widgetTtTip.setVisibility(GONE);
        LayoutParams tipLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipLp.setMarginStart(dp(6));
        addView(widgetTtTip, tipLp);

        widgetTtRight = newText(context, 15, 0xFF666666);
        widgetTtRight.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 gives the value all free width, and END gravity puts its text
        // against the items to its right.
        LayoutParams rightLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        rightLp.setMarginStart(dp(10));
        addView(widgetTtRight, rightLp);

        rightIcon = new ImageView(context);
        // Stays GONE until a caller shows it through getRightIcon; a GONE view takes no space, so
        // its margin only counts while it is visible.
        rightIcon.setVisibility(GONE);
        LayoutParams rightIconLp = new LayoutParams(dp(20), dp(20));
        rightIconLp.setMarginStart(dp(6));
        addView(rightIcon, rightIconLp);

        nextView = newText(context, 16, 0xFFBBBBBB);
        // The arrow is visible by default; only setNextVisibility hides it.
        nextView.setText("›");
        LayoutParams nextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nextLp.setMarginStart(dp(6));
        addView(nextView, nextLp);
    }

    /**
     * Makes a TextView with the given size in sp and the given color; the caller adds the layout
     * params.
     */
    private TextView newText(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLeftText(CharSequence text) {
        widgetTtLeft.setText(text);
    }

    public void setRightText(CharSequence text) {
        widgetTtRight.setText(text);
    }

    public String getRightText() {
        // Returns the shown value as a String; it is empty when nothing was set.
        return widgetTtRight.getText().toString();
    }

    public void setTip(CharSequence tip) {
        widgetTtTip.setText(tip);
        // A null or empty tip hides the view, so its 6dp start margin leaves no gap.
        widgetTtTip.setVisibility(TextUtils.isEmpty(tip) ? GONE : VISIBLE);
    }

    public TextView getWidgetTtRight() {
        return widgetTtRight;
    }

    public TextView getWidgetTtTip() {
        return widgetTtTip;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setIconVisibility(int visibility) {
        iconView.setVisibility(visibility);
    }

    public void setNextVisibility(int visibility) {
        nextView.setVisibility(visibility);
    }
}
