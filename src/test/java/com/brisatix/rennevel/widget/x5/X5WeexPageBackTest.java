/*
 * Puts a real WeexRenneVelContainer for the device-list route under a web page, then calls the
 * page's system WebViewClient directly and checks which activities finish and whether anything new
 * starts.
 */
package com.brisatix.rennevel.widget.x5;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.navigation.router.Router;
import app.page.route2.Routes;

/**
 * A back to an open Weex page's address: with the device list (wsweex://local/device/list) open, a
 * web page going to a device manager's address closes the pages above the list instead of opening
 * it again.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WeexPageBackTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void backToAnOpenWeexPage_unwindsToIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Routing only starts an activity; building the container from that intent puts the list
        // in the activity stack and empties the started-activity queue.
        Router.getInstance().build(Routes.SchemeLinks.LOCAL_DEVICE_LIST).navigate(app);
        WeexRenneVelContainer list = Robolectric.buildActivity(WeexRenneVelContainer.class, shadowOf(app).getNextStartedActivity()).setup().get();
        X5RenneVelWebLoader page = X5Pages.open(StubServerSupport.server().baseUrl() + "/h5/withdraw");

        WebView view = X5Pages.systemView(page);
        // True means the client handled the address itself instead of letting the web view load
        // it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://iot-audio-app.merchant-pay.example/list"));
        assertTrue(page.isFinishing());
        assertFalse(list.isFinishing());
        // Because the queue was emptied above, any intent started here would be a second device
        // list.
        assertNull("the list was opened again", shadowOf(app).getNextStartedActivity());
    }
}
