/*
 * Checks RouteNavigator's handling of back routes and tab links: adding the device list as back
 * route for device-host addresses, recognising scheme links to the main tab, and unwinding to a
 * page already open rather than opening it again. The last test opens the device list through the
 * router, builds the container from the intent that was started, then exits a page whose back
 * route names that list.
 */
package app.page.route2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.brisatix.rennevel.StubServerSupport;
import com.brisatix.rennevel.widget.weex.WeexRenneVelContainer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.navigation.router.Router;

/** The redirect tables: keys are matched anywhere in the route (String.contains). */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes sure the server is running before the class's first test.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void deviceHostInUrl_attachesDeviceListAsBackRoute_unlessOneIsSet() {
        Bundle bundle = new Bundle();
        RouteNavigator.getInstance().attachBackRouter("https://iot-audio-app.merchant-pay.example/list?sn=9", bundle);
        assertEquals(Routes.SchemeLinks.LOCAL_DEVICE_LIST, bundle.getString(RouteNavigator.BACK_ROUTER_KEY));

        // A back route set by the caller wins: the bundle keeps /page/home even though the address
        // matches the device host.
        Bundle own = new Bundle();
        own.putString(RouteNavigator.BACK_ROUTER_KEY, "/page/home");
        RouteNavigator.getInstance().attachBackRouter("https://iot-audio-app.merchant-pay.example/list", own);
        assertEquals("/page/home", own.getString(RouteNavigator.BACK_ROUTER_KEY));
    }

    @Test
    public void schemeTabLink_isResolvedToTheTabPath() {
        RouteNavigator navigator = RouteNavigator.getInstance();
        // The scheme link to the main tab is handled, while the tab path with a query is not, so
        // the method returns false for it.
        assertTrue(navigator.handleMainTabUrl(RuntimeEnvironment.getApplication(), "wosaishouqianba://main"));
        assertFalse(navigator.handleMainTabUrl(RuntimeEnvironment.getApplication(), Routes.PAGE_MAIN + "?tab=1"));
    }

    @Test
    public void backWithAnOpenWeexPageAsBackRoute_unwindsToIt() {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().build(Routes.SchemeLinks.LOCAL_DEVICE_LIST).navigate(app);
        // The container is built from the intent the router started, so it is the open device-list
        // page the back route should reach.
        Activity list = Robolectric.buildActivity(WeexRenneVelContainer.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent intent = new Intent(app, Activity.class).putExtra(RouteNavigator.BACK_ROUTER_KEY, Routes.SchemeLinks.LOCAL_DEVICE_LIST);
        Activity page = Robolectric.buildActivity(Activity.class, intent).setup().get();

        RouteNavigator.getInstance().exitActivity(page);

        assertTrue(page.isFinishing());
        assertFalse(list.isFinishing());
        // getNextStartedActivity returns null only if nothing was started after the list's own
        // intent was taken above.
        assertNull("the list was opened again", shadowOf(app).getNextStartedActivity());
    }
}
