/*
 * Drives the status bar of one activity through ImmersionBar. showProgress, hideProgress and
 * setProgress each apply a background color and a matching font shade, then remember that color.
 * setBarVisibility later either makes the bar transparent or reapplies the remembered color.
 */
package app.bridge.x5media;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.biz.R;

import app.webview.host.ui.ProgressControl;

public class StatusBarHelper implements ProgressControl {
    public ImmersionBar immersionBar;
    public int statusBarColor = R.color.cff;
    /**
     * True only after setProgress, when statusBarColor holds a literal color int rather than a
     * resource id. applyStatusBarColor uses it to choose statusBarColorInt or statusBarColor.
     */
    private boolean statusBarColorIsInt;

    public StatusBarHelper(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
    }

    @Override
    public void setBarVisibility(boolean hasBar, boolean dartResources) {
        if (hasBar) {
            if (dartResources) {
                immersionBar.transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
            } else {
                immersionBar.transparentStatusBar().statusBarDarkFont(false).init();
            }
        } else {
            if (dartResources) {
                applyStatusBarColor().statusBarDarkFont(true, 0.2f).init();
            } else {
                applyStatusBarColor().statusBarDarkFont(false).init();
            }
        }
    }

    private ImmersionBar applyStatusBarColor() {
        return statusBarColorIsInt ? immersionBar.statusBarColorInt(statusBarColor)
                : immersionBar.statusBarColor(statusBarColor);
    }

    @Override
    public void showProgress() {
        immersionBar.statusBarDarkFont(false).statusBarColor(com.brisatix.ui.R.color.c33).init();
        statusBarColor = com.brisatix.ui.R.color.c33;
        statusBarColorIsInt = false;
    }

    @Override
    public void hideProgress() {
        immersionBar.statusBarColor(R.color.cff).statusBarDarkFont(true, 0.2f).init();
        statusBarColor = R.color.cff;
        statusBarColorIsInt = false;
    }

    @Override
    public void setProgress(int color) {
        // Only these two exact color values get the dark font; every other color gets the light
        // font.
        if (color == -1 || color == -592138) {
            immersionBar.statusBarDarkFont(true, 0.2f).statusBarColorInt(color).init();
        } else {
            immersionBar.statusBarDarkFont(false).statusBarColorInt(color).init();
        }
        statusBarColor = color;
        statusBarColorIsInt = true;
    }
}
