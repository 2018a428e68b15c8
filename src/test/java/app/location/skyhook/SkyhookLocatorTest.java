/*
 * Feeds hand-written Skyhook XML replies into SkyhookLocator's SkyhookRequest. It checks the
 * BDLocation each ListenerHub listener receives and the session result that LocationManager
 * records. reply() registers a collector, clears the sessions, wraps the body in a LocationRS
 * element, calls onResponse(true) and then idles the main looper so delivery completes. The last
 * test drives requestLocation with shadowed Wi-Fi scan results, and uses lastRequestTime to tell
 * whether a request went out.
 */
package app.location.skyhook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.wifi.WifiManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.Jni;

import org.apache.http.entity.StringEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.location.Address;
import app.location.core.LocationManager;
import app.location.device.WifiInfoProvider;
import app.location.monitor.ListenerHub;

/** The request a Wi-Fi scan sends, and how a Skyhook reply becomes a fix or a failure code for the listeners. */
@RunWith(RobolectricTestRunner.class)
public class SkyhookLocatorTest {

    /**
     * Every fix delivered through ListenerHub, in delivery order.
     */
    private final List<BDLocation> got = new ArrayList<>();

    private SkyhookLocator reply(String body) throws Exception {
        ListenerHub.getInstance().register(got::add);
        // Cleared so that sessions.get(0) in the checks is the session of this reply.
        LocationManager.getInstance().sessions.clear();
        SkyhookLocator locator = new SkyhookLocator(null, null, true);
        SkyhookLocator.SkyhookRequest request = locator.new SkyhookRequest();
        // Setting the entity directly skips the network; the body is wrapped in the LocationRS
        // root with the Skyhook namespace.
        request.entity = new StringEntity("<LocationRS xmlns=\"http://skyhookwireless.com/wps/2005\">" + body + "</LocationRS>", "utf-8");
        // true reports a successful post, so the entity is parsed into a fix or a failure.
        request.onResponse(true);
        shadowOf(Looper.getMainLooper()).idle();
        return locator;
    }

    @Test
    public void locatedReply_becomesAGcj02FixWithItsAddress() throws Exception {
        reply("<location><latitude>31.2304</latitude><longitude>121.4737</longitude><hpe>35</hpe><street-address>"
                + "<address-line>Nanjing Rd</address-line><metro1>Shanghai</metro1><metro2>Huangpu</metro2>"
                + "<region>Shanghai</region><country code=\"CN\">China</country></street-address></location>");
        BDLocation fix = got.get(0);
        // The expected values come from the gps2gcj conversion of the reply's point, with
        // longitude passed first; the fix must match both outputs exactly.
        double[] gcj = Jni.l(121.4737, 31.2304, "gps2gcj");
        // Checks, in order: type 161, coordinate type "gcj02", the two converted values, and the
        // reply's hpe of 35 as the radius 35f.
        assertEquals(Arrays.asList(161, "gcj02", gcj[0], gcj[1], 35f), Arrays.asList(fix.getLocType(), fix.getCoorType(), fix.B(), fix.x(), fix.getRadius()));
        Address address = (Address) fix.getAddress();
        // no <state>: the region; no <city>: metro2 before metro1
        assertEquals(Arrays.asList("Shanghai", "Huangpu", "Nanjing Rd"), Arrays.asList(address.province, address.city, address.street));
        assertEquals("skys", LocationManager.getInstance().sessions.get(0).result);
    }

    @Test
    public void replyWithoutLocationIs167_failedPostIs63() throws Exception {
        // An error element with no location should give type 167 and the session result "skyf"; a
        // new request then reports a failed post with onResponse(false), which should give 63.
        SkyhookLocator locator = reply("<error>Unable to determine location</error>");
        locator.new SkyhookRequest().onResponse(false);
        assertEquals(Arrays.asList(167, 63), Arrays.asList(got.get(0).getLocType(), got.get(1).getLocType()));
        assertEquals(1, LocationManager.getInstance().sessions.size()); // the failed post submits none
        assertEquals("skyf", LocationManager.getInstance().sessions.get(0).result);
    }

    @Test
    public void wifiScanIsSentOnlyWithMoreThanOneAccessPoint() throws Exception {
        WifiManager wifi = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        shadowOf(wifi).setScanResults(new ArrayList<>(List.of(ShadowScanResult.newInstance("shop", "aa:bb:cc:dd:ee:01", "", -51, 2412))));
        SkyhookLocator one = new SkyhookLocator(null, new WifiInfoProvider(), true);
        one.requestLocation();
        // Zero means requestLocation returned without sending, because one access point is not
        // enough.
        assertEquals(0, one.lastRequestTime);

        shadowOf(wifi).setScanResults(Arrays.asList(ShadowScanResult.newInstance("shop", "aa:bb:cc:dd:ee:01", "", -51, 2412),
                ShadowScanResult.newInstance("shop-5G", "aa:bb:cc:dd:ee:02", "", -67, 5180)));
        SkyhookLocator two = new SkyhookLocator(null, new WifiInfoProvider(), true);
        ListenerHub.getInstance().register(got::add);
        two.requestLocation();
        // A nonzero time shows the request was sent once the scan had two access points.
        assertTrue(two.lastRequestTime > 0);
        // Polls for up to about 5 s (50 × 100 ms) until the failed post's result reaches the
        // listener.
        for (int i = 0; i < 50 && got.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(63, got.get(0).getLocType()); // sent; with no URL given (nothing here sets one) the post fails
    }
}
