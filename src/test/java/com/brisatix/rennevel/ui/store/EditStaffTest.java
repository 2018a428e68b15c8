package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.edit.EditActivity;
import com.brisatix.rennevel.ui.staff.edit.EditFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Editing a cashier at "/app/page/staff/edit": a new name is saved on the server and the page
 * closes; with nothing changed it closes without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStaffTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() throws Exception {
        StorePart.reset();
        StorePart.signIn(null);
    }

    @After
    public void tearDown() {
        StorePart.tearDown();
    }

    @Test
    public void newName_isSaved() throws Exception {
        EditActivity activity = openEdit();
        EditFragment page = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        assertEquals("人民路店", page.wttStore.getRightText());
        page.etName.setText("赵六六");
        page.btnSave.performClick();

        assertTrue(StorePart.await(activity::isFinishing));
        assertTrue(StorePart.serverGet("/V2/Staff/getStaffs?status=1&storeId=st-101").contains("赵六六"));
    }

    @Test
    public void unchanged_closesWithoutRequest() throws Exception {
        int saves = StubServerSupport.server().hits("/V2/Staff/updateCashier");
        EditActivity activity = openEdit();
        EditFragment page = (EditFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        page.etName.setText(page.staff.getName());
        page.btnSave.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(saves, StubServerSupport.server().hits("/V2/Staff/updateCashier"));
    }

    private static EditActivity openEdit() throws Exception {
        Staff staff = new Staff();
        staff.setOperator_id("op-3").setName("赵六").setCellphone("13900000014").setStore_id("st-101").setStore_name("人民路店").setIs_active(1);
        Bundle extras = new Bundle();
        extras.putSerializable("staff", staff);
        return StorePart.open("/app/page/staff/edit", extras, EditActivity.class);
    }
}
