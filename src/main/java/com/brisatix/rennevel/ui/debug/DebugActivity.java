/*
 * Hosts DebugFragment in contentFrame and passes it the intent extras. A restored fragment is
 * reused after recreation, and only the title is set.
 */
package com.brisatix.rennevel.ui.debug;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/**
 * Host of the debug page ("/page/debug", open without login): the fragment goes into contentFrame
 * with the intent's extras.
 */
@Route(path = "/page/debug")
public class DebugActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        DebugFragment fragment = (DebugFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new DebugFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle(R.string.debug_title);
    }
}
