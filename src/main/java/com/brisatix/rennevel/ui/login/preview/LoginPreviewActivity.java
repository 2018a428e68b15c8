/*
 * Hosts the login preview screen: it applies window styling, inflates a single container layout
 * and places one LoginPreviewFragment in it, and it finishes outright on back.
 */
package com.brisatix.rennevel.ui.login.preview;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.display.ActivityInitializer;
import app.display.NavigationBarHelper;

@Route(path = "/page/login/preview")
public class LoginPreviewActivity extends SimpleRenneVelActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window setup and the black navigation bar are applied before super.onCreate, so they are
        // in place ahead of the base class's own creation steps.
        ActivityInitializer.initialize(this);
        NavigationBarHelper.setNavigationBarColor(this, Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_rennevel_activity);
        // After a configuration change the fragment manager restores the old fragment, so a new
        // one is added only when the container is empty; otherwise two would be stacked.
        LoginPreviewFragment loginPreviewFragment = (LoginPreviewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (loginPreviewFragment == null) {
            loginPreviewFragment = LoginPreviewFragment.newInstance();
            FragmentHelper.add(getSupportFragmentManager(), loginPreviewFragment, R.id.contentFrame);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default handling, so any fragment back stack is
        // not popped first.
        finish();
    }
}
