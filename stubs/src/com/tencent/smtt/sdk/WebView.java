// Stand-in for Tencent X5 (TBS) web view SDK (com.tencent.tbs:tbssdk), whose engine is native; here X5 runs on
// Android's own android.webkit WebView. Same API as the X5 type for the members this app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.util.Map;

/**
 * The X5 web view: like the real one a FrameLayout around the engine's view, which here is an
 * {@link android.webkit.WebView}. Loading, history, JavaScript and the clients all go to it.
 */
public class WebView extends FrameLayout {

    public static final String SCHEME_TEL = "tel:";
    public static final String SCHEME_MAILTO = "mailto:";
    public static final String SCHEME_GEO = "geo:0,0?q=";

    private android.webkit.WebView webView;
    private WebSettings settings;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner system web view is built from the context alone, so the attributes and style
        // passed here apply only to the outer frame.
        webView = new android.webkit.WebView(context);
        addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Like X5, links open inside the view until a client says otherwise.
        setWebViewClient(new WebViewClient());
    }

    /** The engine's view (the system web view). */
    public View getView() {
        return webView;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(webView.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getOriginalUrl() {
        return webView.getOriginalUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public int getProgress() {
        return webView.getProgress();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void destroy() {
        removeAllViews();
        webView.destroy();
    }

    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        webView.evaluateJavascript(script, resultCallback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public void setDownloadListener(final DownloadListener listener) {
        webView.setDownloadListener(listener == null ? null : listener::onDownloadStart);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        // The field is still null while the FrameLayout superclass constructor runs, so any call
        // made then reaches only the frame.
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enabled) {
        super.setHorizontalScrollBarEnabled(enabled);
        if (webView != null) {
            webView.setHorizontalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        if (webView != null) {
            webView.setBackgroundColor(color);
        }
    }

    /** Declared, as on X5, so the app's privacy aspect can wrap it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /** Declared, as on X5, so the app's privacy aspect can wrap it. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public WebViewClient getWebViewClient() {
        return webViewClient;
    }

    public WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    public void setWebViewClient(WebViewClient client) {
        // A null client is swapped for a default WebViewClient, so getWebViewClient never returns
        // null here. Links then keep loading inside the view, whereas android.webkit.WebView with
        // no client asks another app to handle them.
        this.webViewClient = client == null ? new WebViewClient() : client;
        webView.setWebViewClient(new SystemClient(this, webViewClient));
    }

    public void setWebChromeClient(WebChromeClient client) {
        this.webChromeClient = client;
        // A null client here reaches the system view as null, so its default chrome behaviour
        // applies, and getWebChromeClient then returns null.
        webView.setWebChromeClient(client == null ? null : new SystemChromeClient(this, client));
    }

    /** Hands a new window's web view back from onCreateWindow. */
    public class WebViewTransport {
        private WebView target;
        private android.webkit.WebView.WebViewTransport systemTransport;

        public WebViewTransport() {
        }

        public synchronized void setWebView(WebView webview) {
            target = webview;
            // systemTransport is set only when the system message carried Android's own transport.
            // The chosen X5 view's inner system view is then handed on, so the new window loads
            // into it.
            if (systemTransport != null) {
                systemTransport.setWebView(webview == null ? null : webview.webView);
            }
        }

        public synchronized WebView getWebView() {
            return target;
        }
    }

    // ---------------------------------------------------------------- system -> X5 adapters

    static WebResourceRequest request(final android.webkit.WebResourceRequest r) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return r.getUrl();
            }

            @Override
            public boolean isForMainFrame() {
                return r.isForMainFrame();
            }

            @Override
            public boolean isRedirect() {
                return r.isRedirect();
            }

            @Override
            public boolean hasGesture() {
                return r.hasGesture();
            }

            @Override
            public String getMethod() {
                return r.getMethod();
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return r.getRequestHeaders();
            }
        };
    }

    private static final class SystemClient extends android.webkit.WebViewClient {
        private final WebView x5;
        private final WebViewClient client;

        SystemClient(WebView x5, WebViewClient client) {
            this.x5 = x5;
            this.client = client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(x5, request(request));
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client.shouldOverrideUrlLoading(x5, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            client.onPageStarted(x5, url, favicon);
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            client.onPageFinished(x5, url);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            client.onPageCommitVisible(x5, url);
        }

        @Override
        public void onLoadResource(android.webkit.WebView view, String url) {
            client.onLoadResource(x5, url);
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView view, String url, boolean isReload) {
            client.doUpdateVisitedHistory(x5, url, isReload);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
            client.onReceivedError(x5, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                    final android.webkit.WebResourceError error) {
            client.onReceivedError(x5, request(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
            // As the system client does by default: the old form hears of main-frame errors.
            if (request.isForMainFrame()) {
                // String.valueOf turns a null description into the text "null" for the old
                // callback.
                client.onReceivedError(x5, error.getErrorCode(), String.valueOf(error.getDescription()),
                        request.getUrl().toString());
            }
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView view, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            client.onReceivedHttpError(x5, request(request), WebResourceResponse.of(errorResponse));
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView view,
                                                                         android.webkit.WebResourceRequest request) {
            return client.shouldInterceptRequest(x5, request(request));
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView view, final android.webkit.SslErrorHandler handler,
                                       final android.net.http.SslError error) {
            client.onReceivedSslError(x5, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new SslError() {
                @Override
                public SslCertificate getCertificate() {
                    return error.getCertificate();
                }

                @Override
                public boolean addError(int e) {
                    return error.addError(e);
                }

                @Override
                public boolean hasError(int e) {
                    return error.hasError(e);
                }

                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }
    }

    private static final class SystemChromeClient extends android.webkit.WebChromeClient {
        private final WebView x5;
        private final WebChromeClient client;

        SystemChromeClient(WebView x5, WebChromeClient client) {
            this.x5 = x5;
            this.client = client;
        }

        private static JsPromptResult result(final android.webkit.JsResult r) {
            return new JsPromptResult() {
                @Override
                public void confirm(String result) {
                    // Alert and confirm results are not prompt results, so a string passed to them
                    // is dropped and the dialog is just confirmed.
                    if (r instanceof android.webkit.JsPromptResult) {
                        ((android.webkit.JsPromptResult) r).confirm(result);
                    } else {
                        r.confirm();
                    }
                }

                @Override
                public void cancel() {
                    r.cancel();
                }

                @Override
                public void confirm() {
                    r.confirm();
                }
            };
        }

        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            client.onProgressChanged(x5, newProgress);
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            client.onReceivedTitle(x5, title);
        }

        @Override
        public void onReceivedIcon(android.webkit.WebView view, Bitmap icon) {
            client.onReceivedIcon(x5, icon);
        }

        @Override
        public boolean onConsoleMessage(final android.webkit.ConsoleMessage m) {
            return client.onConsoleMessage(new ConsoleMessage() {
                @Override
                public MessageLevel messageLevel() {
                    return MessageLevel.valueOf(m.messageLevel().name());
                }

                @Override
                public String message() {
                    return m.message();
                }

                @Override
                public String sourceId() {
                    return m.sourceId();
                }

                @Override
                public int lineNumber() {
                    return m.lineNumber();
                }
            });
        }

        @Override
        public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture,
                                      Message resultMsg) {
            // The client sees an X5 transport in resultMsg.obj and sets its X5 view, which writes
            // through to the system transport. obj is restored before the message reaches its
            // handler, so a later sendToTarget delivers Android's transport.
            Object original = resultMsg.obj;
            WebViewTransport transport = x5.new WebViewTransport();
            if (original instanceof android.webkit.WebView.WebViewTransport) {
                transport.systemTransport = (android.webkit.WebView.WebViewTransport) original;
            }
            resultMsg.obj = transport;
            try {
                return client.onCreateWindow(x5, isDialog, isUserGesture, resultMsg);
            } finally {
                // The message is handled later on the looper: the system web view reads its own transport.
                resultMsg.obj = original;
            }
        }

        @Override
        public void onCloseWindow(android.webkit.WebView window) {
            client.onCloseWindow(x5);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       android.webkit.GeolocationPermissions.Callback callback) {
            // The system callback is adapted by method reference, so origin, allow and retain pass
            // through unchanged.
            client.onGeolocationPermissionsShowPrompt(origin, callback::invoke);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            client.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
            client.onShowCustomView(view, callback::onCustomViewHidden);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult r) {
            return client.onJsAlert(x5, url, message, result(r));
        }

        @Override
        public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult r) {
            return client.onJsConfirm(x5, url, message, result(r));
        }

        @Override
        public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult r) {
            return client.onJsPrompt(x5, url, message, defaultValue, result(r));
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView,
                                         final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                         final android.webkit.WebChromeClient.FileChooserParams p) {
            // The system file callback is passed on by method reference, so the URIs the client
            // returns go straight to the system web view.
            return client.onShowFileChooser(x5, filePathCallback::onReceiveValue, new WebChromeClient.FileChooserParams() {
                @Override
                public int getMode() {
                    return p.getMode();
                }

                @Override
                public String[] getAcceptTypes() {
                    return p.getAcceptTypes();
                }

                @Override
                public boolean isCaptureEnabled() {
                    return p.isCaptureEnabled();
                }

                @Override
                public CharSequence getTitle() {
                    return p.getTitle();
                }

                @Override
                public String getFilenameHint() {
                    return p.getFilenameHint();
                }

                @Override
                public Intent createIntent() {
                    return p.createIntent();
                }
            });
        }
    }
}
