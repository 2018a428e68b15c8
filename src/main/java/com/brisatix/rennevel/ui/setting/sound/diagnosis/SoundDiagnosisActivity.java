package com.brisatix.rennevel.ui.setting.sound.diagnosis;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.sound.diagnosis.SoundDiagnosisActivityPresenter;

/**
 * Sound diagnosis page. It hosts {@link SoundDiagnosisFragment}; its presenter closes it when a
 * diagnosis step returns and no automatic optimisation is running.
 */
@Route(path = "/page/setting/sound/diagnosis")
public class SoundDiagnosisActivity extends BaseRenneVelActivity<SoundDiagnosisActivityPresenter> {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        SoundDiagnosisFragment fragment = (SoundDiagnosisFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = SoundDiagnosisFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setTitle("播报诊断");
        setLightTheme();
    }

    /** The diagnosis steps' pages are started from here, so their results go to this page's presenter. */
    @Override
    public boolean startActivityForResultBySelf(int requestCode) {
        return true;
    }
}
