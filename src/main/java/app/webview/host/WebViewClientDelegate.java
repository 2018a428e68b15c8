/*
 * Lists the callbacks and accessors a web client offers a WebViewHost. These cover the page
 * lifecycle (start, commit, finish, progress), URL routing and request interception, error, title
 * and SSL notices, full-screen custom views, and access to history and the file chooser. WebClient
 * implements it, driving the host's UI from these calls and then forwarding them to a
 * WebViewListener.
 */
package app.webview.host;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.LinkedList;

public interface WebViewClientDelegate {

    void onPageCommit(WebView webView, String url);

    FileChooserCallback getFileChooserCallback();

    void onPageStarted(WebView webView, String url, Bitmap bitmap);

    /**
     * In WebClient this is the live list of visited URLs, so changes made through it reach the
     * client.
     */
    LinkedList<String> getHistory();

    void onPageFinished(WebView webView, String url);

    void onReceivedError(WebView webView, String url, int errorCode, String description);

    WebResourceResponse shouldInterceptUrl(WebView webView, String url);

    void onReceivedTitle(String url, String title);

    void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError);

    /**
     * WebClient answers by matching a fixed set of image file extensions at the end of the URL.
     */
    boolean isMediaUrl(String url);

    boolean shouldOverrideUrlLoading(WebView webView, final String url);

    WebViewHost getHost();

    void setCustomViewEnabled(boolean enabled);

    void onProgressChanged(WebView webView, int newProgress);

    WebResourceResponse shouldInterceptWebRequest(WebView webView, WebResourceRequest webResourceRequest);

    void onHideCustomView();

    void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback);

    void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

    boolean isCustomViewEnabled();
}
