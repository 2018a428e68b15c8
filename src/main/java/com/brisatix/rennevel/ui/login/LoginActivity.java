package com.brisatix.rennevel.ui.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * The account login page ("/page/login"): hosts LoginFragment, which adds LoginFingerprintFragment
 * over itself when fingerprint login is on. The launching extras ("logout", "login_mode", "from",
 * "login_other", ...) become the fragment's arguments.
 */
@Route(path = "/page/login")
public class LoginActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A fragment restored after recreation is reused, so copies never stack.
        LoginFragment fragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = (LoginFragment) newInstance(LoginFragment.class);
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setLightTheme();
        getToolbar().setTitle("");
        getToolbar().refresh();
    }
}
