/*
 * Hosts the verification-code screen at its route path: it inflates a shared container layout,
 * puts a single LoginVerifyCodeFragment into it with the launch extras, and gives the page a light
 * theme with an empty toolbar title.
 */
package com.brisatix.rennevel.ui.login.verifycode;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/verify/code/input")
public class LoginVerifyCodeActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // A fragment already in contentFrame after recreation is reused, so a second copy is never
        // stacked on top of it.
        LoginVerifyCodeFragment fragment =
                (LoginVerifyCodeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = (LoginVerifyCodeFragment) newInstance(LoginVerifyCodeFragment.class);
            // When the intent has no extras, an empty Bundle is used, so the fragment's arguments
            // are never null.
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setLightTheme();
        getToolbar().setTitle("");
        getToolbar().refresh();
    }
}
