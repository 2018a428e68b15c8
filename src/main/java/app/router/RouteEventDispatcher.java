package app.router;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.route.RouteError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * RouteEventDispatcher<br/>
 * 回调事件分发中心
 */

public class RouteEventDispatcher {

    /**
     * 回调组
     */
    public HashMap<String, Map<String, RouteCallback>> callbackGroups = new HashMap<>();
    /**
     * Copy-on-write: dispatch iterates a snapshot, so listeners may add or remove themselves
     * mid-dispatch. Adding the same listener twice keeps one copy.
     */
    public final CopyOnWriteArraySet<ActivityResultListener> activityResultListeners = new CopyOnWriteArraySet<>();

    /**
     * Singleton instance
     */
    public static class SingletonHolder {
        /**
         * Created on the first getInstance call through holder-class loading.
         */
        public static RouteEventDispatcher INSTANCE = new RouteEventDispatcher();
    }

    public static RouteEventDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 注册 Activity 结果监听器
     *
     * @param listener
     */
    public void addActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    /**
     * 组中添加回调
     *
     * @param group    组名
     * @param key      回调监听KEY
     * @param callback 路由回调
     */
    public void addCallback(String group, String key, RouteCallback callback) {
        // A group's map is created on first use, and a repeated key replaces the earlier callback.
        // The map is a ConcurrentHashMap, so a null key or callback throws NullPointerException.
        Map<String, RouteCallback> callbackMap = callbackGroups.get(group);
        if (callbackMap == null) {
            callbackMap = new ConcurrentHashMap<>();
            callbackGroups.put(group, callbackMap);
        }
        callbackMap.put(key, callback);
    }

    /**
     * 是否存在当前Group
     *
     * @param group
     * @return
     */
    public boolean hasGroup(String group) {
        return callbackGroups.containsKey(group);
    }

    /**
     * 是否存在回调
     *
     * @param group 组名
     * @param key
     * @return
     */
    public boolean hasCallback(String group, String key) {
        // For an existing group, a null key throws NullPointerException.
        return callbackGroups.get(group) != null && callbackGroups.get(group).containsKey(key);
    }

    /**
     * 消费掉 Activity 结果返回的事件
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public boolean dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        boolean ret = false;
        // Stops at the first listener that returns true. A RuntimeException from one listener is
        // printed and the next is tried. Returns false when none consume the result.
        for (ActivityResultListener listener : activityResultListeners) {
            try {
                if (listener.onActivityResult(activity, requestCode, resultCode, data)) {
                    ret = true;
                    break;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 向回调父类传入错误信息
     *
     * @param group 组名
     * @param key   回调监听KEY
     * @param error
     */
    public void dispatchError(String group, String key, RouteError error) {
        if (hasCallback(group, key)) {
            RouteCallback callback = callbackGroups.get(group).get(key);
            if (callback != null) {
                callback.onError(error);
            }
        }
    }

    /**
     * 分发没有返回数据的事件
     *
     * @param key 回调KEY，以该KEY寻找回调器进行数据传输
     */
    public void dispatchEvent(String key) {
        // The data is a bare Object, so callbacks reached here must accept any Object.
        dispatchEventWithData(key, new Object());
    }

    /**
     * 分发带有返回数据的事件
     *
     * @param key  回调KEY，以该KEY寻找回调器进行数据传输
     * @param data 返回数据
     */
    public void dispatchEventWithData(String key, Object data) {
        // Every group holding key receives the data. Callbacks must not add or remove groups
        // during this loop, or the HashMap iterator throws ConcurrentModificationException.
        for (String group : callbackGroups.keySet()) {
            if (callbackGroups.get(group).containsKey(key)) {
                respondWithData(group, key, data);
            }
        }

    }

    /**
     * 向回调父类传入无返回数据的处理结果
     *
     * @param group 组名
     * @param key   回调监听KEY
     */
    public void respond(String group, String key) {
        respondWithData(group, key, new Object());
    }

    /**
     * 向回调父类传入有返回数据的处理结果
     *
     * @param group 组名
     * @param key   回调监听KEY
     * @param data  返回数据
     */
    public void respondWithData(String group, String key, Object data) {
        if (hasCallback(group, key)) {
            RouteCallback callback = callbackGroups.get(group).get(key);
            if (callback != null) {
                callback.onResponse(data);
            }
        }
    }

    /**
     * 取消 Activity 结果监听器注册
     *
     * @param listener
     */
    public void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    /**
     * 通过组名移除回调组
     *
     * @param group 组名
     */
    public void removeGroup(String group) {
        if (callbackGroups.containsKey(group)) {
            // Drops every callback in the group at once.
            callbackGroups.remove(group);
        }
    }

    /**
     * 在组中移除回调
     *
     * @param group 组名
     * @param key   对应回调KEY
     */
    public void removeCallback(String group, String key) {
        if (hasCallback(group, key)) {
            callbackGroups.get(group).remove(key);
        }
    }
}
