/*
 * A TextView that lets a CustomTypeFace helper own its text size: size setters convert to pixels
 * and store the value in the helper, then refresh() applies whatever size the helper resolves.
 * Weight and dynamic-sizing calls from FontStyle are forwarded to the helper, and the helper is
 * built during construction, followed by one refresh so the first size shown comes from it.
 */
package com.brisatix.rennevel.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.font.FontStyle;
import app.ui.font.attr.CustomTypeFace;

public class SkinTextView extends AppCompatTextView implements FontStyle {

    public CustomTypeFace skinHelper;

    public SkinTextView(@NonNull Context context) {
        this(context, null);
    }

    public SkinTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses the platform textViewStyle as the default style, so themed TextView attributes
        // still reach the superclass and the helper.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SkinTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        skinHelper = new CustomTypeFace(this, context, attrs, defStyleAttr);
        refresh();
    }

    private void applyTextSize() {
        // Goes to the superclass on purpose: the overridden setTextSize would hand the size back
        // to the helper and call refresh again, looping forever.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, skinHelper.resolveFontSize());
    }

    @Override
    public void refresh() {
        applyTextSize();
    }

    /**
     * 最大达到的字体重
     */
    public SkinTextView setTextStyle(int level){
        skinHelper.setMaxFontWeight(level);
        return this;
    }

    @Override
    public float getFontSize() {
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

    /**
     * 判断需要显示的字体重
     */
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
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Any unit is normalised to pixels here, e.g. 10 dp on a density-2 screen becomes 20 px,
        // matching the pixel unit applyTextSize() uses.
        skinHelper.setFontSize(TypedValue.applyDimension(unit, size, this.getContext().getResources().getDisplayMetrics()));

        refresh();
    }
}
