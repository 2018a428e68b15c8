/*
 * Shows the Weex-rendered mine page in a fragment, styles the status bar and the shared title bar
 * theme, and reloads its arguments whenever the page becomes visible.
 */
package com.brisatix.rennevel.ui.main.me;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;

import app.tracking.PageTracker;

public class MineFragment extends WeexRenneVelFragment {

    public static MineFragment newInstance(){

        MineFragment fragment = new MineFragment();
        Bundle bundle = new Bundle();
        bundle.putString("weex_path", "mine");
        bundle.putString("weex_url", "mine.js");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean shouldParseArgsOnCreate() {
        // Arguments are not parsed at creation; reloadArguments is called instead each time the
        // page becomes visible.
        return false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        ImmersionBar.with(this)
                    .titleBar(getToolBar())
                    .statusBarDarkFont(true, 0.2f)
                    .statusBarColor(R.color.cf6)
                    .init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // TitleBarTheme is a shared instance, so these colors stay until another caller changes
        // them; apply and notifyChanged run after all three setters.
        TitleBarTheme.getInstance().setBackgroundColor(Color.parseColor("#f6f6f6"));
        TitleBarTheme.getInstance().setTitleColor(Color.parseColor("#000000"));
        TitleBarTheme.getInstance().setIconColor(Color.parseColor("#000000"));
        TitleBarTheme.getInstance().apply();
        TitleBarTheme.getInstance().notifyChanged();
    }

    @Override
    public void onVisibilityDispatch(boolean isVisible) {
        super.onVisibilityDispatch(isVisible);

        if (isVisible) {
            reloadArguments();
        }
        // This tracking call runs on every dispatch, visible or hidden, with a fixed page title
        // and this class name.
        PageTracker.getInstance().trackWeexPage("我的", MineFragment.class.getName());
    }
}
