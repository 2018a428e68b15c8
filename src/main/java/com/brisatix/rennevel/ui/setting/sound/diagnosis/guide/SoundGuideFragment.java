package com.brisatix.rennevel.ui.setting.sound.diagnosis.guide;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.sound.diagnosis.guide.SoundGuideFragmentPresenter;

/**
 * Sound setting guide page (/page/setting/sound/guide). Only its presenter, {@link SoundGuideFragmentPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class SoundGuideFragment extends BaseRenneVelFragment<SoundGuideFragmentPresenter> {

    public static SoundGuideFragment newInstance() {
        return new SoundGuideFragment();
    }
}
