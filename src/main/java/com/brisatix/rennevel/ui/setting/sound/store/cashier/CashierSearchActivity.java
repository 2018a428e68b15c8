/*
 * Routed page for a store's cashiers: after the inherited onCreate, it hands the
 * CashierSearchFragment factory and the page title to hostPage, which it inherits from
 * SoundPageActivity.
 */
package com.brisatix.rennevel.ui.setting.sound.store.cashier;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.ui.setting.sound.SoundPageActivity;

/** The cashiers of a store in the voice broadcast settings (店员播报语音). */
@Route(path = "/page/setting/sound/cashier")
public class CashierSearchActivity extends SoundPageActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostPage(CashierSearchFragment::newInstance, "店员播报语音");
    }
}
