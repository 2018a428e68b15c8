/*
 * Hook that decides, per WebView and url, whether to override the url's loading.
 */
package app.webview.intercept;

import com.tencent.smtt.sdk.WebView;

public interface UrlInterceptor {
    boolean shouldOverrideUrl(WebView view, String url);
}
