/*
 * Adapts X5 web chrome events to the page's WebViewClientDelegate. Progress, titles, custom views
 * and file choosers are forwarded to the delegate, and JavaScript prompts carry bridge calls into
 * JsBridge. Pop-up windows and geolocation requests are handled here. Most overrides use the
 * delegate given to the constructor, so it must not be null.
 */
package app.webview;

import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.view.X5WebView;

import java.net.URLDecoder;

import app.bridge.core.JsBridge;
import app.webview.host.WebViewClientDelegate;
import app.webview.log.Logger2;

public class WebChromeHandler extends WebChromeClient {

    private WebViewClientDelegate pageCallback;

    public WebChromeHandler(WebViewClientDelegate pageCallback) {
        this.pageCallback = pageCallback;
    }

    /**
     * Public hook for file chooser requests that carry no capture value, forwarded to the
     * delegate's chooser.
     */
    public void openUploadChooser(ValueCallback uploadMsg, String acceptType) {
        pageCallback.getFileChooserCallback().openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean b, boolean b1, Message message) {

        // The new view only catches the pop-up: its first navigation is reported through
        // onPageCommit with the opening view and then refused, so the new view itself never loads
        // a page.
        WebView newWebView = new X5WebView(webView.getContext());

        newWebView.setWebViewClient(new WebPageClient(pageCallback) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                pageCallback.onPageCommit(webView, url);
                return true;
            }
        });

        // The window-creation message carries a WebViewTransport. The new view must be set on it
        // and the message sent, and returning true tells the engine that a window was provided.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
        transport.setWebView(newWebView);
        message.sendToTarget();

        return true;

    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback geolocationPermissionsCallback) {
        // The user decides; closing the dialog without a button denies.
        new AlertDialog.Builder(pageCallback.getHost().getActivityCompact())
                .setMessage(origin + " 请求获取您的位置信息")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> geolocationPermissionsCallback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> geolocationPermissionsCallback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> geolocationPermissionsCallback.invoke(origin, false, false))
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, geolocationPermissionsCallback);
    }

    @Override
    public void onHideCustomView() {
        Logger2.log("onHideCustomView");
        pageCallback.onHideCustomView();
    }

    /**
     * Page scripts call the bridge through prompt(). The message is logged URL-decoded, where
     * decode errors are only printed, but it is dispatched raw. The dispatch result becomes the
     * prompt's return value in JavaScript, and returning true stops the engine from showing a
     * prompt dialog.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        try {
            Logger2.logRaw("X5WebChromeClient: %s", URLDecoder.decode(message, "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String res = JsBridge.dispatch(pageCallback.getHost(), message, pageCallback.isCustomViewEnabled());
        jsPromptResult.confirm(res);
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        pageCallback.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Reports the title together with the view's current URL.
        pageCallback.onReceivedTitle(webView.getUrl(), title);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        Logger2.log("onShowCustomView");
        pageCallback.onShowCustomView(view, customViewCallback);
    }

    /**
     * Returning true means the app has taken the callback and must later call it with the chosen
     * URIs or null; otherwise the page cannot start another file chooser.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        pageCallback.getFileChooserCallback().showFileChooser(webView, valueCallback, fileChooserParams);
        return true;
    }

    /**
     * Older-engine entry point for file inputs; passes the accept type and capture hint to the
     * delegate.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        pageCallback.getFileChooserCallback().openFileChooserWithCapture(valueCallback, acceptType, capture);
    }

    /**
     * Variant that also passes the screen orientation the page requests for its full-screen view.
     */
    @Override
    public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
        Logger2.log("onShowCustomView >>> requestedOrientation = %d", requestedOrientation);
        pageCallback.onShowCustomView(view, requestedOrientation, callback);
    }

}
