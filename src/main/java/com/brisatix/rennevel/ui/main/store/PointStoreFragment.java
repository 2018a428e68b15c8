/*
 * Hosts the points store as a web page in an X5 fragment whose start URL comes from the cached
 * CareSelect tab URL. The page is not loaded on create but on the first visibility dispatch.
 * onActivityCreated sets up the toolbar and then a page listener. After each page finishes
 * loading, the listener reads the web view history and the host's page stack to show or hide the
 * back and close buttons. When the start page is reached again, it clears both the history and the
 * stack.
 */
package com.brisatix.rennevel.ui.main.store;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.GrayDataMMKV;
import com.brisatix.rennevel.ui.main.domain.model.CareSelect;
import com.brisatix.rennevel.widget.x5.X5RenneVelFragment;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.weex.WeexManager;

import app.config2.UrlUtils;
import app.h5.nav.WebPageListener;

public class PointStoreFragment extends X5RenneVelFragment {

    /**
     * Stays null when getToolbar returns none; every branch of the page listener checks it before
     * use.
     */
    public BrisatixToolbar toolbar;

    public static PointStoreFragment newInstance() {
        PointStoreFragment fragment = new PointStoreFragment();
        Bundle args = new Bundle();
        CareSelect careSelect = GrayDataMMKV.getCareSelect();
        // Falls back to about:blank when no CareSelect is cached; otherwise the tab URL goes
        // through UrlUtils.fillParams.
        args.putString("url", careSelect == null ? "about:blank" : UrlUtils.fillParams(careSelect.getTab_url()));
        args.putInt("h5_theme", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns false; loading happens through reloadPage on the first visibility dispatch instead.
     */
    @Override
    public boolean shouldLoadOnCreate() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupNavigation();
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * setupToolbar must run first, because the listener's onFinish reads the toolbar field that it
     * assigns.
     */
    private void setupNavigation() {
        setupToolbar();
        setPageListener(new WebPageListener() {
            @Override
            public void onStart(String s) {
            }

            @Override
            public void onFinish(String url) {
                // There are three cases after a load: history exists and the URL equals the start
                // URL, history exists on another URL, or there is no history. Example: on a deeper
                // page with a page stack of size 3, back and close are shown; with size 2, only
                // back is shown.
                if (getWebView().canGoBack()) {
                    if (url.equals(getH5Bean().pageUrl)) {
                        // Back on the start page: reset history and hide the navigation buttons
                        getWebView().clearHistory();
                        getPageHost().getNavigation().getPageStack().clear();
                        if (toolbar == null) {
                            return;
                        }
                        toolbar.setTitleRes(R.string.home_stroe_title);
                        toolbar.hideClose();
                        toolbar.hideBack();
                    } else {
                        if (toolbar == null) {
                            return;
                        }
                        toolbar.showBack();
                        if (getPageHost().getNavigation().getPageStack().size() > 2) {
                            toolbar.showClose();
                        } else {
                            toolbar.hideClose();
                        }
                    }
                } else {
                    // No history means the start page, so the page stack is cleared and both
                    // buttons are hidden.
                    getPageHost().getNavigation().getPageStack().clear();
                    if (toolbar == null) {
                        return;
                    }
                    toolbar.hideClose();
                    toolbar.hideBack();
                }
            }
        });
    }

    /**
     * Without a toolbar it returns before attaching the back and close listeners.
     */
    private void setupToolbar() {
        this.toolbar = getToolbar();
        if (this.toolbar == null) {
            return;
        }
        toolbar.setBackIcon(R.drawable.ic_white_back, R.color.c4a);
        toolbar.setCloseIcon(R.drawable.ic_white_close, R.color.c4a);
        toolbar.setTitleBackground(R.color.cff);
        toolbar.setTitleTextColor(R.color.c4a);

        toolbar.setAccentColor(R.color.c4a);

        toolbar.hideRightButton();
        toolbar.hideBack();
        toolbar.setTitleRes(R.string.home_stroe_title);
        toolbar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the web view has no history; onFinish hides the back button in
                // that state anyway.
                if (getWebView().canGoBack()) {
                    getWebView().goBack();
                }
            }
        });
        toolbar.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close leaves the whole page through the host instead of stepping back through
                // history.
                getPageHost().closePage();
            }
        });
    }

    @Override
    public void onVisibilityDispatch(boolean firstInit) {
        super.onVisibilityDispatch(firstInit);
        if (firstInit) {
            reloadPage();
        }

        // Runs on every visibility dispatch, not only the first.
        WeexManager.preload();
    }

    /**
     * Only rewrites the bean's URL: empty or null becomes about:blank, and anything else goes
     * through fillParams and appendUrlParams. Nothing here loads the URL, and the method does
     * nothing while bean is null.
     */
    public void setPageUrl(String pageUrl) {
        if (bean == null)
            return;
        if (TextUtils.isEmpty(pageUrl)) {
            bean.pageUrl = "about:blank";
        } else {
            bean.pageUrl = UrlUtils.fillParams(pageUrl);
            appendUrlParams();
        }
    }
}
