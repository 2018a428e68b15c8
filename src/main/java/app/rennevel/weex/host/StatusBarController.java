/*
 * Maps navigation-bar theme events onto one ImmersionBar bound to the activity: each callback sets
 * the status bar colour and text darkness, then calls init() to apply them.
 */
package app.rennevel.weex.host;

import android.app.Activity;
import android.graphics.Color;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.ui.R;

import app.ui.navbar.ThemeListener;

public class StatusBarController implements ThemeListener {

    public ImmersionBar statusBar;

    public StatusBarController(Activity activity) {
        // Created once per controller, so every theme callback reconfigures this same bar.
        statusBar = ImmersionBar.with(activity);
    }

    @Override
    public void onDefaultTheme() {
        statusBar.statusBarDarkFont(false)
                .statusBarColor(R.color.c33)
                .init();
    }

    @Override
    public void onDarkTheme() {
        // The dark theme puts dark text on the cff colour.
        statusBar.statusBarColor(com.brisatix.biz.R.color.cff)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onStatusBarColor(int color) {
        // white and light grey (-592138, 0xFFF6F6F6) bars get dark status bar text
        if (color == Color.WHITE || color == -592138) {
            statusBar.statusBarDarkFont(true, 0.2f).statusBarColorInt(color).init();
        } else {
            // Every other colour keeps light text.
            statusBar.statusBarDarkFont(false).statusBarColorInt(color).init();
        }
    }
}
