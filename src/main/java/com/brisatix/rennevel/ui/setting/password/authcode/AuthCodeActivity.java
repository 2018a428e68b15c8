/*
 * Registered under an ARouter path, this activity shows an AuthCodeFragment in its contentFrame.
 * It hands the launching intent's extras to that fragment as its arguments.
 */
package com.brisatix.rennevel.ui.setting.password.authcode;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/auth_code")
public class AuthCodeActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After recreation the fragment manager restores the existing fragment, so it is reused
        // here instead of adding a second copy.
        AuthCodeFragment authCodeFragment = (AuthCodeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (authCodeFragment == null) {
            authCodeFragment = (AuthCodeFragment) newInstance(AuthCodeFragment.class);
            // The caller's extras pass through unchanged, so the fragment reads the same keys the
            // caller set.
            authCodeFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), authCodeFragment, R.id.contentFrame);
        }
        setLightTheme();
    }
}
