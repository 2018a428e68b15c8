/*
 * Opens the broadcast terminal list through the router with StorePart.open, then reads what its
 * lists show by forcing a measure and layout pass, since a RecyclerView only has child views after
 * one. Each test starts signed in through StoreTestBase and polls with StorePart.await, because
 * the terminal and type answers come back off the main thread. The sound switch is checked on two
 * sides: soundOf asks the stub server for the saved config, and a second open of the page shows
 * what it reads back.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.setting.sound.store.device.DeviceSearchActivity;
import com.brisatix.rennevel.ui.setting.sound.store.device.DeviceSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminal list of the broadcast settings ("/page/setting/sound/device"): the merchant's
 * terminals with their sound switch, narrowed by store or type; a switched sound is saved and read
 * back on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalSoundListTest extends StoreTestBase {

    @Test
    public void listsTheMerchantsTerminals_andSavesASwitchedSound() throws Exception {
        // Null extras means no store argument, so the list should hold all of the merchant's
        // terminals.
        DeviceSearchFragment page = open(null);
        // rows lays the list out again on each poll, so rows bound after the answer arrives are
        // counted.
        assertTrue("terminals not loaded", StorePart.await(() -> rows(page.rvDevice).size() == 2));
        assertEquals("[前台收款码 on, 收银台音箱 off]", rows(page.rvDevice).toString());

        // Row 0 is the terminal shown "on" above; clicking its switch should turn it off and save
        // that on the server.
        switchOf(page.rvDevice, 0).performClick();
        // The wait ends only once the server's record for the terminal reads push_sound 0, not
        // when the switch flips on screen.
        assertTrue("not saved", StorePart.await(() -> soundOf("tm-88001") == 0));

        // A fresh page has no local switch state, so "off" here can only come from the server's
        // saved value.
        DeviceSearchFragment again = open(null);
        assertTrue(StorePart.await(() -> rows(again.rvDevice).size() == 2));
        assertEquals("[前台收款码 off, 收银台音箱 off]", rows(again.rvDevice).toString());
    }

    @Test
    public void storeArgument_listsThatStoresTerminalsOnly_andNoneShowsTheEmptyState() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("store_id", "st-102");
        DeviceSearchFragment page = open(extras);
        assertTrue(StorePart.await(() -> rows(page.rvDevice).size() == 1));
        assertEquals("[收银台音箱 off]", rows(page.rvDevice).toString());

        // The same Bundle is reused: putString replaces store_id, so this second page gets st-103
        // only.
        extras.putString("store_id", "st-103");
        DeviceSearchFragment none = open(extras);
        // A store with no terminals should show rlDevice and hide the list itself.
        assertTrue("no empty state", StorePart.await(() -> none.rlDevice.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.rvDevice.getVisibility());
    }

    @Test
    public void typePicked_listsItsTerminals_pickedAgainListsAll() throws Exception {
        DeviceSearchFragment page = open(null);
        // the types the merchant has terminals of
        assertTrue("types not loaded", StorePart.await(() -> types(page.rvType).size() == 2));
        assertEquals("[收款码, 云音箱]", types(page.rvType).toString());
        assertTrue(StorePart.await(() -> rows(page.rvDevice).size() == 2));

        // Child 1 is the second laid-out type, "云音箱"; picking it should narrow the list to that
        // type's single terminal.
        page.rvType.getChildAt(1).performClick();
        assertTrue(StorePart.await(() -> rows(page.rvDevice).size() == 1));
        assertEquals("[收银台音箱 off]", rows(page.rvDevice).toString());

        // Tapping the already picked type again should clear the filter and bring both terminals
        // back.
        page.rvType.getChildAt(1).performClick();
        assertTrue(StorePart.await(() -> rows(page.rvDevice).size() == 2));
    }

    private static List<String> types(RecyclerView list) {
        // The measure and layout at 1080 by 200 make the type list create its child views; types
        // reads only what that pass lays out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 200);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_type_name)).getText().toString());
        }
        return texts;
    }

    /**
     * The router starts DeviceSearchActivity; the page under test is its DeviceSearchFragment,
     * found among the fragments the activity holds.
     */
    private static DeviceSearchFragment open(Bundle extras) throws Exception {
        DeviceSearchActivity activity = StorePart.open("/page/setting/sound/device", extras, DeviceSearchActivity.class);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceSearchFragment) {
                return (DeviceSearchFragment) f;
            }
        }
        // Thrown so a page without the fragment fails the test with a clear message instead of a
        // null.
        throw new AssertionError("no DeviceSearchFragment");
    }

    /** The sound switch the server keeps for a terminal. */
    private static int soundOf(String id) {
        try {
            // Only page 1 of 20 records is read, so a terminal past the first 20 would end in "no
            // terminal".
            for (Object o : JSON.parseObject(StorePart.serverGet("/V2/PushVoice/getTerminalConfig?page=1&page_size=20"))
                    .getJSONObject("data").getJSONArray("records")) {
                if (id.equals(((JSONObject) o).getString("terminal_id"))) {
                    return ((JSONObject) o).getIntValue("push_sound");
                }
            }
        } catch (Exception e) {
            // Wrapped because soundOf runs inside a BooleanSupplier, which cannot throw checked
            // exceptions.
            throw new AssertionError(e);
        }
        throw new AssertionError("no terminal " + id);
    }

    private static CompoundButton switchOf(RecyclerView list, int row) {
        // Child index stands for row position only while every row is laid out, which rows ensures
        // with its 1920-high layout.
        return list.getChildAt(row).findViewById(R.id.sw_push_sound);
    }

    /** Each row as "name on|off", as laid out. */
    private static List<String> rows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_terminal_name);
            // Children without a terminal name are skipped, so only terminal rows are counted.
            if (name != null) {
                texts.add(name.getText() + (switchOf(list, i).isChecked() ? " on" : " off"));
            }
        }
        return texts;
    }
}
