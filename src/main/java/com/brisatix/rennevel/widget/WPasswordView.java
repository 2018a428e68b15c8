/*
 * Builds a labeled password input with a show/hide toggle and a clear icon. The brisatix
 * attributes set the label, initial text, label color, hint, max length and input type. A click on
 * the toggle flips between masked and plain text and keeps the cursor at the end. The clear icon
 * shows only while the field has both focus and text, and a click on it empties the field. Callers
 * read the input trimmed through getText, or reach the EditText directly.
 */
package com.brisatix.rennevel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.refactoring.R;

import app.text.format.Marker;

public class WPasswordView extends RelativeLayout implements Marker {

    /**
     * This tracks only the toggle, not the current masking. It starts false whatever the inputType
     * is, so the first click always switches to plain text.
     */
    public boolean passwordVisible = false;

    @BindView(R.id.widget_password_label) public TextView tvLabel;
    @BindView(R.id.widget_password_value) public EditText etValue;
    @BindView(R.id.widget_password_display) public ImageView imgDisplay;
    @BindView(R.id.widget_password_clear) public ImageView imgClose;

    /**
     * Only the attrs constructor inflates the layout and binds the views. With this one, every
     * bound field stays null.
     */
    public WPasswordView(Context context) {
        super(context);
    }

    public WPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.widget_password_view, this, true);
        ButterKnife.bind(this, root);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.brisatix);
        String label = typedArray.getString(R.styleable.brisatix_leftText);
        String value = typedArray.getString(R.styleable.brisatix_rightText);
        // The initial text is set before the maxLength filter is installed, so it is not cut by
        // that limit; only later edits are.
        setLeftText(label);
        setRightText(value);

        // A color of 0 counts as unset, so a fully transparent label color cannot be set this way.
        int color = typedArray.getColor(R.styleable.brisatix_leftTextColor, 0);
        if (color != 0) {
            tvLabel.setTextColor(color);
        }
        if (typedArray.hasValue(R.styleable.brisatix_android_hint)) {
            etValue.setHint(typedArray.getString(R.styleable.brisatix_android_hint));
        }
        //设置光标位置
        etValue.setSelection(etValue.getText().toString().length());

        if (typedArray.hasValue(R.styleable.brisatix_android_maxLength)) {
            // Replaces all filters on the field with this single length limit.
            InputFilter[] filters = {new InputFilter.LengthFilter(typedArray.getInt(R.styleable.brisatix_android_maxLength, 0))};
            etValue.setFilters(filters);
        }


        if (typedArray.hasValue(R.styleable.brisatix_android_inputType)){
            // The input type is applied after the text is set. A password variation here also sets
            // masking on the field.
            etValue.setInputType(typedArray.getInteger(R.styleable.brisatix_android_inputType, 0));
        }

        typedArray.recycle();

        etValue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateClearVisibility(getText());
                } else {
                    // Blur always hides the icon, whatever the text.
                    imgClose.setVisibility(View.GONE);
                }
            }
        });

        etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This receives the old text and afterTextChanged the new text, so the icon
                // settles on the new text. Both go through the focus check in
                // updateClearVisibility.
                updateClearVisibility(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearVisibility(s.toString());
            }
        });

        imgDisplay.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            @SensorsDataInstrumented
            public void onClick(View view) {
                passwordVisible = !passwordVisible;
                imgDisplay.setImageResource(passwordVisible ? R.mipmap.password_show :
                        R.mipmap.password_hide);
                if (passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters as typed, and
                    // PasswordTransformationMethod masks them again.
                    etValue.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etValue.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // The cursor is put back at the end after switching. An empty field is skipped.
                if (!TextUtils.isEmpty(etValue.getText())) {
                    etValue.setSelection(etValue.getText().length());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Starts hidden. The text was set before the watcher was attached, so nothing has shown
        // the icon yet.
        imgClose.setVisibility(View.GONE);
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Emptying the field fires the watcher, which hides the icon.
                etValue.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Unlike WAuthCodeView, the icon needs focus as well as text, and it is GONE, not INVISIBLE,
     * when either is missing. On focus gain it is given the trimmed text, so a field of spaces
     * keeps the icon hidden until the next edit.
     */
    private void updateClearVisibility(String s) {
        if (s.length() > 0 && etValue.hasFocus()) {
            imgClose.setVisibility(View.VISIBLE);
        } else {
            imgClose.setVisibility(View.GONE);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        etValue.addTextChangedListener(watcher);
    }

    public int getTextLength() {
        return etValue.getText().length();
    }

    /**
     * Replaces the key listener so that only the listed characters can be typed. Space is not
     * among them, and repeated characters in the list make no difference.
     */
    public void setAlphanumericKeyListener() {
        etValue.setKeyListener(DigitsKeyListener
                .getInstance("0123456789" +
                        "abcdefghijklmnopqrstuvwxyz" +
                        "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
                        ",.?!:/@...\";'~()<>*&[]\\`#$%^_+-={}|"));
    }

    public EditText getEditText() {
        return etValue;
    }

    /**
     * The text is trimmed, while getTextLength counts the raw text. For " ab ", this returns "ab"
     * but getTextLength returns 4.
     */
    public String getText() {
        return etValue.getText().toString().trim();
    }

    public void setEdtTextGravity(int gravity){
        etValue.setGravity(gravity);
    }

    public void setHint(String hint){
        etValue.setHint(hint);
    }

    public void setLeftText(String text) {
        tvLabel.setText(text);
    }

    public void setRightText(String text) {
        etValue.setText(text);
        // Null or empty text leaves the field empty and does not move the cursor; otherwise the
        // cursor goes to the end.
        if (!TextUtils.isEmpty(text)) {
            etValue.setSelection(etValue.getText().length());
        }
    }
}
