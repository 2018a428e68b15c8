package com.brisatix.weex;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.weex.container.WeexModuleAdapter;
import weex.log.LogRouter;
import weex.resource.WeexUrl;

/**
 * Process-wide Weex bookkeeping: the adapter classes whose static {@code @JSMethod} methods scripts
 * may call (through {@link WeexModuleAdapter}), tasks that wait for the engine, and the devtool
 * (remote debug) switch.
 */
public final class WeexManager {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final Set<Class<?>> ADAPTERS = new LinkedHashSet<>();
    private static final List<Runnable> PENDING = new ArrayList<>();

    /** Proxy URL of the devtool server while remote debugging is on, else null. */
    public static String devtoolUrl;

    private WeexManager() {
    }

    /**
     * Adds an adapter class. Each class is scanned once; a method name already registered by an
     * earlier adapter keeps its first owner.
     */
    public static synchronized void registerAdapter(Class<?> adapterClass) {
        if (adapterClass == null || !ADAPTERS.add(adapterClass)) {
            return;
        }
        WeexModuleAdapter.methodCache.putAll(WeexModuleAdapter.scanJsMethods(adapterClass));
    }

    /**
     * Runs the task on the main thread once the Weex engine is initialized; until then it is kept
     * and run by {@link #preload()}.
     */
    public static void post(Runnable task) {
        if (task == null) {
            return;
        }
        if (WXSDKEngine.isInitialized()) {
            MAIN_HANDLER.post(task);
        } else {
            synchronized (PENDING) {
                PENDING.add(task);
            }
        }
    }

    /**
     * Called when a page that may open Weex content becomes visible: once the engine is ready,
     * the tasks waiting for it are run.
     */
    public static void preload() {
        if (!WXSDKEngine.isInitialized()) {
            return;
        }
        List<Runnable> tasks;
        synchronized (PENDING) {
            tasks = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Runnable task : tasks) {
            MAIN_HANDLER.post(task);
        }
    }

    /**
     * Turns on remote debugging against the devtool server named by the url's
     * {@code _wx_devtool} parameter; pages rendered afterwards are posted through {@link #post}.
     */
    public static void openDevtool(WeexUrl url) {
        if (url == null) {
            return;
        }
        String proxy = url.getDevtoolValue();
        if (TextUtils.isEmpty(proxy)) {
            LogRouter.log("WeexManager >>> devtool url without %s", WeexUrl.DEVTOOL_KEY);
            return;
        }
        devtoolUrl = proxy;
        WXEnvironment.sRemoteDebugMode = true;
        LogRouter.log("WeexManager >>> devtool opened: %s", proxy);
    }

    /**
     * Drops waiting tasks and leaves remote debugging, when the main screen goes away. Registered
     * adapters stay, as they are static code.
     */
    public static void release() {
        synchronized (PENDING) {
            PENDING.clear();
        }
        MAIN_HANDLER.removeCallbacksAndMessages(null);
        devtoolUrl = null;
        WXEnvironment.sRemoteDebugMode = false;
    }
}
