/*
 * Drives the printer settings page as signed-in seed user 01: it opens the page through the
 * router, checks the type row, picks another type from the row's dialog, then checks both the
 * cached print type and the broadcast the test row sends. The base class resets app state in its
 * own @Before, which JUnit runs before this class's @Before, so the sign-in always lands on a
 * clean session.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brisatix.rennevel.core.v1.V1SettingActivity;
import com.brisatix.rennevel.core.v1.V1SettingFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache.local.UserCache;

/**
 * The settings page V1SettingActivity ("/page/printer"): its print type row shows the saved type,
 * a type picked from its list is saved, and the test row sends a demo slip to the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterSettingTest extends SettingsTestBase {

    @Before
    public void signIn() {
        // Seed user 01 becomes cellphone 13800000001 with token seed-app-token-1001 and admin id
        // mu-2001, as SettingsTestSupport.signIn builds them.
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @Test
    public void pickPrintType_savedAndPrintedWith() throws Exception {
        V1SettingActivity page = SettingsTestSupport.open("/page/printer", null);
        V1SettingFragment settings = SettingsTestSupport.fragment(page, V1SettingFragment.class);
        // With nothing picked yet, the row must show the label of the type that the reset state
        // holds.
        assertEquals("打印一联", settings.wttType.getRightText());

        settings.wttType.performClick();
        // The dialog is shown from posted work, so the main looper has to run before isShowing can
        // be true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.typeDialog.isShowing());
        // Only rows the list has laid out are scanned; if none carries the wanted label nothing is
        // clicked and the assertions below fail.
        for (int i = 0; i < settings.typeDialog.listView.getChildCount(); i++) {
            View row = settings.typeDialog.listView.getChildAt(i);
            if (row instanceof TextView && "打印两联".contentEquals(((TextView) row).getText())) {
                row.performClick();
            }
        }
        assertEquals("打印两联", settings.wttType.getRightText());
        // The label picked above is stored as print type 2.
        assertEquals(2, UserCache.getPrintType());

        settings.wttTest.performClick();
        // Every broadcast sent during the test is kept in order, so the slip from the test row is
        // the last one.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent slip = sent.get(sent.size() - 1);
        assertEquals("com.brisatix.rennevel.printorder", slip.getAction());
        // "num" carries the type saved a moment ago, 2, so the slip follows the user's pick.
        assertEquals(2, slip.getIntExtra("num", -1));
        assertTrue(slip.getBooleanExtra("demo", false));
    }
}
