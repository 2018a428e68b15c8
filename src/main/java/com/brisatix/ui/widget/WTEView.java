/*
 * Builds a horizontal row at least 50dp high with 15dp side padding: a label, then a borderless
 * single-line EditText that takes all the width left over, then a right text kept hidden until it
 * has content. Text access and change listeners pass straight through to the EditText.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An input row: a label on the left, an edit box in the middle and an optional unit or hint text
 * on the right.
 */
public class WTEView extends LinearLayout {

    public final TextView leftText;
    public final EditText editText;
    public final TextView rightText;

    public WTEView(Context context) {
        this(context, null);
    }

    public WTEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        setPadding(dp(15), 0, dp(15), 0);

        leftText = new TextView(context);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        leftText.setTextColor(0xFF333333);
        LayoutParams leftLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftLp.setMarginEnd(dp(12));
        addView(leftText, leftLp);

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Width 0 with weight 1 makes the edit box fill the space between the label and the right
        // text, so a long entry cannot push the right text out of the row.
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(0xFF666666);
        // Starts GONE so an unused right slot takes no width; setRightText shows it.
        rightText.setVisibility(GONE);
        addView(rightText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private int dp(float v) {
        // Converts dp to whole pixels and truncates the fraction: 50dp at a density of 2.75 gives
        // 137.5, which becomes 137.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public EditText getEditText() {
        return editText;
    }

    /** The entered text. */
    public String getText() {
        return editText.getText().toString();
    }

    public int getTextLength() {
        return editText.length();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        // Null or empty text hides the view again, so an empty right slot takes no width.
        rightText.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }
}
