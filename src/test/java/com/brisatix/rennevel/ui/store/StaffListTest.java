/*
 * Opens the cashier list and checks its rows against the stub server's staff data. The list starts
 * on activated cashiers; tapping tvInactive switches to those not yet activated, which the remove
 * and reinvite tests use. Rows are found by their tv_staff_name text after names lays the list
 * out, and server state is checked through serverGet or the stub's last recorded request.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.staff.StaffActivity;
import com.brisatix.rennevel.ui.staff.StaffFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier list "/page/cashier": activated cashiers first, the other tab those not activated
 * yet; a cashier removed from the list is gone from the server too; one not activated can be
 * invited again; a store picked from the title narrows the list to that store.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffListTest extends StoreTestBase {

    @Test
    public void listsCashiersByActivation() throws Exception {
        StaffFragment page = openList();
        // With no store picked the title reads as all cashiers, followed by a drop-down mark.
        assertEquals("所有收银员 ▾", page.tvTitle.getText().toString());
        assertTrue("list not loaded", StorePart.await(() -> names(page.rvStaff).contains("张三")));
        // 李四 is not activated, so the first tab leaves it out.
        assertFalse(names(page.rvStaff).contains("李四"));

        page.tvInactive.performClick();
        assertTrue(StorePart.await(() -> names(page.rvStaff).contains("李四")));
        assertFalse(names(page.rvStaff).contains("张三"));
        // The tab switch requests getStaffs with page 1.
        assertEquals("1", StubServerSupport.server().lastRequest("/V2/Staff/getStaffs").getAsJsonObject("params").get("page").getAsString());
    }

    @Test
    public void removedCashier_leavesListAndServer() throws Exception {
        StaffFragment page = openList();
        page.tvInactive.performClick();
        assertTrue(StorePart.await(() -> names(page.rvStaff).contains("孙七")));
        // Rows are matched by name rather than by position, and the match is long-clicked.
        for (int i = 0; i < page.rvStaff.getChildCount(); i++) {
            if ("孙七".equals(((TextView) page.rvStaff.getChildAt(i).findViewById(R.id.tv_staff_name)).getText().toString())) {
                page.rvStaff.getChildAt(i).performLongClick();
            }
        }
        // The long click raises a dialog whose 删除 button confirms the removal.
        StorePart.clickInDialog("删除");
        assertTrue(StorePart.await(() -> !names(page.rvStaff).contains("孙七")));
        assertEquals("已删除收银员", StorePart.latestToast());

        // The server's inactive list no longer holds the cashier, so the removal was not only on
        // screen.
        assertFalse(StorePart.serverGet("/V2/Staff/getStaffs?status=0").contains("孙七"));
    }

    @Test
    public void reinvite_sendsANewInvitationToTheCashiersNumber() throws Exception {
        StaffFragment page = openList();
        page.tvInactive.performClick();
        assertTrue(StorePart.await(() -> names(page.rvStaff).contains("李四")));
        for (int i = 0; i < page.rvStaff.getChildCount(); i++) {
            if ("李四".equals(((TextView) page.rvStaff.getChildAt(i).findViewById(R.id.tv_staff_name)).getText().toString())) {
                // The reinvite control sits inside the row, so that view is clicked, not the row.
                page.rvStaff.getChildAt(i).findViewById(R.id.tv_staff_reinvite).performClick();
            }
        }
        assertTrue(StorePart.await(() -> "已重新发送邀请".equals(StorePart.latestToast())));
        com.google.gson.JsonObject sent = StubServerSupport.server().lastRequest("/V2/Staff/sendInviteCode").getAsJsonObject("params");
        // The resent invitation carries the cashier's number, store st-102 and name, read from the
        // stub's last sendInviteCode request.
        assertEquals("13900000012", sent.get("cellphone").getAsString());
        assertEquals("st-102", sent.get("storeId").getAsString());
        assertEquals("李四", sent.get("staffName").getAsString());
    }

    private static StaffFragment openList() throws Exception {
        StaffActivity activity = StorePart.open("/page/cashier", null, StaffActivity.class);
        return (StaffFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    static List<String> names(RecyclerView list) {
        // Measuring and laying out first make the RecyclerView create its child rows; only
        // laid-out children are read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's name is read from tv_staff_name, in the order the rows are laid out.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_staff_name)).getText().toString());
        }
        return names;
    }
}
