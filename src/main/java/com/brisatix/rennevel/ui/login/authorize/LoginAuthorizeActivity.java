/*
 * Hosts LoginAuthorizeFragment in the shared content frame and hands it the launching intent's
 * extras as its arguments.
 */
package com.brisatix.rennevel.ui.login.authorize;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The device-authorization page that a login answered 20034 opens (for result 20005), hosting
 * {@link LoginAuthorizeFragment}.
 */
@Route(path = "/page/login/authorize")
public class LoginAuthorizeActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a configuration change the fragment manager has already restored the fragment, so
        // it is looked up first and only created when absent; adding it every time would stack a
        // second copy.
        LoginAuthorizeFragment fragment = (LoginAuthorizeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new LoginAuthorizeFragment();
            // The fragment reads qr_code and master_device from these arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.login_authorize_title);
        setLightTheme();
    }
}
