/*
 * Opens the own-sound recording page under its route: after the base activity's setup, it hands
 * the shared sound-page base the recording fragment's factory and the page title.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet.RecordPersonSound;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Recording page of the own sound (录制方言语音). */
@Route(path = "/page/setting/sound/dialect/record/sound")
public class RecordPersonSoundActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(RecordPersonSoundFragment::newInstance, "录制我的声音");
    }
}
