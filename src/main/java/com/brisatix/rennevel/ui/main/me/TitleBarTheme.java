package com.brisatix.rennevel.ui.main.me;

import androidx.fragment.app.Fragment;

import com.brisatix.weex.model.WeexPageTheme;

import app.main.home.MainTabManager;
import app.main.home.TabItem;

/**
 * Title bar colours of the mine tab: set the colours, apply() turns them into the page theme and
 * notifyChanged() hands that theme to the mine tab's title bar.
 */
public class TitleBarTheme {

    public static TitleBarTheme instance;

    public int backgroundColor;
    public int titleColor;
    public int iconColor;
    public WeexPageTheme theme;

    public static TitleBarTheme getInstance() {
        if (instance == null) {
            instance = new TitleBarTheme();
        }
        return instance;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    /** Builds the theme from the colours set so far (icons take the icon colour). */
    public void apply() {
        theme = new WeexPageTheme(WeexPageTheme.CUSTOM, backgroundColor, iconColor);
    }

    /** Styles the mine tab's title bar with the applied theme and title colour. */
    public void notifyChanged() {
        TabItem tab = MainTabManager.getInstance().getTab(MainTabManager.TAB_MINE);
        Fragment fragment = tab == null ? null : tab.getFragment();
        if (theme == null || !(fragment instanceof MineFragment)) {
            return;
        }
        MineFragment mine = (MineFragment) fragment;
        if (mine.pageControl != null && mine.pageControl.getNaviBar() != null) {
            mine.pageControl.getNaviBar().applyTheme(theme);
            mine.pageControl.getNaviBar().setTitleColor(titleColor);
        }
    }
}
