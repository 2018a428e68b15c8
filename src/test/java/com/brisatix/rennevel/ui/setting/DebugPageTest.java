/*
 * Opens the debug page without login and switches the API host in two ways: by tapping a listed
 * domain and by typing one and pressing the switch button. After each switch it checks
 * EnvConfig.apiHost and the page's current-domain label. A malformed entry must bring up a toast
 * and leave the host unchanged. Main-looper work is idled after each click so the label is
 * refreshed before it is read.
 */
package com.brisatix.rennevel.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.ui.debug.DebugActivity;
import com.brisatix.rennevel.ui.debug.DebugFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config2.EnvConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * "/page/debug", open without login: it lists the domains and the one in use; a tapped or typed
 * domain becomes the API host, a malformed one is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPageTest extends SettingsTestBase {

    @Test
    public void pickedDomain_becomesApiHost() throws Exception {
        DebugActivity page = SettingsTestSupport.open("/page/debug", null);
        View root = page.getWindow().getDecorView();
        // The listed domain has a trailing slash; the asserted host has none.
        SettingsTestSupport.viewWithText(root, "http://127.0.0.1:8080/").performClick();
        // Runs queued main-thread work so the host and label are updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8080", EnvConfig.apiHost);
        assertTrue(SettingsTestSupport.texts(root), SettingsTestSupport.texts(root).contains("[当前域名：http://127.0.0.1:8080]"));

        // The typed domain is the stub server's own base URL.
        String server = StubServerSupport.server().baseUrl();
        DebugFragment debug = SettingsTestSupport.fragment(page, DebugFragment.class);
        debug.etDomain.setText(server);
        SettingsTestSupport.viewWithText(root, "切换").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(server, EnvConfig.apiHost);
        assertTrue(SettingsTestSupport.texts(root), SettingsTestSupport.texts(root).contains("[当前域名：" + server + "]"));
    }

    @Test
    public void malformedDomain_isRefused() throws Exception {
        // Cleared so latestToast cannot return a toast left by another test.
        ShadowToast.reset();
        String before = EnvConfig.apiHost;
        DebugActivity page = SettingsTestSupport.open("/page/debug", null);
        SettingsTestSupport.fragment(page, DebugFragment.class).etDomain.setText("not a domain");
        SettingsTestSupport.viewWithText(page.getWindow().getDecorView(), "切换").performClick();
        assertTrue(SettingsTestSupport.idleUntil(() -> "请输入合法的url".equals(SettingsTestSupport.latestToast())));
        // The refusal leaves the host exactly as it was before the page opened.
        assertEquals(before, EnvConfig.apiHost);
    }
}
