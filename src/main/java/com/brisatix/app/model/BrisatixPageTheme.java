package com.brisatix.app.model;

import com.brisatix.webview.bean.PageTheme;

import lombok.NoArgsConstructor;

/**
 * The title bar theme ({@link PageTheme}) under the name the app's navigation bars use.
 */
@NoArgsConstructor
public class BrisatixPageTheme extends PageTheme {

    public BrisatixPageTheme(int theme) {
        super(theme);
    }

    public BrisatixPageTheme(int theme, int bgColor, int color) {
        super(theme, bgColor, color);
    }
}
