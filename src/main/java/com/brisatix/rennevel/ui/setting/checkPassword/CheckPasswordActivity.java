/*
 * Hosts the password check used before deleting a cashier phone account. It inflates the shared
 * container, adds a CheckPasswordFragment and applies the light theme; the toolbar title is set
 * later by the fragment.
 */
package com.brisatix.rennevel.ui.setting.checkPassword;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/setting/checkPassword")
public class CheckPasswordActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        CheckPasswordFragment fragment = (CheckPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = (CheckPasswordFragment) newInstance(CheckPasswordFragment.class);
            // The intent extras become the fragment's arguments, which is where it reads phone,
            // valid_id and from.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setLightTheme();
    }
    
    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
