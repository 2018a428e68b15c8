package com.brisatix.rennevel.ui.setting.sound.diagnosis;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.diagnosis.SoundDiagnosisFragmentPresenter;

/**
 * Sound diagnosis page (/page/setting/sound/diagnosis). Only its presenter, {@link SoundDiagnosisFragmentPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class SoundDiagnosisFragment extends BaseRenneVelFragment<SoundDiagnosisFragmentPresenter> {

    public static SoundDiagnosisFragment newInstance() {
        return new SoundDiagnosisFragment();
    }
}
