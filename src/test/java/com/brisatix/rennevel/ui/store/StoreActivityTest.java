/*
 * Opens the store picker with different from values and reads the laid-out row texts to check
 * which stores it lists. With from Staff it lists open stores under an all-stores row, with
 * BankCardAccountBook the card-swipe stores including the closed one, and with QrcodeEdit stores
 * with no all-stores row. A search is submitted through the editor's search action and cancel
 * restores the full list. The static fragmentOf and rows helpers are shared with the staff,
 * invite, edit and department tests.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The store picker "/page/accountbook/stores" opened from the staff page: it lists the merchant's
 * open stores under an "all stores" row, and its search keeps the stores whose name holds the word.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest extends StoreTestBase {

    @Test
    public void listsOpenStores_andSearchFiltersByName() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "Staff");
        StoreFragment page = fragmentOf(StorePart.open("/page/accountbook/stores", extras, StoreActivity.class));

        // Three rows: the merchant's all-stores row, then its two open stores.
        assertTrue("stores not loaded", StorePart.await(() -> rows(page.rvStores).size() == 3));
        assertEquals("[测试商户(所有门店), 人民路店, 解放路店]", rows(page.rvStores).toString());

        page.searchView.setText("解放");
        // The search is triggered by sending the IME search action, as the keyboard's search key
        // would.
        page.searchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The wait's result is not asserted; a wrong count is reported by the next assertion.
        StorePart.await(() -> rows(page.rvStores).size() == 1);
        assertEquals("[解放路店]", rows(page.rvStores).toString());
    }

    @Test
    public void searchKeepsAllStoresRowOnlyForItsWords_andCancelRestoresTheList() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "Staff");
        // store_sn S102 marks that store as the caller's current one.
        extras.putString("store_sn", "S102");
        StoreFragment page = fragmentOf(StorePart.open("/page/accountbook/stores", extras, StoreActivity.class));
        assertTrue(StorePart.await(() -> rows(page.rvStores).size() == 3));
        // the caller's store is the one marked
        assertEquals(0xFFFF6A00, ((TextView) page.rvStores.getChildAt(2).findViewById(R.id.tv_text)).getCurrentTextColor());

        // 所有 appears only in the all-stores row's name, so that row alone stays.
        page.searchView.setText("所有");
        page.searchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StorePart.await(() -> rows(page.rvStores).size() == 1));
        assertEquals("[测试商户(所有门店)]", rows(page.rvStores).toString());

        // 路店 is in both store names but not in the all-stores row, which is dropped.
        page.searchView.setText("路店");
        page.searchView.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(StorePart.await(() -> rows(page.rvStores).size() == 2));
        assertEquals("[人民路店, 解放路店]", rows(page.rvStores).toString());

        // Cancel clears the search text and brings back all three rows.
        page.tvCancel.performClick();
        assertTrue(StorePart.await(() -> rows(page.rvStores).size() == 3));
        assertEquals("", page.searchView.getText().toString());
    }

    @Test
    public void cardAccountBookListsSwipeStores_andPagesOutsideTheListGetNoAllStoresRow() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "BankCardAccountBook");
        StoreFragment swipe = fragmentOf(StorePart.open("/page/accountbook/stores", extras, StoreActivity.class));
        assertTrue(StorePart.await(() -> rows(swipe.rvStores).size() == 3));
        // the stores with card swiping, the closed one too
        assertEquals("[测试商户(所有门店), 人民路店, 滨江旧店]", rows(swipe.rvStores).toString());

        // The same Bundle is reused with from replaced, and a second page is opened with it.
        extras.putString("from", "QrcodeEdit");
        StoreFragment edit = fragmentOf(StorePart.open("/page/accountbook/stores", extras, StoreActivity.class));
        // For QrcodeEdit there are two rows and no all-stores row.
        assertTrue(StorePart.await(() -> rows(edit.rvStores).size() == 2));
        assertEquals("[人民路店, 解放路店]", rows(edit.rvStores).toString());
    }

    static StoreFragment fragmentOf(StoreActivity activity) {
        // The fragments are scanned by type instead of looking up contentFrame.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreFragment) {
                return (StoreFragment) f;
            }
        }
        // Fails the test when the activity hosts no StoreFragment.
        throw new AssertionError("no StoreFragment");
    }

    /** The texts of the list's rows as laid out. */
    static List<String> rows(RecyclerView list) {
        // Layout first so that the rows exist; 1080 by 1920 leaves room for the few rows these
        // tests expect.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row of the picker, the all-stores row included, shows its text in tv_text.
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        }
        return texts;
    }
}
