/*
 * Web-page fragment for the account-book detail screen, created empty or with an H5Bean already
 * set.
 */
package com.brisatix.rennevel.ui.accountbook;

import com.brisatix.rennevel.widget.x5.X5RenneVelFragment;
import com.brisatix.webview.bean.H5Bean;

import app.page.route2.RouteNavigator;

public class AccountBookDetailFragment extends X5RenneVelFragment {
    public static AccountBookDetailFragment newInstance() {
        return new AccountBookDetailFragment();
    }

    public static AccountBookDetailFragment newInstanceWithBean(H5Bean bean) {
        AccountBookDetailFragment fragment = new AccountBookDetailFragment();
        fragment.setH5Bean(bean);
        return fragment;
    }


    /**
     * Toolbar back: a page-registered "OnClickTbBack" handler takes priority, then the web view's
     * history, then finishing the page; without a page controller the host activity is closed
     * through RouteNavigator.
     */
    @Override
    public void onTbBack() {
        if (pageController != null) {
            if (pageController.getController().isRegistered("OnClickTbBack")) {
                pageController.getController().onClickTbBack();
            } else {
                if (pageController.getWebView().canGoBack()) {
                    pageController.getWebView().goBack();
                } else {
                    pageController.finishPage();
                }
            }
        } else {
            RouteNavigator.getInstance().exitActivity(getActivityCompact());
        }
    }
}
