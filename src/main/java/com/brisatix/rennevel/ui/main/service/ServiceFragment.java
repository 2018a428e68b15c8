/*
 * Shows the service-notification Weex page inside a main-screen tab, using fixed arguments built
 * in newInstance. Argument parsing on create is switched off, and the arguments are reloaded
 * instead the first time the fragment becomes visible. Every visibility dispatch records a
 * page-tracking event.
 */
package com.brisatix.rennevel.ui.main.service;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.widget.weex.WeexRenneVelFragment;

import app.tracking.PageTracker;

public class ServiceFragment extends WeexRenneVelFragment {

    public static ServiceFragment newInstance() {
        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();

        args.putString("weex_path", "servicecenter");
        args.putString("weex_url", "servicecenter.js");
        args.putString("title", "服务通知");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .titleBar(getToolBar())
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Returns false; the arguments are loaded later by reloadArguments in onVisibilityDispatch, on
     * the first dispatch only.
     */
    @Override
    public boolean shouldParseArgsOnCreate() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading screen gets a white background, a black indicator and the refresh animation,
        // with its image hidden.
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
        // Runs on every dispatch, not only the first, so each time the tab is shown is tracked.
        PageTracker.getInstance().trackWeexPage("通知", ServiceFragment.class.getName());
    }
}
