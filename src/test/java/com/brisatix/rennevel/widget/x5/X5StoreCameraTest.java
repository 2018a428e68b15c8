/*
 * Runs the store camera end to end: the page's sChooseImage prompt starts the camera for request
 * 10010, the shadowed camera returns a supplied 64 x 48 picture, and a TestScheduler stands in for
 * RxJava's computation scheduler so the location step's timeout can be reached without waiting.
 * The camera's result intent is finally handed back to the page, whose answer script must contain
 * the saved path.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.camera.result.ResultActivity;
import com.brisatix.rennevel.ui.camera.store.StoreCameraActivity;
import com.brisatix.rennevel.ui.store.StoreTestBase;
import com.brisatix.valnoro.ui.SuppliedPictureCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/**
 * A page's sChooseImage in camera mode opens the store camera (with the page's desc and sample);
 * its shot is saved, the location step ends (no fix here, so at its 10 s timeout) and the result
 * page opens (for a signed-in user); the photo used there closes the camera with its path, which
 * reaches the page through the web page's activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SuppliedPictureCamera.class)
public class X5StoreCameraTest extends StoreTestBase {

    @After
    public void resetClock() {
        // Undoes the scheduler handler set in the test; without it later tests in the same process
        // would schedule on a clock nobody advances.
        RxJavaPlugins.reset();
    }

    @Test
    public void usedPhoto_reachesThePage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SuppliedPictureCamera.supply(64, 48);
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/camera");

        X5Pages.prompt(page, "BrisatixJSBridge://bridge:51/sChooseImage?{\"mode\":1,\"desc\":\"请拍摄门头照\","
                + "\"sample\":{\"title\":\"门头照\",\"iconUrl\":\"\",\"content\":\"招牌完整清晰\"}}");
        ShadowActivity.IntentForResult asked = X5Pages.startedForResult(page, 10010);
        assertNotNull("no store camera started", asked);
        StoreCameraActivity camera = Robolectric.buildActivity(StoreCameraActivity.class, asked.intent).setup().get();
        TestScheduler clock = new TestScheduler();
        // Installed after the camera is set up and before the shutter, so computation work
        // scheduled from the shot onward runs on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        camera.shutter.performClick();
        Intent shown = null;
        // Each round runs main-thread work, moves the test clock 10 s so the location timeout
        // elapses, runs main-thread work again and looks at one started activity; only a
        // ResultActivity intent ends the loop, others are dropped. The 20 ms sleep gives work on
        // other threads time, for up to about 10 s in all.
        for (int i = 0; i < 500 && shown == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            shown = next != null && ResultActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            Thread.sleep(20);
        }
        assertNotNull("no result page opened", shown);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, shown).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        result.findViewById(R.id.camera_result_use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String path = shadowOf(camera).getResultIntent().getStringExtra("result");
        assertTrue(new File(path).length() > 0);

        // Delivers the camera's result to the page as the answer to the request it started, which
        // is how the path reaches the page's script.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String script = X5Pages.lastScript(page);
        assertTrue(script, script.startsWith("javascript:BrisatixJSBridge.handleMessageFromNative(51, "));
        assertTrue(script, script.contains(path));
    }
}
