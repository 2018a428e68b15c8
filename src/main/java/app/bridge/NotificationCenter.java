/*
 * Process-wide event bus, reached through getInstance(), that keeps two registries of
 * ResultListener2 listeners, page and native, each keyed by instance id and then event name.
 * Registration appends to a list and creates the maps on first use; removal works per event or per
 * instance, on one registry at a time. postNotification* delivers to every instance registered for
 * the event, and postInstanceNotification* to one instance only. Both gather the matching
 * listeners under this object's lock and call them afterwards. An optional callback learns of an
 * empty event name, no listeners, or null entries.
 */
package app.bridge;

import android.text.TextUtils;

import com.brisatix.app.model.BrisatixError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import invoker.ResultListener2;
import app.json.FastJsonUtils;
import app.util.log.AppLog;

public class NotificationCenter {

    /**
     * Page registrations, mapping instance id to event name to listeners. The outer HashMap is
     * only touched inside methods or blocks synchronized on this object; the inner maps are
     * ConcurrentHashMaps and the lists are CopyOnWriteArrayLists.
     */
    public HashMap<String, Map<String, CopyOnWriteArrayList<ResultListener2>>> pageListeners = new HashMap<String, Map<String, CopyOnWriteArrayList<ResultListener2>>>();
    /**
     * Native registrations of the same shape, kept apart so page and native listeners can be
     * removed separately.
     */
    public HashMap<String, Map<String, CopyOnWriteArrayList<ResultListener2>>> nativeListeners = new HashMap<String, Map<String, CopyOnWriteArrayList<ResultListener2>>>();

    public static class InstanceHolder {
        public static NotificationCenter INSTANCE = new NotificationCenter();
    }

    public static NotificationCenter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public NotificationCenter() {
    }

    /**
     * Calls onResponse on each non-null listener, while each null entry instead produces one
     * onError on the caller's callback. The callback never receives a success result from here,
     * and with an empty list it gets a single not-registered error.
     */
    private void dispatchToListeners(String eventName, Object data, ResultListener2 callback,
                                     ArrayList<ResultListener2> callbacks) {
        if (!callbacks.isEmpty()) {
            for (ResultListener2 cb : callbacks) {
                if (cb != null) {
                    cb.onResponse(data);
                } else if (callback != null) {
                    callback.onError(BrisatixError.apply("call " + eventName + "event fail"));
                }
            }
        } else if (callback != null) {
            callback.onError(BrisatixError.apply("事件未注册"));
        }
    }

    /**
     * Drops all registrations of both kinds for every instance.
     */
    public synchronized void clear() {
        pageListeners.clear();
        nativeListeners.clear();
    }

    public synchronized boolean hasNativeListener(String instanceId, String eventName) {
        return nativeListeners.get(instanceId) != null &&
            nativeListeners.get(instanceId).containsKey(eventName);
    }

    public synchronized boolean hasListener(String instanceId, String eventName) {
        return pageListeners.get(instanceId) != null &&
            pageListeners.get(instanceId).containsKey(eventName);
    }

    public void postNotificationByName(String eventName) {
        postNotificationWithData(eventName, new Object());
    }

    public void postNotificationWithData(String eventName, Object data) {
        postNotificationWithCallback(eventName, data, null);
    }

    public void postNotificationWithCallback(String eventName, Object data,
                                             ResultListener2 callback) {
        // Logging serializes data with FastJsonUtils before the event name is checked.
        AppLog.debug("WSNotificationManager >>> postNotification >>> eventName = %s, data = %s",
            eventName, FastJsonUtils.toJson(data));
        if (!TextUtils.isEmpty(eventName)) {
            // Listeners are copied under the lock and called after it is released, so they run
            // without holding this object's monitor. Page listeners come before native ones, each
            // group in map iteration order. For example, an event registered by page instance a
            // and native instance b calls both, a's listener first.
            ArrayList<ResultListener2> listeners = new ArrayList<ResultListener2>();
            synchronized (this) {
                for (String instanceId : pageListeners.keySet()) {
                    if (pageListeners.get(instanceId).containsKey(eventName)) {
                        listeners.addAll(pageListeners.get(instanceId).get(eventName));
                    }
                }
                for (String instanceId : nativeListeners.keySet()) {
                    if (nativeListeners.get(instanceId).containsKey(eventName)) {
                        listeners.addAll(nativeListeners.get(instanceId).get(eventName));
                    }
                }
            }
            dispatchToListeners(eventName, data, callback, listeners);
        } else if (callback != null) {
            callback.onError(BrisatixError.apply("事件名为空"));
        }
    }

