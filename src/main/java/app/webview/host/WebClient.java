/*
 * Handles the X5 WebView's page callbacks for a WebViewHost. It drives the progress bar, the error
 * page and the close button, decides which URLs leave the WebView, and forwards each event to an
 * optional WebViewListener after its own work. onPageStarted starts a 20-second timer that
 * onPageFinished cancels. If the timer fires, the page becomes about:blank and the timeout error
 * is shown; the start, finish, title and override handlers skip about:blank, so that load changes
 * nothing else. Visited URLs build up in history, and the JS bridge is injected after each
 * finished load.
 */
package app.webview.host;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.R;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.device.NetworkUtils;
import app.bridge.core.JsBridge;
import app.webview.WebViewListener;
import app.webview.intercept.UrlInterceptor;
import app.webview.js.ExternalAppLauncher;
import app.webview.log.Logger2;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class WebClient implements WebViewClientDelegate {

    public final String TAG = WebClient.class.getSimpleName();
    /**
     * Extensions tested by isMediaUrl against the lower-cased URL.
     */
    public String[] IMAGE_EXTENSIONS = {".bmp", ".dib", ".gif", ".jfif", ".jpe", ".jpeg", ".jpg", ".png", ".tif", ".tiff"};
    public WebViewHost host;
    public UrlInterceptor urlInterceptor;
    public WebViewListener webViewListener;
    /**
     * Set true by the first finished non-blank load and never reset by this class.
     */
    public boolean pageLoaded;
    /**
     * Pending timeout from startLoadTimeout; replaced on each start and disposed on finish or on a
     * new start.
     */
    public Disposable timerSubscription;
    public FileChooserCallback fileChooserCallback;
    /**
     * Visited URLs in load order, without consecutive repeats; nothing in this class removes
     * entries.
     */
    public LinkedList<String> history = new LinkedList<>();
    /**
     * Load timeout in milliseconds for startLoadTimeout: 20000 gives 20 seconds.
     */
    public int timeoutMs = 20000;
    /**
     * Only reported by isCustomViewEnabled; the onShowCustomView handlers here forward without
     * checking it.
     */
    public boolean customViewEnabled = false;

    public WebClient(WebViewHost host) {
        this.host = host;
        this.fileChooserCallback = new FileChooserHandler(host);
    }

    /**
     * Skips a URL equal to the last entry. Loading A, A, B stores [A, B]; loading A, B, A stores
     * all three.
     */
    private void addHistory(String url) {
        if (history.isEmpty() || !history.getLast().equals(url)){
            history.add(url);
        }
    }

    /**
     * Does nothing when there is no timer or it has already been disposed.
     */
    private void cancelTimeout() {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
    }

    /**
     * Returns true when the URL must not load in the WebView, after handing it to
     * ExternalAppLauncher. An interceptor match goes out even for a web URL. Otherwise, URLs
     * accepted by NetworkUtils.isWebUrl stay in the WebView and any other URL goes out, in both
     * branches alike.
     */
    private boolean shouldOpenExternally(String url) {
        if (urlInterceptor != null) {
            if (urlInterceptor.shouldOverrideUrl(host.getWebView(), url)) {
                ExternalAppLauncher.openExternalApp(host.getContext(), url);
                return true;
            }
            if (NetworkUtils.isWebUrl(url)) return false;
            ExternalAppLauncher.openExternalApp(host.getContext(), url);
            return true;
        } else {
            if (NetworkUtils.isWebUrl(url)) return false;
            ExternalAppLauncher.openExternalApp(host.getContext(), url);
            return true;
        }
    }

    /**
     * Cancels any earlier timer first, so only one timeout is live. When it fires on the main
     * thread, progress resets to 0, target (which must be a WebView) loads about:blank, and the
     * timeout error layout is shown. onPageStarted ignores about:blank, so this load neither
     * restarts the timer nor hides that layout.
     */
    private void startLoadTimeout(final View target) {
        cancelTimeout();
        timerSubscription = Observable.timer(timeoutMs, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        host.setProgressValue(0);
                        ((WebView) target).loadUrl("about:blank");
                        host.getPageControl().getToolBar2().setBarColor(ErrorPage.ERROR_TIMEOUT);
                    }
                });
    }

    /**
     * Only reports the URL to the listener as onNewWindowUrl.
     */
    public void onPageCommit(WebView webView, String url) {
        if (this.webViewListener != null) {
            this.webViewListener.onNewWindowUrl(webView, url);
        }
    }

    public FileChooserCallback getFileChooserCallback() {
        return fileChooserCallback;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        Logger2.log("onPageStarted >>> url = %s", url);
        if ("about:blank".equals(url)) {
            return;
        }
        // Hides any earlier error layout so the new load shows the page container.
        host.getPageControl().getToolBar2().hideBar();
        host.showProgress();
        // Each non-blank start restarts the timer.
        startLoadTimeout(webView);
        if (this.webViewListener != null) {
            this.webViewListener.onPageStart(webView, url, bitmap);
        }
        addHistory(url);
    }

    /**
     * Returns the live list, the same object getPageStack returns.
     */
    public LinkedList<String> getHistory() {
        return history;
    }

    /** The urls loaded in this web view since the last loadPage, oldest first. */
    public LinkedList<String> getPageStack() {
        return history;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger2.log("onPageFinished >>> url = %s", url);
        if ("about:blank".equals(url)) {
            return;
        }
        // The bridge is injected again on every finished non-blank page, because each load
        // replaces the page's script context.
        JsBridge.injectBridge(getHost().getWebView());
        this.pageLoaded = true;
        cancelTimeout();
        host.hideProgress();
        // The close button shows only while the WebView has back history.
        if (host.getWebView().canGoBack()) {
            host.getPageControl().getTitleBar().showCloseButton();
        } else {
            host.getPageControl().getTitleBar().hideCloseButton();
        }
        if (this.webViewListener != null) {
            this.webViewListener.onUrlLoad(webView, url);
        }
        // A null webView skips only this final visibility step; the earlier steps use
        // host.getWebView().
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedError(WebView webView, String url, int errorCode, String description) {
        Logger2.log("onReceivedError >>> url = %s, errorCode = %d, errorDescription = %s", url, errorCode, description);
        // A missing favicon is ignored entirely: no error page, no progress change and no listener
        // call.
        if (url.endsWith("favicon.ico") && errorCode == 404) {
            return;
        }
        // Replaced when description occurs inside that literal, e.g. "net::<unknown>" or an empty
        // string.
        if ("net::net::<unknown>".contains(description)) {
            description = "找不到该网站";
        }
        if (url.equals(host.getH5Bean().pageUrl) || url.equals(host.getH5Bean().pageUrl + "/")) {
            host.getPageControl().getToolBar2().setBarColor(ErrorPage.ERROR_PAGE);
            host.getPageControl().getTitleBar().setTitleRes(R.string.status_network_error);
            host.getPageControl().getTitleBar().show();
        }
        host.hideProgress();
        if (this.webViewListener != null) {
            this.webViewListener.onReceivedError(webView, url, errorCode, description);
        }
    }

    /**
     * A null return lets the WebView load the URL itself.
     */
    public WebResourceResponse shouldInterceptUrl(WebView webView, String url) {
        Logger2.log("shouldInterceptRequest >>> requestUrl = %s", url);
        if (this.webViewListener != null) {
            return this.webViewListener.shouldInterceptUrl(webView, url);
        }
        return null;
    }

    @Override
    public void onReceivedTitle(String url, String title) {
        Logger2.log("onReceivedTitle >>> url = %s, title = %s", url, title);
        // Filters titles shaped like a host and path, such as "m.site.com/p": two to four dotted
        // parts, an optional port, then a slash and a word character. Such titles neither set the
        // hint nor reach the listener.
        Pattern pattern = Pattern.compile("(\\w+\\.){2,4}\\w+(\\:\\d{1,9})?\\/\\w");
        if (!"about:blank".equals(url) && !pattern.matcher(title).find()) {
            // The hint also skips empty titles and titles ending with the URL, but the listener
            // still receives those.
            if (!TextUtils.isEmpty(title) && !title.endsWith(url)) {
                host.getPageControl().getTitleBar().setHint(title);
            }
            if (this.webViewListener != null) {
                this.webViewListener.onTitleReceived(url, title);
            }
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        Logger2.log("onReceivedSslError >>> error = %s", sslError.getPrimaryError());
        // The load is cancelled before the listener is told, so the listener receives an
        // already-cancelled handler.
        sslErrorHandler.cancel();
        if (this.webViewListener != null) {
            this.webViewListener.onSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Lower-cases url and tests each extension as a suffix: "a/B.JPG" gives true, while
     * "a/b.png?x=1" gives false because of the query.
     */
    public boolean isMediaUrl(String url) {
        String[] arr = IMAGE_EXTENSIONS;
        int length = arr.length;
        for (int i = 0; i < length; i++) {
            String ext = arr[i];
            if (url.toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Logger2.log("shouldOverrideUrlLoading >>> url = %s", url);
        // about:blank always stays in the WebView and is never passed to the listener.
        if ("about:blank".equals(url)) {
            return false;
        }
        if (this.webViewListener != null) {
            // A listener returning true claims the URL; otherwise routing falls to
            // shouldOpenExternally, the same as with no listener.
            if (this.webViewListener.shouldOverrideUrl(webView, url)) {
                return true;
            }
            return shouldOpenExternally(url);
        }
        return shouldOpenExternally(url);
    }

    public WebViewHost getHost() {
        return this.host;
    }

    public WebViewListener getWebViewListener() {
        return this.webViewListener;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    @Override
    public boolean isCustomViewEnabled() {
        return customViewEnabled;
    }

    public void setCustomViewEnabled(boolean enable) {
        this.customViewEnabled = enable;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        Logger2.log("onProgressChanged >>> newProgress = %s", newProgress);
        host.setProgressValue(newProgress);
        if (newProgress == 100) {
            // At 100, the background is hidden through post, so the hide runs after this callback
            // rather than inside it.
            webView.post(new Runnable() {

                @Override
                public void run() {
                    getHost().getBackground().setVisibility(View.GONE);
                }
            });
        }
        if (this.webViewListener != null) {
            this.webViewListener.onProgress(webView, newProgress);
        }
    }

    /**
     * Forwards request-object interception; a null return lets the WebView load the resource
     * itself.
     */
    public WebResourceResponse shouldInterceptWebRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (this.webViewListener != null) {
            return this.webViewListener.shouldInterceptRequest(webView, webResourceRequest);
        }
        return null;
    }

    @Override
    public void onHideCustomView() {
        host.getPageControl().getCustomViewHost().onHideCustomView();
    }

    @Override
    public void onShowCustomView(android.view.View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        host.getPageControl().getCustomViewHost().onShowCustomView(view, customViewCallback);
    }

    @Override
    public void onShowCustomView(android.view.View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // The requested orientation is dropped; both overloads show the view the same way.
        host.getPageControl().getCustomViewHost().onShowCustomView(view, customViewCallback);
    }
}
