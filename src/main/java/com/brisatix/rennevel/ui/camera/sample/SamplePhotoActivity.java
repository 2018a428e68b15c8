package com.brisatix.rennevel.ui.camera.sample;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

/** The sample photo page (the bank-card photo of a web page's sOpenBankAccountOCR, a store sample tile). */
@Route(path = "/page/photo/sample")
public class SamplePhotoActivity extends SimpleRenneVelActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);

        SamplePhotoFragment fragment = (SamplePhotoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SamplePhotoFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.add(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }

    /** The tile's photo (picked, 10003) comes back to this activity, which started its picker: it goes to the page's presenter. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((SamplePhotoFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame)).getPresenter()
                .handleActivityResult(requestCode, resultCode, data);
    }
}
