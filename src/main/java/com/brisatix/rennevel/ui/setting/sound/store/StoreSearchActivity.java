/*
 * Routed page for the store broadcast list: after the inherited onCreate, it hands the
 * StoreSearchFragment factory and the page title to hostPage, which it inherits from
 * SoundPageActivity.
 */
package com.brisatix.rennevel.ui.setting.sound.store;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** The stores of the voice broadcast settings (门店播报设置). */
@Route(path = "/app/page/setting/sound/profile/store-list")
public class StoreSearchActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(StoreSearchFragment::newInstance, "门店播报设置");
    }
}
