/*
 * Builds WeexRenneVelContainer straight from an intent carrying a script URL on the stub server
 * and a title, idles the main looper so the fragment and its instance exist, then looks up native
 * modules by the fragment's instance id through ModuleFacade. One test stores a value with
 * wsStorage and reads it back; the other adds a wsTimer timer twice under one identifier and stops
 * it. Both tests call the modules directly with listeners, with no script involved in the calls.
 */
package com.brisatix.rennevel.widget.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brisatix.app.module.WSStorageModule;
import com.brisatix.app.module.WSTimerModule;
import com.brisatix.rennevel.StubServerSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.module.ModuleFacade;
import com.brisatix.app.model.BrisatixError;
import invoker.ResultListener2;

/**
 * A Weex page opens in WeexRenneVelContainer with its title; the page's native modules, registered
 * from the app's module list when the container starts, answer the page (here its storage).
 */
@RunWith(RobolectricTestRunner.class)
public class WeexContainerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerSupport.ensureStarted();
    }

    @Test
    public void weexPage_opensWithTitle_andItsStorageModuleWorks() throws Exception {
        // weex_url points at a script served by the stub server; title is what the toolbar must
        // show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexRenneVelContainer.class)
                .putExtra("weex_url", StubServerSupport.server().baseUrl() + "/weex/store.js")
                .putExtra("title", "门店管理");
        WeexRenneVelContainer page = Robolectric.buildActivity(WeexRenneVelContainer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeexRenneVelFragment fragment = page.getWeexFragment();
        assertNotNull(fragment);
        assertEquals("门店管理", fragment.getToolbar().getTvTitle().getText().toString());

        // Modules are per instance: the lookup needs the fragment's instance id as well as the
        // module name.
        Object module = ModuleFacade.getModule(fragment.getInstanceId(), "wsStorage");
        assertTrue(String.valueOf(module), module instanceof WSStorageModule);
        WSStorageModule storage = (WSStorageModule) module;
        // Slot 0 takes the set's answer, slot 1 the get's; an error object lands in the same slot,
        // so a failure shows up in the assertion.
        final Object[] answer = new Object[2];
        Map<String, Object> set = new HashMap<>();
        set.put("key", "lastStore");
        set.put("data", "s-101");
        // distinguishUser false is passed for both set and get so that they address the same
        // stored key.
        set.put("distinguishUser", false);
        storage.setStorage(set, listener(answer, 0));
        Map<String, Object> get = new HashMap<>();
        get.put("key", "lastStore");
        get.put("distinguishUser", false);
        storage.getStorage(get, listener(answer, 1));
        // Asserted straight after the calls with no wait, so both listeners must have been called
        // before setStorage and getStorage returned.
        assertEquals("存储数据成功", answer[0]);
        assertEquals("s-101", answer[1]);
    }

    @Test
    public void weexPage_timerAddedTwiceUnderOneIdentifier_stopsOnStopTimer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeexRenneVelContainer.class)
                .putExtra("weex_url", StubServerSupport.server().baseUrl() + "/weex/store.js")
                .putExtra("title", "门店管理");
        WeexRenneVelContainer page = Robolectric.buildActivity(WeexRenneVelContainer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WSTimerModule timer = (WSTimerModule) ModuleFacade.getModule(page.getWeexFragment().getInstanceId(), "wsTimer");
        final AtomicInteger ticks = new AtomicInteger();
        ResultListener2<Object> tick = new ResultListener2<Object>() {
            @Override
            public void onResponse(Object response) {
                ticks.incrementAndGet();
            }

            @Override
            public void onError(BrisatixError error) {
            }
        };
        Map<String, Object> add = new HashMap<>();
        add.put("identifier", "poll");
        add.put("interval", 20);
        // The same map is added twice, so two timers share the identifier "poll", each ticking
        // every 20 ms.
        timer.addTimer(add, tick);
        timer.addTimer(add, tick);
        Map<String, Object> stop = new HashMap<>();
        stop.put("identifier", "poll");
        // One stopTimer with that identifier has to end the ticks of both adds.
        timer.stopTimer(stop);
        // The first 100 ms let any tick already under way land before the count is taken.
        Thread.sleep(100);
        int stopped = ticks.get();
        Thread.sleep(300);
        // In the next 300 ms a timer still running at 20 ms would add many ticks, so an equal
        // count means both stopped.
        assertEquals(stopped, ticks.get());
    }

    /**
     * Each listener writes only its own slot i, so one array collects the answers of several
     * calls.
     */
    private static ResultListener2<Object> listener(Object[] answer, int i) {
        return new ResultListener2<Object>() {
            @Override
            public void onResponse(Object response) {
                answer[i] = response;
            }

            @Override
            public void onError(BrisatixError error) {
                answer[i] = error;
            }
        };
    }
}
