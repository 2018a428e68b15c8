/*
 * Keeps a process-wide registry of event listeners and broadcasts events to them, grouped first by
 * an instance key and then by event name. There are two registries: document listeners are bridge
 * responders that receive results, and native listeners are ResultCallback objects that receive
 * onResponse. A send notifies native listeners first, then document listeners, and passes along
 * whether any native listener was found. This means an unregistered-event error is sent only when
 * neither side has listeners. The native map is a plain HashMap guarded by synchronizing on
 * itself; the document map is concurrent and used without locks.
 */
package app.webview.host;

import android.text.TextUtils;

import app.bridge.core.BridgeResponder;
import app.bridge.core.ResultFactory;
import app.json.FastJsonUtils;
import app.webview.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {
    /**
     * Instance key, then event name, then the listeners in registration order.
     */
    public ConcurrentHashMap<String, Map<String, CopyOnWriteArrayList<BridgeResponder>>> documentEvents;
    /**
     * Same shape as documentEvents, but every access to the outer map here happens inside
     * synchronized (nativeEvents).
     */
    public HashMap<String, Map<String, CopyOnWriteArrayList<ResultCallback>>> nativeEvents;

    public EventManager() {
        this.documentEvents = new ConcurrentHashMap<>();
        this.nativeEvents = new HashMap<>();
    }

    /**
     * Single shared instance, created when Holder is first loaded; the public constructor still
     * allows separate managers.
     */
    public static EventManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * nativeHandled true means native listeners already took the event, so an empty document list is not
     * reported as unregistered. Each null entry sends the responder one failure message.
     */
    private void dispatchToDocumentListeners(String name, Object data, BridgeResponder responder, boolean nativeHandled, List<BridgeResponder> list) {
        if (!list.isEmpty()) {
            for (BridgeResponder listener : list) {
                if (listener != null) {
                    listener.sendResult(data);
                } else if (responder != null) {
                    responder.sendResult(ResultFactory.newErrorMessage("call " + name + "event fail"));
                }
            }
        } else if (!nativeHandled && responder != null) {
            responder.sendResult(ResultFactory.newErrorMessage("事件未注册"));
        }
    }

    /**
     * With no native listeners nothing is sent here; the document side reports "事件未注册" (event
     * not registered) when it has no listeners either.
     */
    private void dispatchToNativeListeners(String name, Object data, BridgeResponder responder, List<ResultCallback> list) {
        if (!list.isEmpty()) {
            for (ResultCallback callback : list) {
                if (callback != null) {
                    callback.onResponse(data);
                } else if (responder != null) {
                    responder.sendResult(ResultFactory.newErrorMessage("call " + name + "event fail"));
                }
            }
        }
    }

    public void clear() {
        this.documentEvents.clear();
        synchronized (this.nativeEvents) {
            this.nativeEvents.clear();
        }
    }

    /**
     * False both for an unknown key and for a known key without this name.
     */
    public boolean hasDocumentEvent(String key, String name) {
        return this.documentEvents.get(key) != null && this.documentEvents.get(key).containsKey(name);
    }

    public boolean hasNativeEvent(String key, String name) {
        synchronized (this.nativeEvents) {
            return this.nativeEvents.get(key) != null && this.nativeEvents.get(key).containsKey(name);
        }
    }

    /**
     * Listeners are appended, so a responder registered twice is called twice for each event.
     */
    public void registerEvent(String key, String name, BridgeResponder responder) {
        Logger2.log("H5EventManager >>> registerEvent >>> instanceId = %s, eventName = %s", key, name);
        if (hasDocumentEvent(key, name)) {
            this.documentEvents.get(key).get(name).add(responder);
            return;
        }
        // Creates the per-instance map on first use.
        if (this.documentEvents.get(key) == null) {
            this.documentEvents.put(key, new ConcurrentHashMap<>());
        }

        CopyOnWriteArrayList<BridgeResponder> list = new CopyOnWriteArrayList<>();
        list.add(responder);
        this.documentEvents.get(key).put(name, list);
    }

    public void registerNativeEvent(String key, String name, ResultCallback callback) {
        Logger2.log("H5EventManager >>> registerNativeEvent >>> instanceId = %s, eventName = %s", key, name);
        synchronized (this.nativeEvents) {
            if (hasNativeEvent(key, name)) {
                this.nativeEvents.get(key).get(name).add(callback);
                return;
            }

            if (this.nativeEvents.get(key) == null) {
                this.nativeEvents.put(key, new ConcurrentHashMap<>());
            }

            CopyOnWriteArrayList<ResultCallback> list = new CopyOnWriteArrayList<>();
            list.add(callback);
            this.nativeEvents.get(key).put(name, list);
        }
    }

    /**
     * Drops only the document listeners of the key; native listeners need removeNativeInstance.
     */
    public void removeInstance(String key) {
        this.documentEvents.remove(key);
    }

    /**
     * Removes every listener under the name and sends no reply.
     */
    public void removeEvent(String key, String name) {
        if (hasDocumentEvent(key, name)) {
            this.documentEvents.get(key).remove(name);
        }
    }

    /**
     * Removes every listener under the name, not just this responder, which only receives the
     * outcome: success, or "<name> not exists" when nothing was registered.
     */
    public void unregisterEvent(String key, String name, BridgeResponder responder) {
        if (hasDocumentEvent(key, name)) {
            this.documentEvents.get(key).remove(name);
            if (responder != null) {
                responder.sendResult(ResultFactory.newSuccess());
                return;
            }
            return;
        }
        if (responder != null) {
            responder.sendResult(ResultFactory.newErrorMessage(name + " not exists"));
        }
    }

    public void removeNativeInstance(String key) {
        synchronized (this.nativeEvents) {
            this.nativeEvents.remove(key);
        }
    }

    public void removeNativeEvent(String key, String name) {
        synchronized (this.nativeEvents) {
            if (hasNativeEvent(key, name)) {
                this.nativeEvents.get(key).remove(name);
            }
        }
    }

    /**
     * Sends a new empty Object as data, so listeners never get null from this path.
     */
    public void sendEvent(String name) {
        sendEventWithData(name, new Object());
    }

    public void sendEventWithData(String name, Object data) {
        sendEventWithCallback(name, data, null);
    }

    /**
     * Broadcast: listeners under this name in every instance receive the data. With no listeners
     * anywhere and a responder given, the responder gets "事件未注册" once, from the document side.
     */
    public void sendEventWithCallback(String name, Object data, BridgeResponder responder) {
        Logger2.log("sendEvent >>> eventName >>> eventName = %s, data = %s", name, FastJsonUtils.toJson(data));

        // An empty, non-null name still goes on to dispatch after this error reply.
        if (TextUtils.isEmpty(name) && responder != null) {
            responder.sendResult(ResultFactory.newErrorMessage("事件名为空"));
        }
        // TextUtils.isEmpty treats null as empty, so a responder has already received the
        // empty-name error before this return.
        if (name == null) {
            return;
        }

        // Native listeners run first, and their result decides whether an empty document list is
        // reported.
        boolean notify = notifyNativeListeners(name, data, responder);
        List<BridgeResponder> list = new ArrayList<>();
        // Example: instances "a" and "b" each registered one responder for "login" and there is no
        // native listener; the list gathers both responders, notify is false, and each responder
        // receives data.
        for (String instanceId : this.documentEvents.keySet()) {
            if (this.documentEvents.get(instanceId).containsKey(name)) {
                list.addAll(this.documentEvents.get(instanceId).get(name));
            }
        }

        dispatchToDocumentListeners(name, data, responder, notify, list);
    }

    public void sendInstanceEvent(String key, String name) {
        sendInstanceEventWithData(key, name, new Object());
    }

    public void sendInstanceEventWithData(String key, String name, Object data) {
        sendInstanceEventWithCallback(key, name, data, null);
    }

    /**
     * Same flow as sendEventWithCallback, but only listeners under this one key are reached.
     */
    public void sendInstanceEventWithCallback(String key, String name, Object data, BridgeResponder responder) {
        Logger2.log("sendEvent >>> eventName >>> instanceId = %s, eventName = %s, data = %s", key, name, FastJsonUtils.toJson(data));
        if (TextUtils.isEmpty(name) && responder != null) {
            responder.sendResult(ResultFactory.newErrorMessage("事件名为空"));
        }
        if (name == null) {
            return;
        }

        boolean notify = notifyNativeInstanceListeners(key, name, data, responder);
        List<BridgeResponder> list = new ArrayList<>();
        if (hasDocumentEvent(key, name)) {
            list.addAll(this.documentEvents.get(key).get(name));
        }

        dispatchToDocumentListeners(name, data, responder, notify, list);
    }

    /**
     * Collects the callbacks while holding the lock and calls them after releasing it, so no
     * callback runs under the lock.
     */
    public boolean notifyNativeListeners(String name, Object data, BridgeResponder responder) {
        List<ResultCallback> list = new ArrayList<>();

        synchronized (this.nativeEvents) {
            for (String instanceId : this.nativeEvents.keySet()) {
                if (this.nativeEvents.get(instanceId).containsKey(name)) {
                    list.addAll(this.nativeEvents.get(instanceId).get(name));
                }
            }
        }

        dispatchToNativeListeners(name, data, responder, list);
        // True whenever the gathered list is non-empty, even if every entry was null and only
        // produced failure replies.
        return !list.isEmpty();
    }

    public boolean notifyNativeInstanceListeners(String key, String name, Object data, BridgeResponder responder) {
        List<ResultCallback> list = new ArrayList<>();
        synchronized (this.nativeEvents) {
            if (hasNativeEvent(key, name)) {
                list.addAll(this.nativeEvents.get(key).get(name));
            }
        }
        dispatchToNativeListeners(name, data, responder, list);
        return !list.isEmpty();
    }

    /**
     * Loaded on the first getInstance call, which creates INSTANCE exactly once.
     */
    public static class Holder {
        public static EventManager INSTANCE;

        static {
            INSTANCE = new EventManager();
        }
    }
}
