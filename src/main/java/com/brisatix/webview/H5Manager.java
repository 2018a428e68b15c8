package com.brisatix.webview;

import android.text.TextUtils;

import java.util.regex.Pattern;

import app.bridge.NotificationCenter;
import app.bridge.core.JsBridge;
import app.config2.DomainUtils;

/**
 * H5 container facade: which pages may call the sensitive bridge methods, and notifications
 * between native code and H5 pages.
 */
public class H5Manager {

    /** Bridge methods that hand out the user's identity, tokens or payments. */
    private static final Pattern SENSITIVE_METHOD = Pattern.compile("(?i).*(token|user|merchant|login|logout|pay|cipher|password).*");

    /** Local pages and the app's configured domains may call every bridge method. */
    public static boolean isValidDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("file:///android_asset/")) {
            return true;
        }
        return DomainUtils.isAllowedDomain(url);
    }

    public static boolean needCheckDomain(String methodName) {
        return methodName != null && SENSITIVE_METHOD.matcher(methodName).matches();
    }

    public static boolean hasNotificationObserver(String instanceId, String name) {
        return NotificationCenter.getInstance().hasListener(instanceId, name);
    }

    public static void postNotification(String name, Object data) {
        NotificationCenter.getInstance().postNotificationWithData(name, data == null ? new Object() : data);
    }

    /** Drops every page listener and manually registered bridge handler (on leaving the main page). */
    public static void release() {
        NotificationCenter.getInstance().clear();
        JsBridge.clearAsyncHandlers();
    }
}
