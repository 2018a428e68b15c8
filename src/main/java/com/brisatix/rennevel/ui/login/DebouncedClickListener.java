package com.brisatix.rennevel.ui.login;

import android.view.View;

import app.aspect.annotation.SingleClick;

/**
 * Login button listener; repeated clicks within 500 ms are dropped by the SingleClick aspect.
 */
public class DebouncedClickListener implements View.OnClickListener{

    private final LoginFragment fragment;

    public DebouncedClickListener(LoginFragment fragment){
        this.fragment = fragment;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // Same entry point as the password field's done action, so both paths build identical
        // login parameters.
        fragment.onLoginClick();
    }
}
