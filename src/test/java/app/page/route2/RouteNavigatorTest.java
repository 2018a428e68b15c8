package app.page.route2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The redirect tables: keys are matched anywhere in the route (String.contains). */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void deviceHostInUrl_attachesDeviceListAsBackRoute_unlessOneIsSet() {
        Bundle bundle = new Bundle();
        RouteNavigator.getInstance().attachBackRouter("https://iot-audio-app.merchant-pay.example/list?sn=9", bundle);
        assertEquals(Routes.SchemeLinks.LOCAL_DEVICE_LIST, bundle.getString(RouteNavigator.BACK_ROUTER_KEY));

        Bundle own = new Bundle();
        own.putString(RouteNavigator.BACK_ROUTER_KEY, "/page/home");
        RouteNavigator.getInstance().attachBackRouter("https://iot-audio-app.merchant-pay.example/list", own);
        assertEquals("/page/home", own.getString(RouteNavigator.BACK_ROUTER_KEY));
    }

    @Test
    public void schemeTabLink_isResolvedToTheTabPath() {
        RouteNavigator navigator = RouteNavigator.getInstance();
        assertTrue(navigator.handleMainTabUrl(RuntimeEnvironment.getApplication(), "wosaishouqianba://main"));
        assertFalse(navigator.handleMainTabUrl(RuntimeEnvironment.getApplication(), Routes.PAGE_MAIN + "?tab=1"));
    }
}
