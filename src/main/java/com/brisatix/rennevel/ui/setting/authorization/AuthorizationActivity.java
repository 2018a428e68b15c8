/*
 * Activity that hosts the authorizations list in the shared one-frame layout and sets its title.
 */
package com.brisatix.rennevel.ui.setting.authorization;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the authorizations list ("/page/authorizations/list"): the fragment goes into
 * contentFrame with the intent's extras.
 */
@Route(path = "/page/authorizations/list")
public class AuthorizationActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A restored fragment is reused after recreation. Only a fresh start creates one, gives it
        // the intent's extras as arguments and adds it to the frame.
        AuthorizationFragment fragment = (AuthorizationFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = AuthorizationFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // The title is set on every creation, including restores.
        setTitle(R.string.authorizations_title);
    }
}
