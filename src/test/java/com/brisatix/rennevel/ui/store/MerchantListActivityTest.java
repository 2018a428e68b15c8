/*
 * Signs in as a department manager by overriding role from StoreTestBase, and listens on the RxBus
 * for the EventStoreGroupChange that the confirm button posts. The department test goes from the
 * list to a real StoreActivity built from the intent the store link started, picks a store, comes
 * back to the row's count text and confirms. The group test signs in again as super admin, moves
 * the selection with a row's status icon and confirms a merchant with no store serial. The row and
 * text helpers lay the list out so its children exist before they are read.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventStoreGroupChange;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;
import com.brisatix.rennevel.ui.store.merchants.MerchantListActivity;
import com.brisatix.rennevel.ui.store.merchants.MerchantListFragment;
import com.brisatix.util.rx.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "/app/page/receipt/departments" for a department manager: the merchant's departments are listed;
 * a department's store link opens the store page with that department's stores (those of its
 * sub-departments too), the picked store is written back to the row, and confirming posts the group.
 * A group's super admin picks among the group's merchants.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantListActivityTest extends StoreTestBase {

    @Override
    protected String role() {
        // Every test here starts under the department manager role; the group test signs in again
        // as super admin.
        return User.DEPARTMENT_MANAGER;
    }

    /**
     * Written by the bus subscriber; null until confirm posts.
     */
    private EventStoreGroupChange posted;

    @Before
    public void listen() {
        RxBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        RxBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGroupChange(EventStoreGroupChange event) {
        // Keeps only the latest group change.
        posted = event;
    }

    @Test
    public void departmentStorePicked_isConfirmedWithItsGroup() throws Exception {
        Bundle extras = new Bundle();
        // The from value is handed to the page and comes back in the posted event.
        extras.putString("from", "AccountBook");
        MerchantListActivity activity = StorePart.open("/app/page/receipt/departments", extras, MerchantListActivity.class);
        MerchantListFragment page = (MerchantListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Three rows for the department manager; the list loads asynchronously, hence the wait.
        assertTrue("departments not loaded", StorePart.await(() -> page.adapter.getItemCount() == 3));
        assertEquals("宁波片区", text(row(page.rvMerchants, 2), R.id.tv_merchant_name));

        // The ll_store area of row 2 is tapped, which opens the store page for that department.
        row(page.rvMerchants, 2).findViewById(R.id.ll_store).performClick();
        Intent storePage = StorePart.nextStarted(activity);
        assertNotNull("store page not opened", storePage);
        StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, storePage).setup().get();
        StoreFragment list = StoreActivityTest.fragmentOf(stores);
        // 宁波片区 (d-12) holds 解放路店 and the closed 滨江旧店, under its "all stores" row
        assertTrue(StorePart.await(() -> StoreActivityTest.rows(list.rvStores).size() == 3));
        // The department's own all-stores row leads, then its stores, the closed one included.
        assertEquals("[宁波片区(所有门店), 解放路店, 滨江旧店]", StoreActivityTest.rows(list.rvStores).toString());
        // Child 1 is 解放路店; for this caller the pick finishes the picker at once, with no
        // confirmation as from StaffEdit.
        list.rvStores.getChildAt(1).performClick();
        assertTrue(stores.isFinishing());

        // The row now reports one picked store; awaited because the pick reaches the list only
        // after the picker closes.
        assertTrue(StorePart.await(() -> "已选择1家门店".equals(text(row(page.rvMerchants, 2), R.id.tv_select_store))));
        page.tvConfirm.performClick();
        // The await's result is not asserted; a missing event fails on the next line when posted
        // is still null.
        StorePart.await(() -> posted != null);
        DepartmentInfo chosen = (DepartmentInfo) posted.getStoreGroupInfo();
        assertEquals("AccountBook", posted.getFrom());
        assertEquals("d-12", chosen.department_id);
        // S102 is the serial of 解放路店, the store picked above; StoreActivityTest passes the same
        // serial as store_sn for that store.
        assertEquals("S102", chosen.selectStoreSn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void groupSuperAdmin_picksAnotherMerchantOfTheGroup() throws Exception {
        // Signs in again on top of the department manager session the test began with.
        StorePart.signIn(User.GROUP_SUPER_ADMIN);
        Bundle extras = new Bundle();
        extras.putString("from", "Report");
        MerchantListActivity activity = StorePart.open("/app/page/receipt/departments", extras, MerchantListActivity.class);
        MerchantListFragment page = (MerchantListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertTrue("merchants not loaded", StorePart.await(() -> page.adapter.getItemCount() == 2));
        assertEquals("湖州分公司", text(row(page.rvMerchants, 1), R.id.tv_merchant_name));
        // At first the merchant in row 0 has all its stores selected.
        assertEquals("已选择所有门店", text(row(page.rvMerchants, 0), R.id.tv_select_store));

        // Tapping the status icon of row 1 moves the selection there, and row 0 drops back to the
        // plain text.
        row(page.rvMerchants, 1).findViewById(R.id.iv_select_status).performClick();
        assertEquals("所有门店", text(row(page.rvMerchants, 0), R.id.tv_select_store));
        assertEquals("已选择所有门店", text(row(page.rvMerchants, 1), R.id.tv_select_store));
        page.tvConfirm.performClick();
        StorePart.await(() -> posted != null);
        MerchantInfo chosen = (MerchantInfo) posted.getStoreGroupInfo();
        assertEquals("m-3002", chosen.merchant_id);
        // A merchant pick carries no store serial, unlike the department pick above.
        assertNull(chosen.selectStoreSn);
    }

    private static android.view.View row(RecyclerView list, int i) {
        // Measuring and laying out make the RecyclerView create its rows; without them getChildAt
        // has nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i);
    }

    private static String text(android.view.View row, int id) {
        // Reads one TextView of a laid-out row by its id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
