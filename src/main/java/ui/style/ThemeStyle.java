/*
 * Holds a text color, a background color and a style code for a themed view. The factories resolve
 * colors from resources with ContextCompat: dark pairs c33 text with a cff background, light uses
 * cff text on c4a, and create takes the caller's colors under the default style. All fields stay
 * mutable after construction.
 */
package ui.style;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.brisatix.ui.R;

public class ThemeStyle {
    /**
     * Style codes are plain ints: dark 0, light 1, default 2. The constructor accepts any value
     * without checking it against these.
     */
    public static int STYLE_LIGHT = 1; //浅样式
    public static int STYLE_DEFAULT = 2; //默认样式
    public static int STYLE_DARK = 0; //深样式

    public int textColor; // 文字颜色
    public int backgroundColor; // 背景颜色
    public int style; // 样式

    /**
     * The factories pass color values from ContextCompat.getColor here, not resource ids.
     */
    public ThemeStyle(int style, int textColor, int backgroundColor) {
        this.style = style;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public static ThemeStyle create(int textColor, int bgColor) {
        return new ThemeStyle(STYLE_DEFAULT, textColor, bgColor);
    }

    public static ThemeStyle dark(Context context) {
        return new ThemeStyle(
                STYLE_DARK,
                ContextCompat.getColor(context, R.color.c33),
                ContextCompat.getColor(context, com.brisatix.biz.R.color.cff));
    }

    public static ThemeStyle light(Context context) {
        return new ThemeStyle(
                STYLE_LIGHT,
                ContextCompat.getColor(context, com.brisatix.biz.R.color.cff),
                ContextCompat.getColor(context, R.color.c4a));
    }

    public int getTextColor() {
        return textColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStyle() {
        return style;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
