/*
 * Swaps Analytics' player for a LogTracker that records event names, then reports the same banner
 * display twice and a click on it. The expected list holds a single dispAd, so the repeated
 * display of ad1 in 首页banner must be dropped while the click still goes through.
 */
package app.util3;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.main.track.LogTracker;
import sound.cache.Analytics;

/**
 * Home banner ads: each banner's display is reported once, and a click on it is reported too.
 */
@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    @Test
    public void homeBanner_clickAfterDisplay_isReported() {
        List<String> events = new ArrayList<>();
        // Replaces the tracker on the Analytics singleton; it isn't put back after the test.
        Analytics.getInstance().setPlayer(new LogTracker() {
            @Override
            public void track(String event, JSONObject props) {
                events.add(event);
            }
        });

        EventTracker.trackAdEvent(TrackEvents.dispAd, "ad1", "", "", "首页banner", 0, null);
        EventTracker.trackAdEvent(TrackEvents.dispAd, "ad1", "", "", "首页banner", 0, null);
        EventTracker.trackAdClick(TrackEvents.clickAd, "ad1", "", "", "首页banner", 0);

        // Two display calls yield one dispAd, followed by the clickAd.
        assertEquals(Arrays.asList(TrackEvents.dispAd, TrackEvents.clickAd), events);
    }
}
