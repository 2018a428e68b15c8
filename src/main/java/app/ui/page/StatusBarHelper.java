/*
 * Sets status bar color and text contrast for the toolbar themes through one ImmersionBar
 * instance, bound to the activity at construction; each method chains settings onto it and calls
 * init to apply them.
 */
package app.ui.page;

import android.app.Activity;
import android.graphics.Color;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.ui.R;

import app.navbar.ThemeListener;

public class StatusBarHelper implements ThemeListener {

    public ImmersionBar immersionBar;

    public StatusBarHelper(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
    }

    @Override
    public void onDefaultTheme() {
        // Light status bar text over color c33, the same color the dark toolbar theme uses for its
        // title background.
        immersionBar.statusBarDarkFont(false).statusBarColor(R.color.c33).init();
    }

    @Override
    public void onDarkTheme() {
        immersionBar.statusBarColor(com.brisatix.biz.R.color.cff).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void onBackgroundColor(int color) {
        // White and light grey (#F6F6F6) backgrounds get dark status bar text
        if (color == Color.WHITE || color == -592138) {
            immersionBar.statusBarDarkFont(true, 0.2f).statusBarColorInt(color).init();
        } else {
            immersionBar.statusBarDarkFont(false).statusBarColorInt(color).init();
        }
    }
}
