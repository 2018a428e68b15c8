package com.brisatix.rennevel.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import java.util.List;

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

    /**
     * The device authorization page (request 20005) is started from this page: its result goes to
     * the login form on top (LoginFingerprintFragment over LoginFragment, or LoginFragment), whose
     * presenter sends the login again once the device is authorized.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; requestCode == 20005 && i >= 0; i--) {
            Fragment form = fragments.get(i);
            if (form instanceof LoginFragment || form instanceof LoginFingerprintFragment) {
                ((BaseRenneVelFragment<?>) form).getPresenter().handleActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }
}
