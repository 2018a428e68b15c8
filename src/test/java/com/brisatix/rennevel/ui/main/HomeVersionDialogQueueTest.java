/*
 * Makes the installed app look older by changing the version name in Robolectric's package manager
 * and clearing AppInfoUtils' cached copy, then logs in and answers the location prompt so that the
 * home's version check runs. The home's dialog queue is read straight from DialogQueue's queues
 * map under "pop_page_home". The After hook drops the cached version so later tests read the
 * installed one again.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;

import com.brisatix.rennevel.cache.service.MMKVHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.navigation.router.Router;
import app.device.ui.AppInfoUtils;
import app.router.RouteCallbackAdapter;
import app.ui.dialog.DialogQueue;
import app.version.update.UpdateDialog;

/**
 * An older app on its first home visit: the update dialog joins the home's dialog queue
 * ("pop_page_home"), so the first-run guide queued after it waits until "later" closes it. A page's
 * later "/app/version" on the home gets its own check's answer, not the home's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class HomeVersionDialogQueueTest extends HomeTestBase {

    @After
    public void forgetVersion() {
        AppInfoUtils.versionName = null;
    }

    @Test
    public void updateDialog_heldInHomeQueue_guideAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        // The cached name is cleared so the next read picks up the faked 0.9.0.
        AppInfoUtils.versionName = null;
        // clearAll wipes every stored flag so this visit counts as the first one; the privacy flag
        // set by freshStart goes with it and is set again.
        MMKVHelper.mmkv.clearAll();
        MMKVHelper.setUserPrivacyProtocol(true);
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        HomeTestSupport.answerLocationPrompt(main, true);
        // maskView stays null until MainActivity creates it, so both conditions are awaited before
        // its visibility is read.
        HomeTestSupport.waitFor(() -> head() instanceof UpdateDialog && main.maskView != null);

        // the update dialog is on screen, heading the home's queue; the guide waits behind it
        assertTrue(head() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) head();
        Dialog update = dialog.getDialog();
        assertTrue(update.isShowing());
        assertTrue(dialog.tvTitle.getText().toString().startsWith("发现新版本"));
        HomeTestSupport.waitFor(() -> main.maskView.isVisible());
        // waitFor gives the guide's mask up to 500 rounds to appear and then returns quietly, so
        // this shows it stayed hidden while the update dialog was up.
        assertFalse(main.maskView.isVisible());

        assertTrue("以后再说".contentEquals(dialog.btnCancel.getText()));
        // Pressing the later button should dismiss the update dialog and let the queue move on to
        // the guide's mask.
        dialog.btnCancel.performClick();
        HomeTestSupport.waitFor(() -> main.maskView != null && main.maskView.isVisible());
        assertFalse(update.isShowing());
        assertTrue(main.maskView.isVisible());
    }

    @Test
    public void pageCheckOnHome_getsItsOwnAnswer() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        // The older version is set after login but before the location answer, so the check
        // awaited below sees 0.9.0.
        installed("0.9.0");
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeTestSupport.waitFor(() -> head() instanceof UpdateDialog);
        assertTrue(head() instanceof UpdateDialog);

        // the app updated: the page's check finds nothing newer
        installed("1.0.0");
        // A one-slot array lets the anonymous callback hand its answer to the test thread.
        Boolean[] first = new Boolean[1];
        Router.getInstance().navigate(main, "/app/version", null, new RouteCallbackAdapter<Boolean>() {
            @Override
            public void onResponse(Boolean update) {
                // Only the first answer is kept, so a later callback cannot overwrite it.
                first[0] = first[0] == null ? update : first[0];
            }
        });
        HomeTestSupport.waitFor(() -> first[0] != null);
        // false can only be the page's own check against 1.0.0, since the home's check found an
        // update.
        assertFalse(first[0]);
    }

    /**
     * Does the same two steps the first test does inline: fake the installed version name and
     * clear the cached copy.
     */
    private static void installed(String versionName) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        AppInfoUtils.versionName = null;
    }

    private static Object head() {
        java.util.List<?> queue = DialogQueue.getInstance().queues.get("pop_page_home");
        // Null covers both a home that never queued anything (no key) and an emptied queue.
        return queue == null || queue.isEmpty() ? null : queue.get(0);
    }
}
