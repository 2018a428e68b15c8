/*
 * Keeps a process-wide registry of JS callbacks, keyed first by instance id and then by event
 * name, in two tables of the same shape: registerNotification fills one and
 * registerNativeNotification fills the other. Posting collects the matching callbacks into a fresh
 * list and hands it to dispatchCallbacks. The broadcast variants scan every instance, while the
 * instance variants look up one id in both tables. dispatchCallbacks invokes each callback with
 * keep-alive so it can fire again, and the optional reply callback gets an error when the name is
 * empty or nothing matched. Registration is synchronized; posting and removal rely on the
 * concurrent collections.
 */
package app.weex.container;

import android.text.TextUtils;

import app.json.FastJsonUtils;
import com.taobao.weex.bridge.JSCallback;
import com.brisatix.weex.model.WeexResponse;
import weex.log.LogRouter;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WeexNotificationManager {

    /**
     * Instance id to event name to callbacks added by registerNotification; the inner maps created
     * by the register methods are ConcurrentHashMaps.
     */
    public ConcurrentHashMap<String, Map<String, CopyOnWriteArrayList<JSCallback>>> instanceListeners = new ConcurrentHashMap<>();
    /**
     * Same shape as instanceListeners but filled by registerNativeNotification; posting reads both
     * tables together.
     */
    public ConcurrentHashMap<String, Map<String, CopyOnWriteArrayList<JSCallback>>> globalListeners = new ConcurrentHashMap<>();

    /**
     * Lazy-holder singleton: INSTANCE is built when getInstance first touches this nested class,
     * so class initialization guards its creation.
     */
    public static class SingletonHolder {
        public static WeexNotificationManager INSTANCE = new WeexNotificationManager();
    }

    public static WeexNotificationManager getInstance() {
        return WeexNotificationManager.SingletonHolder.INSTANCE;
    }

    /**
     * Drops every registration in both tables; callbacks already copied into an in-flight dispatch
     * list still run.
     */
    public void clear() {
        instanceListeners.clear();
        globalListeners.clear();
    }

    /**
     * False when the id has no table or the name is absent; a null instanceId makes
     * ConcurrentHashMap.get throw NullPointerException.
     */
    public boolean hasGlobalEvent(String instanceId, String eventName) {
        return globalListeners.get(instanceId) != null && globalListeners.get(instanceId).containsKey(eventName);
    }

    public boolean hasInstanceEvent(String instanceId, String eventName) {
        return instanceListeners.get(instanceId) != null && instanceListeners.get(instanceId).containsKey(eventName);
    }

    public void postNotification(String aSelectorName) {
        // A fresh Object is sent as data, so listeners on this path do not receive null.
        postNotificationWithData(aSelectorName, new Object());
    }

    public void postNotificationWithData(String aSelectorName, Object data) {
        postNotificationWithCallback(aSelectorName, data, null);
    }

    /**
     * The name is looked up in each instance's map in both tables, and all hits are concatenated,
     * instance table first. Example: instances A and B each hold one 'login' callback in
     * instanceListeners and A holds one in globalListeners, giving three invocations. Order across
     * instances follows ConcurrentHashMap iteration and is unspecified.
     */
    public void postNotificationWithCallback(String aSelectorName, Object data, JSCallback callback) {
        LogRouter.log("WeexNotificationManager >>>  postNotification >>> eventName = %s, data = %s", aSelectorName, FastJsonUtils.toJson(data));
        if (!TextUtils.isEmpty(aSelectorName)) {
            // The collected list is a snapshot, so registrations or removals after collection do
            // not change this dispatch.
            ArrayList<JSCallback> result = new ArrayList<>();
            // The cast only changes the static type; iteration over values() is weakly consistent,
            // so concurrent registrations may or may not be seen.
            for (Map<String, CopyOnWriteArrayList<JSCallback>> events : ((AbstractMap<String, Map<String, CopyOnWriteArrayList<JSCallback>>>) instanceListeners).values()) {
                CopyOnWriteArrayList<JSCallback> cbs = events.get(aSelectorName);
                if (cbs != null) {
                    result.addAll(cbs);
                }
            }
            for (Map<String, CopyOnWriteArrayList<JSCallback>> events : ((AbstractMap<String, Map<String, CopyOnWriteArrayList<JSCallback>>>) globalListeners).values()) {
                CopyOnWriteArrayList<JSCallback> cbs = events.get(aSelectorName);
                if (cbs != null) {
                    result.addAll(cbs);
                }
            }
            dispatchCallbacks(aSelectorName, data, callback, result);
        } else {
            if (callback != null) {
                callback.invoke(WeexResponse.error("事件名为空"));
            }
        }
    }

    public void postInstanceNotification(String instanceId, String aSelectorName) {
        postInstanceNotificationWithData(instanceId, aSelectorName, new Object());
    }

    public void postInstanceNotificationWithData(String instanceId, String aSelectorName, Object data) {
        postInstanceNotificationWithCallback(instanceId, aSelectorName, data, null);
    }

    /**
     * Like the broadcast path but limited to one id, whose callbacks are taken from both tables,
     * instance table first.
     */
    public void postInstanceNotificationWithCallback(String instanceId, String aSelectorName, Object data, JSCallback callback) {
        LogRouter.log("WeexNotificationManager >>>  postNotification >>> instanceId = %s, eventName = %s, data = %s", instanceId, aSelectorName, FastJsonUtils.toJson(data));
        if (!TextUtils.isEmpty(aSelectorName)) {
            ArrayList<JSCallback> result = new ArrayList<>();
            if (hasInstanceEvent(instanceId, aSelectorName)) {
                result.addAll(instanceListeners.get(instanceId).get(aSelectorName));
            }
            if (hasGlobalEvent(instanceId, aSelectorName)) {
                result.addAll(globalListeners.get(instanceId).get(aSelectorName));
            }
            dispatchCallbacks(aSelectorName, data, callback, result);
        } else {
            if (callback != null) {
                callback.invoke(WeexResponse.error("事件名为空"));
            }
        }
    }

    /**
     * Appends to the existing list for this id and name, or else creates the per-id map on demand
     * and a one-element list. Being synchronized stops two first registrations for the same key
     * from each creating a list and one overwriting the other. Duplicates are not filtered, so
     * adding the same callback twice makes it fire twice per post.
     */
    public synchronized void registerNativeNotification(String instanceId, String aSelectorName, JSCallback callback) {
        LogRouter.log("WeexNotificationManager >>> registerNativeNotification >>> instanceId = %s, eventName = %s", instanceId, aSelectorName);
        if (hasGlobalEvent(instanceId, aSelectorName)) {
            globalListeners.get(instanceId).get(aSelectorName).add(callback);
        } else {
            if (globalListeners.get(instanceId) == null) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<JSCallback>> ev = new ConcurrentHashMap<>();
                globalListeners.put(instanceId, ev);
            }
            CopyOnWriteArrayList<JSCallback> cbs = new CopyOnWriteArrayList<>();
            cbs.add(callback);
            globalListeners.get(instanceId).put(aSelectorName, cbs);
        }
    }

    /**
     * Mirror of registerNativeNotification, writing into instanceListeners.
     */
    public synchronized void registerNotification(String instanceId, String aSelectorName, JSCallback callback) {
        LogRouter.log("WeexNotificationManager >>> registerNotification >>> instanceId = %s, eventName = %s", instanceId, aSelectorName);
        if (hasInstanceEvent(instanceId, aSelectorName)) {
            instanceListeners.get(instanceId).get(aSelectorName).add(callback);
        } else {
            if (instanceListeners.get(instanceId) == null) {
                ConcurrentHashMap<String, CopyOnWriteArrayList<JSCallback>> ev = new ConcurrentHashMap<>();
                instanceListeners.put(instanceId, ev);
            }
            CopyOnWriteArrayList<JSCallback> cbs = new CopyOnWriteArrayList<>();
            cbs.add(callback);
            instanceListeners.get(instanceId).put(aSelectorName, cbs);
        }
    }

    /**
     * Removes every native registration of the id at once, without any reply.
     */
    public void removeNativeNotifications(String instanceId) {
        globalListeners.remove(instanceId);
    }

    public void removeNativeNotification(String instanceId, String aSelectorName) {
        if (hasGlobalEvent(instanceId, aSelectorName)) {
            globalListeners.get(instanceId).remove(aSelectorName);
        }
    }

    public void removeNotifications(String instanceId) {
        instanceListeners.remove(instanceId);
    }

    /**
     * Removes all callbacks for the name under that id, not a single callback.
     */
    public void removeNotification(String instanceId, String aSelectorName) {
        if (hasInstanceEvent(instanceId, aSelectorName)) {
            instanceListeners.get(instanceId).remove(aSelectorName);
        }
    }

    /**
     * Same removal as removeNotification but reports the outcome: an empty success response if the
     * name was registered, otherwise an error naming the event. The callback is only the reply
     * target and is not matched against registered listeners.
     */
    public void removeNotificationWithCallback(String instanceId, String aSelectorName, JSCallback callback) {
        if (hasInstanceEvent(instanceId, aSelectorName)) {
            instanceListeners.get(instanceId).remove(aSelectorName);

            if (callback != null) {
                callback.invoke(WeexResponse.data());
            }
        } else {
            if (callback != null) {
                callback.invoke(WeexResponse.error(aSelectorName + " not exists"));
            }
        }
    }

    /**
     * Each collected listener receives the raw data; a null entry instead sends an error to the
     * reply callback, also kept alive, so one reply can get several errors. When nothing was
     * collected the reply gets a single one-shot invoke with an error. After a dispatch with no
     * null entries the reply callback is not invoked.
     */
    private void dispatchCallbacks(String aSelectorName, Object data, JSCallback callback, ArrayList<JSCallback> result) {
        if (!result.isEmpty()) {
            for (JSCallback result0 : result) {
                if (result0 != null) {
                    result0.invokeAndKeepAlive(data);
                } else {
                    if (callback != null) {
                        callback.invokeAndKeepAlive(WeexResponse.error(String.format("call %sevent fail", aSelectorName)));
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.invoke(WeexResponse.error("事件未注册"));
            }
        }
    }
}
