/*
 * Runs repeating timers for the bridge, where each tick calls listener.onResponse(null), and
 * tracks them by identifier in the static timerMap. Because the map is static, it is shared by all
 * instances. stopAllTimers runs on activity destroy and shuts down and removes every entry,
 * including timers started by other instances. stopTimer does the same for a single identifier.
 */
package com.brisatix.app.module;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.alarm.PeriodicTimer;
import invoker.ResultListener2;
import annotation.ModuleMethod;

/**
 * 定时器模块
 */
@SuppressWarnings("unused")
public class WSTimerModule extends WSBaseModule {
    /**
     * Maps each identifier to its running timer; a timer can only be stopped through this map
     * while its entry is here.
     */
    public static Map<String, PeriodicTimer> timerMap = new HashMap<>();

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();

        stopAllTimers();
    }

    @ModuleMethod
    public void stopAllTimers() {
        // Removing through the iterator allows the map to be emptied during iteration without a
        // ConcurrentModificationException.
        Iterator<String> iterator = timerMap.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (timerMap.containsKey(key)) {
                PeriodicTimer timer = timerMap.get(key);
                timer.shutDown();
                iterator.remove();
            }
        }
    }

    @ModuleMethod
    public void addTimer(Map<String, Object> param, final ResultListener2 listener) {
        if (param == null || param.keySet().size() == 0) {
            return;
        }

        // A present interval must be an Integer, which is widened to long; a missing one gives
        // 1000. repeatCount defaults to 0, and both go to start together with 0L.
        long interval = param.containsKey("interval") ? (int) param.get("interval") : 1000L;
        // Without an identifier the key is "". A repeated identifier shuts down the earlier
        // timer and replaces its map entry.
        String identifier = param.containsKey("identifier") ? (String) param.get("identifier") : "";
        int repeatCount = param.containsKey("repeatCount") ? (int) param.get("repeatCount") : 0;

        PeriodicTimer timer = new PeriodicTimer() {
            @Override
            public void timeout() {
                if (listener != null) {
                    listener.onResponse(null);
                }
            }
        };
        timer.start(0L, interval, repeatCount);

        if (identifier != null) {
            PeriodicTimer previous = timerMap.put(identifier, timer);
            if (previous != null) {
                previous.shutDown();
            }
        }
    }

    @ModuleMethod
    public void stopTimer(Map<String, Object> param) {
        if (param == null || param.keySet().size() == 0) {
            return;
        }

        if (param.containsKey("identifier")) {
            String key = (String) param.get("identifier");
            // An identifier with no entry leaves the map unchanged.
            if (timerMap.containsKey(key)) {
                PeriodicTimer timer = timerMap.get(key);
                timer.shutDown();
                timerMap.remove(key);
            }
        }
    }

    @Override
    public String moduleName() {
        return "wsTimer";
    }
}
