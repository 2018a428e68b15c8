/*
 * Opens the own-sound editing page under its route: after the base activity's setup, it hands the
 * shared sound-page base the editing fragment's factory and the page title.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.UpdatePersonSound;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Editing of an own recorded sound (修改已有方言语音). */
@Route(path = "/page/setting/sound/dialect/update/sound")
public class UpdatePersonSoundActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(UpdatePersonSoundFragment::newInstance, "编辑我的声音");
    }
}
