/*
 * Opens the cashier edit page with a Staff built here, saves through the page's button and checks
 * the stub server's activated list for each store. The openEdit overloads seed store st-101 and
 * is_active 1, so each test starts from an activated cashier of 人民路店. The store move goes through
 * a real StoreActivity built from the intent the store row started, and from StaffEdit that picker
 * needs a confirmation before it returns.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.edit.EditActivity;
import com.brisatix.rennevel.ui.staff.edit.EditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing a cashier at "/app/page/staff/edit": a new name is saved on the server and the page
 * closes; with nothing changed it closes without a request; a store picked (and confirmed, as the
 * store page asks from "StaffEdit") moves the cashier there.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStaffTest extends StoreTestBase {

    @Test
    public void newName_isSaved() throws Exception {
        EditActivity activity = openEdit();
        EditFragment page = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The store row shows the store_name seeded by openEdit, which proves the extras reached
        // the fragment.
        assertEquals("人民路店", page.wttStore.getRightText());
        page.etName.setText("赵六六");
        page.btnSave.performClick();

        // Saving is asynchronous, so the finish is awaited before the server list is read.
        assertTrue(StorePart.await(activity::isFinishing));
        assertTrue(StorePart.serverGet("/V2/Staff/getStaffs?status=1&storeId=st-101").contains("赵六六"));
    }

    @Test
    public void unchanged_closesWithoutRequest() throws Exception {
        // The count is read before the page opens, so only requests made by this test can change
        // it.
        int saves = StubServerSupport.server().hits("/V2/Staff/updateCashier");
        EditActivity activity = openEdit();
        EditFragment page = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Writing back the same name leaves the form unchanged, so save must close the page
        // without calling updateCashier.
        page.etName.setText(page.staff.getName());
        page.btnSave.performClick();
        // Checked without waiting: on the unchanged path the page is already finishing when the
        // click returns.
        assertTrue(activity.isFinishing());
        assertEquals(saves, StubServerSupport.server().hits("/V2/Staff/updateCashier"));
    }

    @Test
    public void storePickedAfterConfirming_movesTheCashier() throws Exception {
        // A separate operator and number, which are looked for in st-102's list after the move.
        EditActivity activity = openEdit("op-5", "郑十", "13900000016");
        EditFragment page = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.wttStore.performClick();
        com.brisatix.rennevel.ui.store.StoreActivity stores = org.robolectric.Robolectric.buildActivity(
                com.brisatix.rennevel.ui.store.StoreActivity.class, StorePart.nextStarted(activity)).setup().get();
        StoreFragment list = StoreActivityTest.fragmentOf(stores);
        assertTrue(StorePart.await(() -> StoreActivityTest.rows(list.rvStores).size() == 2));

        // from "StaffEdit" the choice waits for the confirmation
        list.rvStores.getChildAt(1).performClick();
        // From StaffEdit the picker stays open after the tap until its dialog is confirmed.
        assertFalse(stores.isFinishing());
        StorePart.clickInDialog("确认");
        // Confirming finishes the picker and hands the chosen store back to the edit page.
        assertTrue(stores.isFinishing());
        assertTrue(StorePart.await(() -> "解放路店".equals(page.wttStore.getRightText())));

        page.btnSave.performClick();
        assertTrue(StorePart.await(activity::isFinishing));
        // The number now appears among the activated cashiers of st-102, so the move was saved on
        // the server.
        assertTrue(StorePart.serverGet("/V2/Staff/getStaffs?status=1&storeId=st-102").contains("13900000016"));
    }

    private static EditActivity openEdit() throws Exception {
        // Defaults to op-3, 赵六 at 13900000014, the cashier the rename and unchanged tests use.
        return openEdit("op-3", "赵六", "13900000014");
    }

    private static EditActivity openEdit(String operatorId, String name, String cellphone) throws Exception {
        Staff staff = new Staff();
        // The setters return the Staff, so the chain builds one object; its store fields are those
        // of st-101, the list the rename is later checked in.
        staff.setOperator_id(operatorId).setName(name).setCellphone(cellphone).setStore_id("st-101").setStore_name("人民路店").setIs_active(1);
        Bundle extras = new Bundle();
        extras.putSerializable("staff", staff);
        // The Staff goes in under the key staff, from which the edit page fills its rows.
        return StorePart.open("/app/page/staff/edit", extras, EditActivity.class);
    }
}
