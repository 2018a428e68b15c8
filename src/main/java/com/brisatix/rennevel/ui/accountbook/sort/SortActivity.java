/*
 * Hosts the account-book sort screen, which is a single SortFragment placed in the contentFrame
 * container. The activity also sets the page title and applies the light theme.
 */
package com.brisatix.rennevel.ui.accountbook.sort;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * 账本排序页面
 */
@Route(path = "/page/account/sort")
public class SortActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a configuration change the fragment manager already holds the restored fragment,
        // so a new one is added only when none is found; otherwise the screen would stack
        // duplicates.
        SortFragment fragment = (SortFragment)
                getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SortFragment.newInstance();
            // Forwards the launching intent's extras unchanged as the fragment's arguments.
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("账本排序");
        setLightTheme();
    }
}
