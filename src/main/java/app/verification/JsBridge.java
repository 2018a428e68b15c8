/*
 * Runs script in a WebView from any thread by posting the work to the main looper, where WebView
 * calls must be made. evaluateJs uses evaluateJavascript on API 19 and up, discarding the result,
 * and falls back to loadUrl below that; loadJs always uses loadUrl. Both return whether the post
 * was queued, not whether the script ran.
 */
package app.verification;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class JsBridge {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean evaluateJs(final WebView webView, final String script) {
        return mainHandler.post(new Runnable() {
            @Override
            public void run() {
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

    public static boolean loadJs(final WebView webView, final String script){
        return  mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
                SensorsDataAutoTrackHelper.loadUrl2(webView, script);
            }
        });
    }
}
