/*
 * Hosts the full-screen photo at route "/page/photo/fullscreen", passing the launch extras (the
 * photo's "url" or "path") to the fragment it adds to contentFrame. It sets no title or theme.
 */
package com.brisatix.rennevel.ui.camera.fullscreen;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The full-screen photo page. */
@Route(path = "/page/photo/fullscreen")
public class FullScreenPhotoActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        // A fragment restored after recreation is found here and kept, and a new one is created
        // only when contentFrame is empty.
        FullScreenPhotoFragment fragment = (FullScreenPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = FullScreenPhotoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
