/*
 * Walks from the sound setting page to the store list and on to one store's cashiers, switching
 * the first row of each list and reading the server's config to see the change saved. rows lays
 * out a RecyclerView and reads each row's name and switch state. soundOf fetches a config list
 * from the server and returns the push_sound of the record with the given id.
 */
package com.brisatix.rennevel.ui.setting.sound.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.SoundSettingActivity;
import com.brisatix.rennevel.ui.setting.sound.store.cashier.CashierSearchActivity;
import com.brisatix.rennevel.ui.setting.sound.store.cashier.CashierSearchFragment;
import com.brisatix.rennevel.ui.setting.sound.store.subset.StoreSubSetActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.fragment;
import static com.brisatix.rennevel.ui.setting.sound.SoundSettingPagesTest.tap;

/**
 * The store broadcast settings opened from the sound setting page: the merchant's open stores with
 * their switch, a switched store saved on the server; a store's sub-settings leading to its
 * cashiers, a switched cashier saved.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSoundPagesTest extends StoreTestBase {

    @Test
    public void storeList_savesASwitchedStore_andLeadsToTheStoresCashiers() throws Exception {
        SoundSettingActivity settings = StorePart.open("/page/setting/sound", null, SoundSettingActivity.class);
        StoreSearchActivity stores = tap(settings, R.id.tv_sound_store, StoreSearchActivity.class);
        StoreSearchFragment page = fragment(stores, StoreSearchFragment.class);
        assertTrue("stores not loaded", StorePart.await(() -> rows(page.rvStore).size() == 2));
        assertEquals("[人民路店 on, 解放路店 on]", rows(page.rvStore).toString());

        // Both stores start switched on, so switching row 0 turns st-101 off and its push_sound
        // becomes 0.
        switchOf(page.rvStore, 0).performClick();
        assertTrue("store not saved", StorePart.await(() -> soundOf("/V2/PushVoice/getStoreConfig", "store_id", "st-101") == 0));

        // Tapping a store's name, not its switch, opens its sub-settings with the store id in the
        // intent.
        page.rvStore.getChildAt(1).findViewById(R.id.tv_name).performClick();
        Intent next = StorePart.nextStarted(stores);
        assertEquals("st-102", next.getStringExtra("store_id"));
        // Built from the recorded intent, because Robolectric does not start the activity itself.
        StoreSubSetActivity subset = Robolectric.buildActivity(StoreSubSetActivity.class, next).setup().get();
        CashierSearchFragment cashiers = fragment(tap(subset, R.id.tv_sound_cashier, CashierSearchActivity.class), CashierSearchFragment.class);
        assertTrue("cashiers not loaded", StorePart.await(() -> rows(cashiers.rvCashier).size() == 2));
        assertEquals("[李四 on, 孙七 on]", rows(cashiers.rvCashier).toString());

        switchOf(cashiers.rvCashier, 0).performClick();
        // The cashier list is read with store_id st-102 in the query, and its first row, 李四, is
        // operator op-2.
        assertTrue("cashier not saved", StorePart.await(() -> soundOf("/V2/PushVoice/getOperatorConfig?store_id=st-102", "operator_id", "op-2") == 0));
    }

    /** The switch the server keeps for a store or cashier. */
    private static int soundOf(String path, String idKey, String id) {
        try {
            return JSON.parseObject(StorePart.serverGet(path)).getJSONObject("data").getJSONArray("records")
                    .toJavaList(JSONObject.class).stream().filter(o -> id.equals(o.getString(idKey)))
                    .findFirst().orElseThrow(() -> new AssertionError("no " + id)).getIntValue("push_sound");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns null for a row without the switch view, and rows relies on this to skip such a row.
     */
    private static CompoundButton switchOf(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.sw_push_sound);
    }

    /** Each row as laid out: its name, then "on" or "off" as its switch shows. */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CompoundButton sound = switchOf(list, i);
            if (sound != null) {
                texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText() + (sound.isChecked() ? " on" : " off"));
            }
        }
        return texts;
    }
}
