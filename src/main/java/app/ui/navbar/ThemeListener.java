/*
 * Callbacks fired before the bar applies its default, dark or custom look.
 */
package app.ui.navbar;

import androidx.annotation.ColorInt;

public interface ThemeListener {
    void onDefaultTheme();

    void onDarkTheme();

    void onStatusBarColor(@ColorInt int color);
}
