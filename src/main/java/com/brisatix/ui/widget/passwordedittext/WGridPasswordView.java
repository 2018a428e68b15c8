/*
 * Paints a row of gridCount boxes over an EditText whose cursor and background are hidden. The
 * EditText keeps the keyboard input, and onDraw paints each entered character, or a dot, in its
 * own box. A length filter caps the input at gridCount characters. After every change, both
 * listener types get the text and whether it fills all boxes, and then the view redraws. The box
 * after the last character is drawn in the highlight color to mark where typing goes on.
 */
package com.brisatix.ui.widget.passwordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code input drawn as a row of boxes, one character each (verification codes, manager
 * passwords). Listeners hear each change and whether the last box was filled.
 */
public class WGridPasswordView extends AppCompatEditText {

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isTextChanged);
    }

    /** Same as {@link OnTextChangeListener}; isMax tells whether every box is filled. */
    public interface onTextChangeListener {
        void onTextChanged(String text, boolean isMax);
    }

    /**
     * Number of boxes; the constructor also uses it for the length filter.
     */
    public int gridCount = 6;
    /**
     * When false, each entered character is drawn as a filled dot instead of itself.
     */
    public boolean showPlainText = true;
    public final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTextChangeListener onTextChangeListener;
    public onTextChangeListener textChangeListener;

    public WGridPasswordView(Context context) {
        this(context, null);
    }

    public WGridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(gridCount)});
        setTextColor(Color.TRANSPARENT);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(dp(1));
        boxPaint.setColor(0xFFD9D9D9);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, getResources().getDisplayMetrics()));
        setMinHeight((int) dp(48));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // full becomes true once the text reaches gridCount characters, for example 6
                // digits with the default count.
                boolean full = text.length() >= gridCount;
                if (onTextChangeListener != null) onTextChangeListener.onTextChange(text, full);
                if (textChangeListener != null) textChangeListener.onTextChanged(text, full);
                // Redraws so the boxes show the new characters and the highlight moves.
                invalidate();
            }
        });
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public void setOnTextChangeListener(onTextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float gap = dp(8);
        // The box side is the width left after the gaps, split evenly, but no more than the
        // height: 300px wide with 8px gaps and 6 boxes gives (300 - 40) / 6 ≈ 43.3px.
        float box = Math.min((width - gap * (gridCount - 1)) / gridCount, height);
        // Centers the row horizontally when the height limited the box size; top centers the boxes
        // vertically in the same way.
        float left = getPaddingLeft() + (width - (box * gridCount + gap * (gridCount - 1))) / 2f;
        float top = getPaddingTop() + (height - box) / 2f;
        CharSequence text = getText() == null ? "" : getText();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < gridCount; i++) {
            float x = left + i * (box + gap);
            RectF rect = new RectF(x, top, x + box, top + box);
            // Highlights the box where the next character goes; when every box is filled, no index
            // equals the length, so none is highlighted.
            boxPaint.setColor(i == text.length() ? 0xFF2F7BF5 : 0xFFD9D9D9);
            canvas.drawRoundRect(rect, dp(4), dp(4), boxPaint);
            if (i < text.length()) {
                if (showPlainText) {
                    // drawText takes a baseline, so shifting by half of ascent plus descent puts
                    // the glyph's vertical middle on the box center.
                    canvas.drawText(String.valueOf(text.charAt(i)), rect.centerX(),
                            rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
                } else {
                    canvas.drawCircle(rect.centerX(), rect.centerY(), dp(5), textPaint);
                }
            }
        }
    }
}