    public void postInstanceNotificationByName(String instanceId, String eventName) {
        postInstanceNotificationWithData(instanceId, eventName, new Object());
    }

    public void postInstanceNotificationWithData(String instanceId, String eventName,
                                                 Object data) {
        postInstanceNotificationWithCallback(instanceId, eventName, data, null);
    }

    public void postInstanceNotificationWithCallback(String instanceId, String eventName,
                                                     Object data,
                                                     ResultListener2 callback) {
        AppLog.debug(
            "WSNotificationManager >>> postNotification >>> instanceId = %s, eventName = %s, " +
                "data = %s",
            instanceId, eventName, FastJsonUtils.toJson(data));
        if (!TextUtils.isEmpty(eventName)) {
            ArrayList<ResultListener2> listeners = new ArrayList<ResultListener2>();
            synchronized (this) {
                // Only the named instance is searched, and its page listeners run before its
                // native ones.
                if (hasListener(instanceId, eventName)) {
                    listeners.addAll(pageListeners.get(instanceId).get(eventName));
                }
                if (hasNativeListener(instanceId, eventName)) {
                    listeners.addAll(nativeListeners.get(instanceId).get(eventName));
                }
            }
            dispatchToListeners(eventName, data, callback, listeners);
        } else if (callback != null) {
            callback.onError(BrisatixError.apply("事件名为空"));
        }
    }

    /**
     * Appends to the event's list, creating the instance map and the list on first use. A listener
     * registered twice is called twice per post.
     */
    public synchronized void registerNativeNotification(String instanceId, String eventName,
                                           ResultListener2 listener) {
        AppLog.debug("WSNotificationManager >>> registerNativeNotification >>> instanceId = " +
            "%s, eventName = %s", instanceId, eventName);
        if (hasNativeListener(instanceId, eventName)) {
            nativeListeners.get(instanceId).get(eventName).add(listener);
        } else {
            if (nativeListeners.get(instanceId) == null) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<ResultListener2>> eventListenerMap =
                    new ConcurrentHashMap<String, CopyOnWriteArrayList<ResultListener2>>();
                nativeListeners.put(instanceId, eventListenerMap);
            }

            CopyOnWriteArrayList<ResultListener2> callbacks =
                new CopyOnWriteArrayList<ResultListener2>();
            callbacks.add(listener);
            nativeListeners.get(instanceId).put(eventName, callbacks);
        }
    }


    /**
     * Same append-or-create logic as the native variant, applied to the page registry.
     */
    public synchronized void registerNotification(String instanceId, String eventName,
                                     ResultListener2 listener) {
        AppLog.debug("WSNotificationManager >>> registerNotification >>> instanceId = %s, " +
            "eventName = %s", instanceId, eventName);
        if (hasListener(instanceId, eventName)) {
            pageListeners.get(instanceId).get(eventName).add(listener);
        } else {
            if (pageListeners.get(instanceId) == null) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<ResultListener2>> eventListenerMap =
                    new ConcurrentHashMap<String, CopyOnWriteArrayList<ResultListener2>>();
                pageListeners.put(instanceId, eventListenerMap);
            }

            CopyOnWriteArrayList<ResultListener2> callbacks =
                new CopyOnWriteArrayList<ResultListener2>();
            callbacks.add(listener);
            pageListeners.get(instanceId).put(eventName, callbacks);
        }
    }

    /**
     * Removes every native event of the instance; its page registrations stay.
     */
    public synchronized void removeNativeNotifications(String instanceId) {
        nativeListeners.remove(instanceId);
    }

    public synchronized void removeNativeNotification(String instanceId, String eventName) {
        if (hasNativeListener(instanceId, eventName)) {
            nativeListeners.get(instanceId).remove(eventName);
        }
    }

    /**
     * Removes every page event of the instance; its native registrations stay.
     */
    public synchronized void removeNotifications(String instanceId) {
        pageListeners.remove(instanceId);
    }

    /**
     * Removes all listeners for the event at once, not a single listener.
     */
    public synchronized void removeNotification(String instanceId, String eventName) {
        if (hasListener(instanceId, eventName)) {
            pageListeners.get(instanceId).remove(eventName);
        }
    }

    /**
     * Works on the page registry only. On success the callback gets onResponse(null); otherwise it
     * gets an error naming the event.
     */
    public synchronized void removeNotificationWithCallback(String instanceId, String eventName,
                                               ResultListener2 callback) {
        if (hasListener(instanceId, eventName)) {
            pageListeners.get(instanceId).remove(eventName);
            if (callback != null) {
                callback.onResponse(null);
            }
        } else if (callback != null) {
            callback.onError(BrisatixError.apply(eventName + " not exists"));
        }
    }
}
