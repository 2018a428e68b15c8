/*
 * Drives WelcomeActivity under Robolectric through a refused storage permission and checks that
 * cancelling the dialog this brings up still lets the start reach a login page. A TestScheduler
 * takes the place of RxJava's computation scheduler in each test, so timed work runs only when the
 * test moves that clock, and the handler is reset afterwards. The phone-state permission is
 * granted up front, so the request the test answers is the storage one.
 */
package com.brisatix.rennevel.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.login.LoginActivity;
import com.brisatix.rennevel.ui.login.preview.LoginPreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * First start with the storage permission refused: the permission dialog asks to open the
 * settings; its "取消" closes it and the start goes on to the login.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomePermissionDialogTest {

    /**
     * Returned by setUp's handler for every computation scheduler, so delayed work such as the
     * splash timer waits until advanceTimeBy moves this clock.
     */
    private final TestScheduler clock = new TestScheduler();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Before
    public void setUp() {
        // The handler ignores the scheduler it is given and always hands back the same clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        // Without the reset, later tests in the same JVM would keep the frozen test clock.
        RxJavaPlugins.reset();
    }

    @Test
    public void storageRefused_cancelClosesDialog_andStartGoesOn() throws Exception {
        // setup() runs create, start and resume; idling the looper then lets posted start-up work
        // finish before the agree button is clicked.
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_protocol_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the storage group is asked for and refused
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // Two refusals answer the request as a whole, one result for each of the two requested
        // storage permissions.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.permissionDialog);
        assertTrue(activity.permissionDialog.getDialog().isShowing());

        assertEquals("取消", activity.permissionDialog.btnCancel.getText().toString());
        activity.permissionDialog.btnCancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.permissionDialog.getDialog().isShowing());

        // Moving the clock 3 s fires every timer due within 3 s, letting the start go on after the
        // dialog is gone.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        Intent next = WelcomeActivityTest.waitForStartedActivity(activity, 10_000);
        // An intent with no component is implicit, so it is skipped and polling goes on until an
        // app page or nothing turns up.
        while (next != null && next.getComponent() == null) {
            // a system page (not one of the app's)
            next = WelcomeActivityTest.waitForStartedActivity(activity, 10_000);
        }
        assertNotNull("no activity started", next);
        // the login page (or its preview, when the splash timer beat the screen check)
        String page = next.getComponent().getClassName();
        // The page name is the failure message, so a wrong page is named in the report.
        assertTrue(page, page.equals(LoginActivity.class.getName()) || page.equals(LoginPreviewActivity.class.getName()));
    }
}
