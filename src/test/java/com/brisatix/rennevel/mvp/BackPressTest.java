package com.brisatix.rennevel.mvp;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatix.rennevel.ui.store.StoreActivity;
import com.brisatix.rennevel.ui.store.StorePart;
import com.brisatix.rennevel.ui.store.StoreTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back on a page of the app's base activity (here the store picker opened from the staff page)
 * closes it: the base page leaves back to the app's global ActivityCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class BackPressTest extends StoreTestBase {

    @Test
    public void back_closesThePage() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("from", "Staff");
        StoreActivity page = StorePart.open("/page/accountbook/stores", extras, StoreActivity.class);

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
