/*
 * Callbacks that TitleBarImpl invokes before recolouring itself for each theme.
 */
package app.navbar;

public interface ThemeListener {

    void onDefaultTheme();

    void onDarkTheme();

    void onBackgroundColor(int color);

}
