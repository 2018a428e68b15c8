/*
 * Hosts ChangeLoginPasswordFragment in a single content frame and is registered with ARouter under
 * the route path below so other modules can open it by path.
 */
package com.brisatix.rennevel.ui.setting.password.login.change;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/setting/changePwd")
public class ChangeLoginPasswordActivity extends BaseRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the existing fragment. Adding
        // one only when none is found prevents stacking a second copy.
        ChangeLoginPasswordFragment oldFragment = (ChangeLoginPasswordFragment) fragmentManager.findFragmentById(R.id.contentFrame);
        if (oldFragment == null) {
            Fragment fragment = ChangeLoginPasswordFragment.newInstance();
            // The intent extras become the fragment's arguments, which is how an optional
            // "moduleName" reaches its toolbar title.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        setLightTheme();
    }

    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
