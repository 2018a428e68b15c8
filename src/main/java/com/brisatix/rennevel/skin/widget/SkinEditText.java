/*
 * Keeps an EditText's text size in a CustomTypeFace helper: every size change is stored in the
 * helper as pixels, and refresh() reads the resolved size back and applies it through the
 * superclass. The font-weight and dynamic-sizing setters are passed straight to the helper, and
 * the constructor builds the helper before the first refresh.
 */
package com.brisatix.rennevel.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.brisatix.rennevel.skin.R;

import app.ui.font.FontStyle;
import app.ui.font.attr.CustomTypeFace;

public class SkinEditText extends AppCompatEditText implements FontStyle {

    public CustomTypeFace skinHelper;

    public SkinEditText(@NonNull Context context) {
        this(context, null);
    }

    public SkinEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public SkinEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        skinHelper = new CustomTypeFace(this, context, attrs, defStyleAttr);
        refresh();
    }

    private void applyTextSize() {
        // Calls super.setTextSize rather than this class's override, which would store the size in
        // the helper again and call refresh, recursing without end.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinHelper.resolveFontSize());
    }

    @Override
    public void refresh() {
        applyTextSize();
    }

    public SkinEditText setTextStyle(int level) {
        skinHelper.setMaxFontWeight(level);
        return this;
    }

    @Override
    public float getFontSize() {
        // Returns the size TextView currently applies, in pixels, which is the value refresh()
        // last took from the helper.
        return getTextSize();
    }

    @Override
    public void setAreaDynamical(boolean areaDynamical) {
        skinHelper.setAreaDynamical(areaDynamical);
    }

    @Override
    public void setDynamical(boolean dynamical) {
        skinHelper.setDynamical(dynamical);
    }

    @Override
    public void setFontWeight(int level) {
        skinHelper.setFontLevel(level);
    }

    @Override
    public void setPageDynamical(boolean isPageDynamical) {
        skinHelper.setPageDynamical(isPageDynamical);
    }

    @Override
    public void setTextSize(float size){
        // A bare size is taken as sp, as TextView does, so 14 becomes 14 times the scaled density
        // in pixels before it reaches the helper.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        skinHelper.setFontSize(TypedValue.applyDimension(unit, size, this.getContext().getResources().getDisplayMetrics()));
        refresh();
    }
}
