/*
 * Holds the font-scaling state of one FontStyle view: a base size captured from the view at
 * construction, a size level with an optional cap, and view, area, page and forced dynamic-font
 * flags. resolveFontSize combines them into the size to apply. Setters only store values and
 * return this for chaining; nothing is recomputed until resolveFontSize is called again.
 */
package app.ui.font.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.brisatix.rennevel.skin.R;

import app.ui.font.FontStyle;

/**
 * 控制视图内字体的 字体大小，字重，是否动态字体
 *
 */
public class CustomTypeFace {

    /**因为字号是根据等级成指数性的增加，所以需要最大的等级限制，-1 表示不限制*/
    public int maxFontWeight = -1;


    /**是否动态字体，默认在和控件层级和从属关系来控制，有时候特定情况不想跟着父级来*/
    public boolean dynamical = true;
    /**字号等级，默认0*/
    public int fontLevel = 0;

    /**
     * When true, level scaling applies even if the page, area or view has turned dynamic fonts
     * off.
     */
    public boolean forceDynamical = false;

    /**当前视图内，字体是否动态*/
    public boolean areaDynamical = true;
    /**当前界面，字体是否是动态*/
    public boolean pageDynamical = true;

    public float fontSize;

    public CustomTypeFace(final FontStyle fontStyle, Context context, AttributeSet attrs, int defStyleAttr) {

        // Only dynamical, maxFontWeight and forceDynamical come from XML attributes, and
        // forceDynamical stays false unless its attribute is set. The TypedArray is recycled even
        // if reading fails.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CustomTypeFace, defStyleAttr, 0);
        try {
            dynamical = a.getBoolean(R.styleable.CustomTypeFace_dynamical, true);
            maxFontWeight = a.getInteger(R.styleable.CustomTypeFace_maxFontWeight, -1);
            if (a.hasValue(R.styleable.CustomTypeFace_forceDynamical)) {
                forceDynamical = a.getBoolean(R.styleable.CustomTypeFace_forceDynamical, false);
            }
        } finally {
            a.recycle();
        }
        // The base size is read once here; later changes must go through setFontSize.
        fontSize =fontStyle.getFontSize();
    }
    /**按照公式进行计算：字号 * 1.2 ^ 等级*/
    private float computeScaledFontSize() {
        // A cap of -1 means uncapped. Example: fontSize 14, fontLevel 3, maxFontWeight 2 gives
        // level 2 and 14 × 1.2² = 20.16. A level of zero or below returns the base size, so sizes
        // never shrink.
        int level = maxFontWeight==-1?fontLevel:Math.min(fontLevel,maxFontWeight) ;
        return level>0?(float)(fontSize*Math.pow(1.2,level)):fontSize;
    }

    /**
     * Checked in order: forceDynamical wins, then the page, area and view flags can each switch
     * scaling off.
     */
    public float resolveFontSize() {
        //强制动态字体
        if (forceDynamical) {
            return computeScaledFontSize();
        }
        //如果界面收回了字体控制权
        if (!pageDynamical) {
            return fontSize;
        }
        //如果区域收回了字体控制权
        if (!areaDynamical) {
            return fontSize;
        }
        //如果自己不想动态字体
        if (!dynamical) {
            return fontSize;
        }
        return computeScaledFontSize();

    }

    public int getFontLevel() {
        return fontLevel;
    }

    public int getMaxFontWeight() {
        return maxFontWeight;
    }

    public float getFontSize() {
        return fontSize;
    }

    public boolean getAreaDynamical() {
        return areaDynamical;
    }

    public boolean getDynamical() {
        return dynamical;
    }

    public boolean getForceDynamical() {
        return forceDynamical;
    }

    public boolean getPageDynamical() {
        return pageDynamical;
    }

    public CustomTypeFace setAreaDynamical(boolean areaDynamical) {
        this.areaDynamical = areaDynamical;
        return this;
    }

    public CustomTypeFace setDynamical(boolean dynamical) {
        this.dynamical = dynamical;
        return this;
    }

    public CustomTypeFace setFontLevel(int fontLevel) {
        if (fontLevel == this.fontLevel) {
            return this;
        }
        this.fontLevel = fontLevel;
        return this;
    }

    public CustomTypeFace setForceDynamical(boolean forceDynamical) {
        this.forceDynamical = forceDynamical;
        return this;
    }

    public CustomTypeFace setMaxFontWeight(int maxFontWeight) {
        if (maxFontWeight == this.maxFontWeight) {
            return this;
        }
        this.maxFontWeight = maxFontWeight;
        return this;
    }

    public CustomTypeFace setPageDynamical(boolean pageDynamical) {
        this.pageDynamical = pageDynamical;
        return this;
    }

    public CustomTypeFace setFontSize(float fontSize) {
        this.fontSize = fontSize;
        return this;
    }

}
