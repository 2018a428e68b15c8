/*
 * Drives the cashier invitation page against the stub server, using the shared StorePart helpers
 * to open routes, wait and read the intents a page started. The first test fills name and phone,
 * picks a store through a real StoreActivity built from the intent the store row started, then
 * invites and checks both the Staff handed to the invited page and the server's list of cashiers
 * not yet activated. The second test sets the store through the presenter, so no store page is
 * opened, and then checks the refusal toast and the bind confirmation dialog.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.staff.add.AddActivity;
import com.brisatix.rennevel.ui.staff.add.AddFragment;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.invited.InvitedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inviting a cashier at "/app/page/staff/invite": the store is picked on the store page ("from"
 * StaffAdd), the invitation is created on the server and "/page/cashier/invited" shows it; a
 * number already bound to another merchant is offered for binding; a cashier's own number is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStaffTest extends StoreTestBase {

    @Test
    public void invitedCashier_isCreated_andShown() throws Exception {
        AddActivity activity = StorePart.open("/app/page/staff/invite", null, AddActivity.class);
        AddFragment page = fragmentOf(activity);
        page.etName.setText("周八");
        page.etPhone.setText("13900000021");
        // With only name and phone filled the invite button stays disabled; the store is the
        // missing input.
        assertFalse("no store yet", page.btnInvite.isEnabled());

        page.wttStore.performClick();
        // The picker is built from the intent the store row started, so it runs with the extras
        // this page gave it and its pick flows back here.
        StoreActivity stores = Robolectric.buildActivity(StoreActivity.class, StorePart.nextStarted(activity)).setup().get();
        StoreFragment list = StoreActivityTest.fragmentOf(stores);
        // Two rows appear here, against three when the picker is opened from the staff page, so
        // this caller's list has no all-stores row.
        assertTrue(StorePart.await(() -> StoreActivityTest.rows(list.rvStores).size() == 2));
        // Row 0 is 人民路店, which the store row of this page must then show.
        list.rvStores.getChildAt(0).performClick();
        assertTrue(StorePart.await(() -> "人民路店".equals(page.wttStore.getRightText())));
        assertTrue(page.btnInvite.isEnabled());

        page.btnInvite.performClick();
        Staff invited = invitedStaff(activity);
        assertEquals("周八", invited.getName());
        assertEquals("人民路店", invited.getStore_name());
        // is_active 0 marks a fresh invitation; in the binding case below it is 1.
        assertEquals(0, invited.getIs_active());
        // status=0 asks for the cashiers of st-101 not yet activated, where the new number must
        // now appear.
        assertTrue(StorePart.serverGet("/V2/Staff/getStaffs?status=0&storeId=st-101").contains("13900000021"));
    }

    @Test
    public void numberOfAnotherMerchant_isBoundAfterConfirming_ownCashierRefused() throws Exception {
        AddActivity activity = StorePart.open("/app/page/staff/invite", null, AddActivity.class);
        AddFragment page = fragmentOf(activity);
        // store_list index 1 is the store that later shows as 解放路店; setting it on the presenter
        // skips the store page.
        page.getPresenter().setStore(StorePart.signIn(null).store_list.get(1));
        page.etName.setText("吴九");
        page.etPhone.setText("13900000011");
        page.btnInvite.performClick();
        // 13900000011 belongs to an existing cashier, and the server's refusal comes back as this
        // toast.
        assertTrue(StorePart.await(() -> "该手机号已是收银员".equals(StorePart.latestToast())));

        page.etPhone.setText("13900000099");
        page.btnInvite.performClick();
        // A number bound to another merchant raises a dialog instead of inviting at once; the test
        // waits until the dialog is showing before it clicks.
        assertTrue(StorePart.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        StorePart.clickInDialog("确认邀请");
        Staff bound = invitedStaff(activity);
        // Binding gives is_active 1, so the cashier is looked for among the activated cashiers of
        // st-102.
        assertEquals(1, bound.getIs_active());
        assertEquals("解放路店", bound.getStore_name());
        assertTrue(StorePart.serverGet("/V2/Staff/getStaffs?status=1&storeId=st-102").contains("13900000099"));
    }

    private static AddFragment fragmentOf(AddActivity activity) {
        // The page's fragment sits in contentFrame; the cast fails the test if something else is
        // there.
        return (AddFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The staff handed to the invited page that the invitation opened. */
    private static Staff invitedStaff(AddActivity activity) throws Exception {
        // A null intent here means the invitation opened no page, which the assertion below
        // reports.
        Intent next = StorePart.nextStarted(activity);
        assertNotNull("invited page not opened", next);
        assertEquals(InvitedActivity.class.getName(), next.getComponent().getClassName());
        Bundle extras = next.getExtras();
        // The Staff travels as a Serializable under the key staff, the same key EditStaffTest and
        // InvitedActivityTest use for the extras they build.
        return (Staff) extras.getSerializable("staff");
    }
}
