/*
 * Routed page for notification sounds: after the inherited onCreate runs, it hands the
 * SoundSettingNotificationFragment factory and the page title to hostPage, which it inherits from
 * SoundPageActivity.
 */
package com.brisatix.rennevel.ui.setting.sound.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Notification sound page (语音提示通知). */
@Route(path = "/page/setting/sound/notification")
public class SoundSettingNotificationActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(SoundSettingNotificationFragment::newInstance, "语音提示通知");
    }
}
