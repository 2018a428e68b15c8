package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brisatix.rennevel.core.v1.V1SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.navigation.router.Router;
import app.device.ui.AppInfoUtils;
import app.ui.dialog.DialogQueue;
import app.router.RouteCallbackAdapter;

/**
 * "/app/version" from a page: V2/Settings/latest answers for the installed version (the app sends
 * it in its "version" header); an older one gets the update dialog, one below the minimum a forced
 * update (no "later" button), the latest one no dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest extends SettingsTestBase {

    @Before
    public void signIn() {
        // the update dialog waits in its page's dialog queue, which Robolectric keeps between tests
        DialogQueue.instance = null;
        SettingsTestSupport.signIn("01", "super_admin", "m-3001");
    }

    @After
    public void forgetVersion() {
        AppInfoUtils.versionName = null;
    }

    @Test
    public void olderVersion_offersUpdate() throws Exception {
        assertTrue(check("0.9.0"));
        String shown = SettingsTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本 V1.0") && shown.contains("以后再说"));

        // "立即更新" opens the download address the server gave
        SettingsTestSupport.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新").performClick();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://www.merchant-pay.example/app/download", download.getDataString());
    }

    @Test
    public void versionBelowMinimum_forcesUpdate_latestGetsNone() throws Exception {
        assertTrue(check("0.4.2"));
        String shown = SettingsTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("立即更新") && !shown.contains("以后再说"));

        ShadowDialog.reset();
        assertFalse(check("1.0.0"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** The installed version is versionName; what "/app/version" tells its caller. */
    private static boolean check(String versionName) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = versionName;
        AppInfoUtils.versionName = null;
        V1SettingActivity page = SettingsTestSupport.open("/page/printer", null);
        Boolean[] answer = new Boolean[1];
        Router.getInstance().navigate(page, "/app/version", null, new RouteCallbackAdapter<Boolean>() {
            @Override
            public void onResponse(Boolean update) {
                answer[0] = update;
            }
        });
        SettingsTestSupport.idleUntil(() -> answer[0] != null);
        return answer[0];
    }
}
