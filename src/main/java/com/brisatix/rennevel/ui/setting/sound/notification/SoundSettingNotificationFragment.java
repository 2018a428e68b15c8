package com.brisatix.rennevel.ui.setting.sound.notification;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.sound.notification.SoundNotificationPresenter;

/**
 * Notification sound page (/page/setting/sound/notification). Only its presenter, {@link SoundNotificationPresenter}, is given: it builds the presenter and lends it its
 * view model provider and loading view.
 */
public class SoundSettingNotificationFragment extends BaseRenneVelFragment<SoundNotificationPresenter> {

    public static SoundSettingNotificationFragment newInstance() {
        return new SoundSettingNotificationFragment();
    }
}
