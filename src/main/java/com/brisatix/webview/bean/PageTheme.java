/*
 * Holds a title bar theme code and, for the custom code, background and text colours as ARGB ints.
 * The constants name the three codes. The factories build the light and dark presets from fixed
 * white and black pairs.
 */
package com.brisatix.webview.bean;

import android.content.Context;
import android.graphics.Color;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

/**
 * Title bar theme: 0 dark, 1 light, 2 custom (bgColor and color are ARGB ints).
 */
@Data
@Accessors(chain = true)
@NoArgsConstructor
public class PageTheme implements Serializable {
    public static final int DARK = 0;
    public static final int LIGHT = 1;
    public static final int CUSTOM = 2;

    public int theme;
    public int bgColor;
    public int color;

    /**
     * Both colours stay 0 here, so only the theme code carries meaning.
     */
    public PageTheme(int theme) {
        this.theme = theme;
    }

    public PageTheme(int theme, int bgColor, int color) {
        this.theme = theme;
        this.bgColor = bgColor;
        this.color = color;
    }

    /**
     * The returned colours don't depend on the context; they are the framework Color constants.
     */
    public static PageTheme getLight(Context context) {
        return new PageTheme(LIGHT, Color.WHITE, Color.BLACK);
    }

    public static PageTheme getDark(Context context) {
        return new PageTheme(DARK, Color.BLACK, Color.WHITE);
    }
}
