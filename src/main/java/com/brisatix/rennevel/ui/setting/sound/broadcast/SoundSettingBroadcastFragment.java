package com.brisatix.rennevel.ui.setting.sound.broadcast;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.policy.SoundBroadcastPresenter;

/**
 * Broadcast policy page (/page/setting/sound/broadcast). Only its presenter, {@link SoundBroadcastPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class SoundSettingBroadcastFragment extends BaseRenneVelFragment<SoundBroadcastPresenter> {

    public static SoundSettingBroadcastFragment newInstance() {
        return new SoundSettingBroadcastFragment();
    }
}
