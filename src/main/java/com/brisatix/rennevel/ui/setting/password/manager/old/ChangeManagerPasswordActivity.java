/*
 * Activity that hosts the manager password step in the shared one-frame layout and applies the
 * light theme.
 */
package com.brisatix.rennevel.ui.setting.password.manager.old;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * 修改管理员密码: hosts {@link ChangeManagerPasswordFragment}; the intent extras become its
 * arguments.
 */
@Route(path = "/page/setting/changeManagerPwd")
public class ChangeManagerPasswordActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // Only an empty frame gets a new fragment, so a restored one keeps its state and
        // arguments. This host adds the fragment through FragmentHelper.addFragment rather than
        // add.
        ChangeManagerPasswordFragment fragment = (ChangeManagerPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ChangeManagerPasswordFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        // Applied on every creation, after the fragment is in place.
        setLightTheme();
    }
}
