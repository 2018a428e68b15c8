/*
 * Pairs a LoadingView with a LoginPageManager so that a click can show the spinner and request the
 * login token.
 */
package com.callenex.onelogin.sdk.ui;

import app.platform.LoginPageManager;

public class LoginToken {
    public LoadingView loadingView;
    public LoginPageManager platform;

    public LoginToken(LoginPageManager platform, LoadingView loadingView) {
        this.platform = platform;
        this.loadingView = loadingView;
    }

    public LoginPageManager getPlatform() {
        return platform;
    }

    /**
     * Nothing happens when loadingView is null. The request goes to the LoginPageManager singleton
     * rather than the stored platform field.
     */
    public void getToken() {
        if (loadingView != null) {
            loadingView.startAnimation();
            LoginPageManager.getInstance().requestLoginToken();

        }
    }


}
