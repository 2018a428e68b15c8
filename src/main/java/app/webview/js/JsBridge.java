/*
 * Static helpers that run script or load urls in an X5 WebView on the main thread through one
 * shared main-looper Handler. They also build a script that fires a DOM event carrying JSON data.
 * The boolean returned by the posting methods says only whether the runnable was queued, not
 * whether it ran.
 */
package app.webview.js;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import common.json.HttpRequestBuilder;

public class JsBridge {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge() {
    }

    public static boolean evaluateOnMainThread(final WebView webView, final String script) {
        return mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // From KitKat on, the script runs through evaluateJavascript with its result
                // ignored; older versions hand the script to loadUrl.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(script, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                } else {
                    webView.loadUrl(script);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, script);
                }

            }
        });
    }

    /**
     * eventName is spliced raw into a single-quoted JS string, so it must not contain a quote;
     * data is serialized with HttpRequestBuilder.toJson. For "ready" the script calls
     * initEvent('ready', true, true), making the event bubble and cancelable.
     */
    public static String buildDispatchScript(String eventName, Object data) {
        return "var ev = document.createEvent('Events');ev.initEvent('" + eventName + "', true, true);ev['data']=" + (new HttpRequestBuilder()).toJson(data) + ";document.dispatchEvent(ev);";
    }

    public static boolean loadUrlOnMainThread(final WebView webView, final String url) {
        return mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
        });
    }
}
