/*
 * Hosts the account-binding form as its only fragment, forwarding the launch extras as the
 * fragment's arguments and applying a light themed toolbar.
 */
package com.brisatix.rennevel.ui.login.bind;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

public class LoginAccountBindActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rennevel_activity);

        // After recreation the fragment manager restores the fragment, so a new one is added only
        // when none is attached, which avoids stacking duplicates.
        LoginAccountBindFragment fragment =
            (LoginAccountBindFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = (LoginAccountBindFragment) newInstance(LoginAccountBindFragment.class);
            // An empty Bundle stands in for missing extras so the fragment's arguments are never
            // null when they are read.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        setTitle(R.string.login_account_bind);
        setLightTheme();
        getToolbar().applyDefaults();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly instead of popping fragments.
        finish();
    }
}
