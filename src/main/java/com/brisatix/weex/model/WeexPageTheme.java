package com.brisatix.weex.model;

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
public class WeexPageTheme implements Serializable {
    public static final int DARK = 0;
    public static final int LIGHT = 1;
    public static final int CUSTOM = 2;

    public int theme;
    public int bgColor;
    public int color;

    public WeexPageTheme(int theme) {
        this.theme = theme;
    }

    public WeexPageTheme(int theme, int bgColor, int color) {
        this.theme = theme;
        this.bgColor = bgColor;
        this.color = color;
    }

    public static WeexPageTheme getLight(Context context) {
        return new WeexPageTheme(LIGHT, Color.WHITE, Color.BLACK);
    }

    public static WeexPageTheme getDark(Context context) {
        return new WeexPageTheme(DARK, Color.BLACK, Color.WHITE);
    }
}
