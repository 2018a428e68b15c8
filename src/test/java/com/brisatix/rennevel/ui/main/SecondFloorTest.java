/*
 * Drives the boss home's pull-down header with synthetic touch gestures and checks which state the
 * scroll view reaches. Both tests sign in through HomeTestSupport. bossHome then clears the
 * first-run overlays and waits until the header view exists, because pulling before that has
 * nothing to act on. pull sends one down, move, move, up sequence of a chosen length; adding 10 to
 * the view's own refreshDistance or secondFloorDistance puts the drag just past that threshold.
 * The second-floor launch is found among the started intents, and its topic extra is compared with
 * the topic the header was built from.
 */
package com.brisatix.rennevel.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.main.domain.model.Upstair;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorActivity;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorHeaderView;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorNestedScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.home.MainTabManager;

/**
 * The boss home shows the server's online second-floor topic above the page; pulled down a little
 * it refreshes, pulled far down it opens the second floor with that topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class SecondFloorTest extends HomeTestBase {

    @Test
    public void bossHome_pulledFarDown_opensSecondFloorWithTopic() throws Exception {
        MainActivity main = HomeTestSupport.loginToHome("13800000001", "abc123456");
        HomeBossFragment home = bossHome(main);
        SecondFloorNestedScrollView floor = home.secondFloorView;
        // the offline topic is passed over; the online one is a preview
        Upstair.UpstairInfo topic = home.secondFloor.upstairInfo;
        assertEquals("https://img.merchant-pay.example/upstair/spring.png", topic.topic_small_img);
        assertEquals(View.VISIBLE, ((SecondFloorHeaderView) floor.headerView).preView.getVisibility());

        pull(floor, floor.refreshDistance + 10);
        assertEquals(SecondFloorNestedScrollView.STATE_REFRESHING, floor.state);
        // A refresh ends on its own, so waitFor polls until the view is back to normal. The next
        // pull then starts from rest instead of landing during the refresh.
        HomeTestSupport.waitFor(() -> floor.state == SecondFloorNestedScrollView.STATE_NORMAL);
        assertEquals(SecondFloorNestedScrollView.STATE_NORMAL, floor.state);

        pull(floor, floor.secondFloorDistance + 10);
        Intent started = HomeTestSupport.nextStarted(main);
        // Other activities may be started before the second floor, so intents are taken from the
        // queue one by one until one names SecondFloorActivity.
        while (!SecondFloorActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = HomeTestSupport.nextStarted(main);
        }
        // The topic travels as a Serializable extra under this key. It is checked by its image
        // field and preview flag, not by identity.
        Upstair.UpstairInfo passed = (Upstair.UpstairInfo) started.getSerializableExtra("upstair_infp");
        assertNotNull(passed);
        assertEquals(topic.topic_small_img, passed.topic_small_img);
        assertTrue(passed.is_preview);
    }

    @Test
    public void bossHome_afterSecondFloorOpens_pullRefreshesAgain() throws Exception {
        SecondFloorNestedScrollView floor = bossHome(HomeTestSupport.loginToHome("13800000001", "abc123456")).secondFloorView;

        pull(floor, floor.secondFloorDistance + 10);
        // Right after a pull past secondFloorDistance the view is already in the second-floor
        // state, before any wait.
        assertEquals(SecondFloorNestedScrollView.STATE_SECOND_FLOOR, floor.state);
        // once the second floor's slide-in is over, the page is back to normal and pulls again
        HomeTestSupport.waitFor(() -> floor.state == SecondFloorNestedScrollView.STATE_NORMAL);
        assertEquals(SecondFloorNestedScrollView.STATE_NORMAL, floor.state);
        // A short pull refreshing again proves that the thresholds work once more after the second
        // floor was opened.
        pull(floor, floor.refreshDistance + 10);
        assertEquals(SecondFloorNestedScrollView.STATE_REFRESHING, floor.state);
    }

    /** The boss home after its first-run prompts, once its second-floor header is built. */
    private static HomeBossFragment bossHome(MainActivity main) throws Exception {
        // Marking the main mask as shown and answering the location prompt clears the first-run
        // overlays from the home.
        MMKVHelper.setMainMaskHasShow(true);
        HomeTestSupport.answerLocationPrompt(main, true);
        HomeBossFragment home = (HomeBossFragment) MainTabManager.getInstance().getTab(MainTabManager.TAB_HOME).getFragment();
        // The header is built later than the fragment, so without this wait headerView would still
        // be null when the tests read it.
        HomeTestSupport.waitFor(() -> home.secondFloorView.headerView != null);
        return home;
    }

    /**
     * Each of the four events has down time t and x 100. y goes 10, then 10 + distance/2, then 10
     * + distance for the last move and the up, over 150 ms of event time. For example, distance
     * 210 gives y values 10, 115, 220 and 220.
     */
    private static void pull(View view, int distance) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 10 + distance / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 10 + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
    }
}
