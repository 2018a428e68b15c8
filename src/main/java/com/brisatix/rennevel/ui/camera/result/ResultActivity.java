/*
 * Hosts the camera result at route "/page/result", handing the launch extras (the photo path and
 * location) to a new ResultFragment in contentFrame. It sets no title or theme.
 */
package com.brisatix.rennevel.ui.camera.result;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The camera result page ImageSaveLocationTask opens over the store camera. */
@Route(path = "/page/result")
public class ResultActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        // A fragment restored after recreation is reused, so the result page is not added twice.
        ResultFragment fragment = (ResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = ResultFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
