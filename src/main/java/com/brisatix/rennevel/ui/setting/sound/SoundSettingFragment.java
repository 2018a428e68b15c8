package com.brisatix.rennevel.ui.setting.sound;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.SoundSettingPresenter;

/**
 * Voice broadcast settings page (/page/setting/sound). Only its presenter, {@link SoundSettingPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class SoundSettingFragment extends BaseRenneVelFragment<SoundSettingPresenter> {

    public static SoundSettingFragment newInstance() {
        return new SoundSettingFragment();
    }
}
