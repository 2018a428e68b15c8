/*
 * Feeds single route requests to NavigationInterceptor and reads the outcome from a callback that
 * records either the request passed on or an interruption. Four kinds of route are tried: the main
 * tab path, a customer-service web address, a system-settings link started from an activity, and
 * an ordinary page path.
 */
package app.page.route2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.init.Callback;
import app.router.RouteRequest;

/** The pre-routing step the app installs into the router: each of its four outcomes. */
@RunWith(RobolectricTestRunner.class)
public class NavigationInterceptorTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NavigationInterceptor interceptor = new NavigationInterceptor();
    /**
     * Stays null unless onSuccess runs, and interrupted stays false unless onInterrupt runs; JUnit
     * makes a fresh instance for each test, so no outcome carries over.
     */
    private RouteRequest passed;
    private boolean interrupted;

    private final Callback callback = new Callback() {
        @Override
        public void onSuccess(RouteRequest request) {
            passed = request;
        }

        @Override
        public void onInterrupt(Throwable e) {
            interrupted = true;
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes sure the server is running before the class's first test.
        StubServerSupport.ensureStarted();
    }

    @Test
    public void mainTabPath_isInterrupted() {
        interceptor.start(app, new RouteRequest(Routes.PAGE_MAIN), callback);
        assertTrue(interrupted);
        assertNull(passed);
    }

    @Test
    public void customerServiceWebAddress_isRewrittenToNativePage() {
        RouteRequest request = new RouteRequest("https://www.cashier-pay.example/antservice/chat?id=3");
        interceptor.start(app, request, callback);
        // assertSame shows the request is rewritten in place and handed on, not replaced by a new
        // one.
        assertSame(request, passed);
        assertEquals("/page/customerservice", passed.getPath());
    }

    @Test
    public void systemSettingLink_opensSettingsAndEndsTheRoute() {
        // The route is started from an activity so the settings intent can be read back from its
        // shadow.
        Activity page = Robolectric.buildActivity(Activity.class).create().get();
        interceptor.start(page, new RouteRequest("sysapp://setting"), callback);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, started.getAction());
        assertNull(passed);
        assertTrue(interrupted);
    }

    @Test
    public void otherPath_passesUnchanged() {
        interceptor.start(app, new RouteRequest("/page/richtext"), callback);
        assertEquals("/page/richtext", passed.getPath());
    }
}
