/*
 * Shows the boss-circle Weex page in a tab, with a hidden toolbar and dark status-bar text. Like
 * the service-notification fragment, it skips argument parsing on create and calls reloadArguments
 * on first visibility. It also asks the base to reload whenever it becomes visible, and it records
 * a tracking event on every visibility dispatch.
 */
package com.brisatix.rennevel.ui.main.store;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;

import app.tracking.PageTracker;

public class WXBossCircleFragment extends WeexRenneVelFragment {

    /**
     * No title argument is set here; the toolbar is hidden in onActivityCreated instead.
     */
    public static WXBossCircleFragment newInstance() {
        WXBossCircleFragment fragment = new WXBossCircleFragment();
        Bundle args = new Bundle();

        args.putString("weex_path", "boss/index");
        args.putString("weex_url", "bosscircle/index.js");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public boolean shouldParseArgsOnCreate() {
        return false;
    }

    /**
     * Returns true, asking the base fragment to reload each time the page becomes visible.
     */
    @Override
    public boolean shouldReloadOnVisible() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getToolbar is used without a null check here, unlike in the points-store fragment.
        getToolbar().hide();
        pageControl.getLoadingLayout().setLoadingBackgroundColor(Color.parseColor("#ffffff"));
        pageControl.getLoadingLayout().setIndicatorColor(Color.parseColor("#000000"));
        pageControl.getLoadingLayout().enableRefreshAnimation();
        pageControl.getLoadingLayout().hideLoadingImage();
    }

    @Override
    public void onVisibilityDispatch(boolean firstInit) {
        super.onVisibilityDispatch(firstInit);
        if (firstInit) {
            reloadArguments();
        }
        PageTracker.getInstance().trackWeexPage("老板圈", WXBossCircleFragment.class.getName());
    }

}
