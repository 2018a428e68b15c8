/*
 * A PageTheme subclass whose factories return the Weex type with the same white and black presets,
 * so callers typed for WeexPageTheme need no cast.
 */
package com.brisatix.weex.model;

import android.content.Context;
import android.graphics.Color;

import com.brisatix.webview.bean.PageTheme;

import lombok.NoArgsConstructor;

/**
 * The title bar theme ({@link PageTheme}) under the name the Weex pages use.
 */
@NoArgsConstructor
public class WeexPageTheme extends PageTheme {

    public WeexPageTheme(int theme) {
        super(theme);
    }

    public WeexPageTheme(int theme, int bgColor, int color) {
        super(theme, bgColor, color);
    }

    /**
     * This static method hides PageTheme.getLight rather than overriding it, so a call made
     * through PageTheme still returns a plain PageTheme.
     */
    public static WeexPageTheme getLight(Context context) {
        return new WeexPageTheme(LIGHT, Color.WHITE, Color.BLACK);
    }

    public static WeexPageTheme getDark(Context context) {
        return new WeexPageTheme(DARK, Color.BLACK, Color.WHITE);
    }
}
