/*
 * Process-wide registry, reached through getInstance(), holding ActivityResultListeners and
 * string-keyed ResultListener2 callbacks. dispatchActivityResult offers an activity result to the
 * listeners in set order until one returns true. fireEvent, fireEventWithData and fireError
 * deliver to the callback stored under a key. Listeners live in a CopyOnWriteArraySet, so adding
 * or removing one while a dispatch iterates does not disturb that loop.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brisatix.app.model.BrisatixError;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import invoker.ResultListener2;

public class HostEventRegistry {

    public final CopyOnWriteArraySet<ActivityResultListener> listeners = new CopyOnWriteArraySet<ActivityResultListener>();
    /**
     * One callback per key; registering again under the same key replaces the earlier callback.
     */
    public HashMap<String, ResultListener2> callbacks;

    public static class InstanceHolder {
        public static HostEventRegistry INSTANCE = new HostEventRegistry();
    }

    public static HostEventRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public HostEventRegistry() {
        this.callbacks = new HashMap<String, ResultListener2>();
    }

    public void addListener(ActivityResultListener handler) {
        listeners.add(handler);
    }

    public void registerCallback(String key, ResultListener2 callback) {
        callbacks.put(key, callback);
    }

    public boolean hasCallback(String key) {
        return callbacks.containsKey(key);
    }

    public boolean dispatchActivityResult(Activity activity, int requestCode,
                                          int resultCode, Intent data) {
        boolean result = false;
        for (ActivityResultListener listener : listeners) {
            try {
                if (listener.onActivityResult(activity, requestCode, resultCode, data)) {
                    result = true;
                    break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void fireError(String key, BrisatixError errMsg) {
        if (!TextUtils.isEmpty(key) && hasCallback(key)) {
            callbacks.get(key).onError(errMsg);
        }
    }

    public void fireEvent(String key) {
        // Sends a new empty Object as the payload.
        fireEventWithData(key, new Object());
    }

    public void fireEventWithData(String key, Object data) {
        if (!TextUtils.isEmpty(key) && hasCallback(key)) {
            callbacks.get(key).onResponse(data);
        }
    }

    public void removeListener(ActivityResultListener handler) {
        listeners.remove(handler);
    }

    public void unregisterCallback(String key) {
        if (callbacks.containsKey(key)) {
            callbacks.remove(key);
        }
    }
}
