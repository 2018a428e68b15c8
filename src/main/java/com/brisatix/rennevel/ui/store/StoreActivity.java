/*
 * Hosts the store picker reached through the router path. onCreate inflates the shared container
 * layout and attaches a StoreFragment into contentFrame, then applies a light theme and the title.
 * The fragment gets the launching intent's extras as its arguments, and reads the calling page and
 * any preselected store from them.
 */
package com.brisatix.rennevel.ui.store;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/accountbook/stores")
public class StoreActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        setFragment();
        setLightTheme();
        setTitle("选择门店");
    }

    private void setFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // Looking up the existing fragment first means a recreated activity reuses the restored
        // fragment instead of adding a second one to contentFrame.
        StoreFragment fragment = (StoreFragment) supportFragmentManager.findFragmentById(R.id.contentFrame);
        if(fragment==null){
            fragment=StoreFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(supportFragmentManager,fragment,R.id.contentFrame);
        }
    }
}
