package com.brisatix.app.model;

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
public class BrisatixPageTheme implements Serializable {
    public static final int DARK = 0;
    public static final int LIGHT = 1;
    public static final int CUSTOM = 2;

    public int theme;
    public int bgColor;
    public int color;

    public BrisatixPageTheme(int theme) {
        this.theme = theme;
    }

    public BrisatixPageTheme(int theme, int bgColor, int color) {
        this.theme = theme;
        this.bgColor = bgColor;
        this.color = color;
    }

    public static BrisatixPageTheme getLight(Context context) {
        return new BrisatixPageTheme(LIGHT, Color.WHITE, Color.BLACK);
    }

    public static BrisatixPageTheme getDark(Context context) {
        return new BrisatixPageTheme(DARK, Color.BLACK, Color.WHITE);
    }
}
