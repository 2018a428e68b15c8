/*
 * Registers the test itself on the RxBus so that the EventStoreChange posted by the invited page's
 * done button lands in a field. Registration happens before each test and is undone after it, so
 * events stop reaching an instance once its test ends. The single test opens the add-tips page
 * first, then the invited page with a Staff built here; it checks the shown fields, taps done, and
 * checks the event, the page finishing and the tips page closing as well.
 */
package com.brisatix.rennevel.ui.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.TextView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventStoreChange;
import com.brisatix.rennevel.ui.staff.addtips.AddTipsActivity;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.rennevel.ui.staff.invited.InvitedActivity;
import com.brisatix.rennevel.ui.staff.invited.InvitedFragment;
import com.brisatix.util.rx.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "/page/cashier/invited" after an invitation: the invited cashier is shown waiting for the first
 * login; "done" tells the staff list to reload (a store change from "Staff") and closes the page,
 * and the tips on adding a cashier ("/page/cashier/add_tips") with it.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitedActivityTest extends StoreTestBase {

    /**
     * Null until the bus delivers an event; the test waits for it to be set.
     */
    private EventStoreChange posted;

    @Before
    public void listen() {
        // Registering lets the bus deliver to the @Subscribe method of this instance.
        RxBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        RxBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onStoreChange(EventStoreChange event) {
        // Keeps only the latest event; an earlier one is overwritten.
        posted = event;
    }

    @Test
    public void invitedCashier_isShown_andDoneReloadsStaff() throws Exception {
        // The tips page is opened first, so it is already open when done is tapped and its closing
        // can be checked.
        AddTipsActivity tips = StorePart.open("/page/cashier/add_tips", null, AddTipsActivity.class);
        TextView tipsText = tips.findViewById(R.id.tv_add_tips);
        assertEquals(tips.getString(R.string.store_add_tips_text), tipsText.getText().toString());
        Staff staff = new Staff();
        // is_active 0 is the state for which the page shows the first-login waiting text checked
        // below.
        staff.setName("王五").setCellphone("13900000013").setStore_name("人民路店").setIs_active(0);
        Bundle extras = new Bundle();
        extras.putSerializable("staff", staff);
        InvitedActivity activity = StorePart.open("/page/cashier/invited", extras, InvitedActivity.class);
        InvitedFragment page = (InvitedFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        assertEquals("王五", page.tvName.getText().toString());
        assertEquals("人民路店", page.wttStore.getRightText());
        assertEquals("13900000013", page.wttPhone.getRightText());
        assertEquals("等待收银员首次登录激活", page.wttActive.getRightText());

        page.btnDone.performClick();
        assertTrue(StorePart.await(() -> posted != null));
        assertEquals("Staff", posted.getFrom());
        // The event carries no store, only its source Staff.
        assertNull(posted.getStore());
        assertTrue(activity.isFinishing());
        // the tips page opened before it closes with it
        assertTrue(StorePart.await(tips::isFinishing));
    }
}
