/*
 * Builds a vertical pair of a borderless single-line EditText at 16sp and a full-width view 1
 * pixel high below it; callers reach both through the public fields or the getters.
 */
package com.brisatix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An input box with an underline.
 */
public class WInputView extends LinearLayout {

    public final EditText input;
    public final View line;

    public WInputView(Context context) {
        this(context, null);
    }

    public WInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        input = new EditText(context);
        // Dropping the EditText background removes its own underline, which leaves the view below
        // as the only line.
        input.setBackground(null);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        addView(input, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public EditText getInput() {
        return input;
    }

    public View getLine() {
        return line;
    }

    public void setText(CharSequence text) {
        input.setText(text);
        // Moves the cursor to the end of the new text; null clears the box and skips this step.
        if (text != null) input.setSelection(input.length());
    }

    public String getText() {
        return input.getText().toString();
    }
}
