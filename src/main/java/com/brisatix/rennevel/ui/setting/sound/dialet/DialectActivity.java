/*
 * Opens the dialect page under its route by handing the shared sound-page base the dialect
 * fragment's factory and the page title; it keeps no state.
 */
package com.brisatix.rennevel.ui.setting.sound.dialet;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** Dialect and voice package page (方言语音). */
@Route(path = "/page/setting/sound/dialect")
public class DialectActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(DialectFragment::newInstance, "方言语音");
    }
}
