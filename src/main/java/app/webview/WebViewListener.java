/*
 * Declares callbacks that a web page host implements to follow URL loads, progress, titles, errors
 * and new-window URLs. Through them the host can also override navigation or intercept resource
 * loads, by URL or by the full request.
 */
package app.webview;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface WebViewListener {

    void onUrlLoad(WebView webView, String url);

    void onProgress(WebView webView, int progress);

    boolean shouldOverrideUrl(WebView webView, String url);

    void onSslError(WebView webView, SslErrorHandler handler, SslError error);

    WebResourceResponse shouldInterceptUrl(WebView webView, String url);

    void onReceivedError(WebView webView, String failingUrl, int errLevel, String errMsg);

    void onPageStart(WebView view, String url, Bitmap icon);

    void onTitleReceived(String url, String title);

    void onNewWindowUrl(WebView webView, String targetUrl);

    /**
     * Request-based counterpart of shouldInterceptUrl; it receives the whole request instead of
     * only its URL.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, com.tencent.smtt.export.external.interfaces.WebResourceRequest request);
}
