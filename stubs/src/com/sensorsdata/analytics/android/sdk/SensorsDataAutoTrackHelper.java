// Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android:SensorsAnalyticsSDK). Analytics
// are not sent anywhere: events are dropped. The calls its Gradle plugin injected (web view loads) still do their
// real work.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Hooks the SensorsData plugin put into the app's code. Tracking hooks record nothing; the web view
 * hooks replace the call they stand for, so they load the page into the view they are given.
 */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
    }

    public static void trackViewOnClick(View view, boolean isFromUser) {
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void onFragmentViewCreated(Object fragment, View rootView, android.os.Bundle savedInstanceState) {
    }

    public static void loadUrl(View webView, String url) {
        invoke(webView, "loadUrl", new Class<?>[]{String.class}, url);
    }

    public static void loadUrl2(View webView, String url) {
        loadUrl(webView, url);
    }

    public static void loadUrl(View webView, String url, Map<String, String> additionalHttpHeaders) {
        invoke(webView, "loadUrl", new Class<?>[]{String.class, Map.class}, url, additionalHttpHeaders);
    }

    public static void loadUrl2(View webView, String url, Map<String, String> additionalHttpHeaders) {
        loadUrl(webView, url, additionalHttpHeaders);
    }

    public static void loadData(View webView, String data, String mimeType, String encoding) {
        invoke(webView, "loadData", new Class<?>[]{String.class, String.class, String.class}, data, mimeType, encoding);
    }

    public static void loadData2(View webView, String data, String mimeType, String encoding) {
        loadData(webView, data, mimeType, encoding);
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType,
                                           String encoding, String historyUrl) {
        invoke(webView, "loadDataWithBaseURL",
                new Class<?>[]{String.class, String.class, String.class, String.class, String.class},
                baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void loadDataWithBaseURL2(View webView, String baseUrl, String data, String mimeType,
                                            String encoding, String historyUrl) {
        loadDataWithBaseURL(webView, baseUrl, data, mimeType, encoding, historyUrl);
    }

    /** Calls the web view's own method (system WebView, X5 WebView or any view with that method). */
    private static void invoke(View webView, String name, Class<?>[] types, Object... args) {
        if (webView == null) {
            return;
        }
        if (webView instanceof android.webkit.WebView && "loadUrl".equals(name) && args.length == 1) {
            ((android.webkit.WebView) webView).loadUrl((String) args[0]);
            return;
        }
        try {
            Method m = webView.getClass().getMethod(name, types);
            m.invoke(webView, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(webView.getClass().getName() + " has no " + name, e);
        }
    }
}
