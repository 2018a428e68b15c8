/*
 * Binds a Tencent X5 WebView to a host page and relays its lifecycle to the page's script side.
 * The constructor points the WebViewClient and WebChromeClient at one WebClient, registers bridge
 * modules and loads H5 plugins. It then builds a WebEventDispatcher over the same WebView and
 * client. WebLifecycle callbacks become dispatcher events: load, appear, will-disappear,
 * disappear, foreground, background and destroy. loadPage loads the H5Bean url and then fires
 * onCreate. Activity results go to the dispatcher for one request code, and to the file chooser,
 * jsBridge and registered listeners.
 */
package app.webview.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.R;
import com.brisatix.webview.bean.H5Bean;
import com.brisatix.webview.module.NotificationModule;
import com.brisatix.rennevel.widget.x5.module.PageModule;
import com.brisatix.webview.module.TitleBarModule;
import com.brisatix.rennevel.widget.x5.module.UtilsModule;

import app.bridge.core.JsBridge;
import app.bridge.core.ResultFactory;
import app.device.ui.InputMethodUtils;
import app.webview.H5PluginLoader;
import app.webview.WebChromeHandler;
import app.webview.WebPageClient;
import app.webview.WebPageHolder;
import app.webview.WebViewListener;
import app.webview.intercept.UrlInterceptor;
import app.webview.log.Logger2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebContainer implements WebLifecycle {
    /**
     * Turns lifecycle and result callbacks into page events; it is built last in the constructor,
     * so it is still null while initWebViewClients and registerModules run.
     */
    public WebEventDispatcher controller;
    /**
     * Backs both the WebViewClient and the WebChromeClient; a null passed in is replaced by a
     * WebClient built from the host before anything reads it.
     */
    public WebClient pageCallbacks;
    public Context context;
    public WebView webView;
    /**
     * Notified of each activity result after the built-in handlers. The copy-on-write set lets a
     * listener add or remove listeners during dispatch without breaking the loop, and adding the
     * same listener twice keeps one entry.
     */
    public final CopyOnWriteArraySet<ActivityResultHandler> activityResultListeners = new CopyOnWriteArraySet<>();
    public WebViewHost host;
    public static final String BLANK_PAGE_URL = "about:blank";
    public static final String RESULT_DATA_KEY = "resultData";
    /**
     * Only an OK result with this request code is passed to the page through the controller; other
     * codes still reach the file chooser, jsBridge and listeners.
     */
    public static final int REQUEST_CODE_RESULT = 4112;
    public H5Bean pageBean;
    /**
     * Built from the host in the constructor and given every activity result.
     */
    public PhotoActions jsBridge;

    public WebContainer(WebViewHost host, H5Bean pageBean, WebView webView) {
        this(host, pageBean, webView, null);
    }

    public WebContainer(WebViewHost host, H5Bean pageBean, WebView webView, WebClient client) {
        this.pageCallbacks = client;
        this.host = host;
        this.pageBean = pageBean;
        this.webView = webView;
        // webView must be non-null, since its context is read here and it is wired to the clients
        // below.
        this.context = webView.getContext();
        this.jsBridge = new PhotoPickerHandler(host);
        // Order matters: initWebViewClients may swap a null pageCallbacks for a new WebClient, and
        // the dispatcher built last then receives that non-null client.
        this.initWebViewClients();
        this.registerModules();
        H5PluginLoader.loadPlugins(this.context);
        this.controller = new WebEventDispatcher(webView, this.pageCallbacks);
    }

    private void initWebViewClients() {
        if (this.pageCallbacks == null) {
            this.pageCallbacks = new WebClient(this.host);
        }

        this.webView.setWebViewClient(new WebPageClient(this.pageCallbacks));
        this.webView.setWebChromeClient(new WebChromeHandler(this.pageCallbacks));
        // Downloads are only logged, with url and mime type; no download is started here.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger2.log("onDownloadStart >>> url = %s, mimeType = %s", new Object[]{url, mimetype});
            }
        });
    }

    private void registerModules() {
        JsBridge.registerModule(TitleBarModule.class);
        JsBridge.registerModule(UtilsModule.class);
        JsBridge.registerModule(NotificationModule.class);
        JsBridge.registerModule(PageModule.class);
        JsBridge.registerModule(TitleBarModule.class);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onPageShow() {
        this.controller.onEnterForeground();
    }

    @Override
    public void onPageHide() {
        this.controller.onEnterBackground();
    }

    /**
     * Example: requestCode 4112 with RESULT_OK and a resultData extra of "x" sends {requestCode:
     * 4112, resultData: "x"} to the page. A null Intent sends an empty string instead, and an
     * Intent without the extra yields null from getStringExtra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Map<String, Object> result = new HashMap<>();
            result.put("requestCode", requestCode);
            if (requestCode == REQUEST_CODE_RESULT) {
                result.put("resultData", data == null ? "" : data.getStringExtra("resultData"));
                this.controller.onPageResult(ResultFactory.newSuccessWithData(result));
            }
        }

        // Every result then goes to the file chooser callback, jsBridge and each listener, in that
        // order, whatever its code or status.
        this.pageCallbacks.getFileChooserCallback().onActivityResult(requestCode, resultCode, data);
        this.jsBridge.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultHandler listener : this.activityResultListeners) {
            // A RuntimeException from one listener is printed and the loop goes on to the next
            // listener.
            try {
                listener.onActivityResult(this.host.getActivityCompact(), requestCode, resultCode, data);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }

    }

    public void addActivityResultListener(ActivityResultHandler listener) {
        this.activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultHandler listener) {
        this.activityResultListeners.remove(listener);
    }

    public WebEventDispatcher getController() {
        return this.controller;
    }

    public WebViewHost getHost() {
        return this.host;
    }

    public Context getContext() {
        return this.context;
    }

    public PhotoActions getJsBridge() {
        return this.jsBridge;
    }

    public WebClient getPageCallbacks() {
        return this.pageCallbacks;
    }

    /** The page's navigation: the client that keeps the stack of loaded urls. */
    public WebClient getNavigation() {
        return this.pageCallbacks;
    }

    /** Leaves the page, as its close button does. */
    public void closePage() {
        finishPage();
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * With reload true the current page reloads and nothing navigates. Otherwise the WebView steps
     * back if it can; at the first page the keyboard is hidden and finishPage runs 200 ms later
     * through the toolbar view's message queue.
     */
    public void navigateBack(boolean reload) {
        try {
            if (reload) {
                this.webView.reload();
            } else if (this.webView.canGoBack()) {
                // The title bar's left icon is hidden before stepping back.
                this.host.getPageControl().getTitleBar().hideLeftIcon();
                this.webView.goBack();
            } else {
                InputMethodUtils.hideSoftInput(this.host.getToolBar());
                this.host.getToolBar().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WebContainer.this.finishPage();
                    }
                }, 200L);
            }
        } catch (Exception e) {
            // Any exception from the steps above, including reaching the host's page control or
            // toolbar, falls back to finishPage at once.
            this.finishPage();
        }

    }

    public void finishPage() {
    }

    /**
     * With no pageBean an error message is shown and the activity is finished, yet onCreate below
     * still fires the page load event.
     */
    public void loadPage() {
        if (this.pageBean == null) {
            this.host.getPageControl().showMessage(this.context.getString(R.string.status_data_error));
            this.host.getPageControl().getActivity().finish();
        } else {
            // The WebClient's url history is cleared so the new page starts its own stack.
            this.getPageCallbacks().getHistory().clear();
            long start = System.currentTimeMillis();
            // The header variant is used only for a non-null, non-empty header map; each loadUrl
            // is paired with SensorsDataAutoTrackHelper.loadUrl2 so the analytics library records
            // the same load.
            if (this.pageBean.httpHeaders != null && !this.pageBean.httpHeaders.isEmpty()) {
                WebView view = this.webView;
                String pageUrl = this.pageBean.pageUrl;
                Map<String, String> headers = this.pageBean.httpHeaders;
                view.loadUrl(pageUrl, headers);
                SensorsDataAutoTrackHelper.loadUrl2(view, pageUrl, headers);
            } else {
                WebView view = this.webView;
                String pageUrl = this.pageBean.pageUrl;
                view.loadUrl(pageUrl);
                SensorsDataAutoTrackHelper.loadUrl2(view, pageUrl);
            }

            // loadUrl returns before the page finishes, so this measures only the time to issue
            // the call.
            Logger2.log("WebView load url cost time: %d", new Object[]{System.currentTimeMillis() - start});
        }

        this.onCreate();
    }


    /**
     * Consumes the back key only to close a showing custom view; a false return leaves that key,
     * and every other key, to the caller.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.host.getPageControl().getCustomViewHost().isCustomViewShowing()) {
            this.host.getPageControl().getCustomViewHost().onHideCustomView();
            return true;
        } else {
            return false;
        }
    }

    public void addUrlInterceptor(UrlInterceptor interceptor) {
        this.pageCallbacks.setUrlInterceptor(interceptor);
    }

    public void addEventListener(WebViewListener listener) {
        this.pageCallbacks.setWebViewListener(listener);
    }

    @Override
    public void onCreate() {
        this.controller.onPageLoad();
    }

    @Override
    public void onDestroy() {
        // The destroy event goes out while the WebView still holds the page. The host instance's
        // events are then removed and async bridge handlers cleared. Loading about:blank and
        // clearing history unloads the page and drops its back stack.
        this.controller.onPageDestroy();
        this.controller.removeEvents(this.host.getInstanceId());
        JsBridge.clearAsyncHandlers();
        WebView view = this.webView;
        if (view != null) {
            view.loadUrl("about:blank");
            SensorsDataAutoTrackHelper.loadUrl2(view, "about:blank");
            this.webView.clearHistory();
        }

    }

    @Override
    public void onResume() {
        // Each resume also marks this container as the current page in the WebPageHolder
        // singleton.
        this.controller.onPageAppear();
        this.webView.onResume();
        WebPageHolder.getInstance().setCurrentPage(this);
    }

    @Override
    public void onPause() {
        // The will-disappear event goes out before the WebView is paused; onStop later sends the
        // disappear event.
        this.controller.onPageWillDisAppear();
        this.webView.onPause();
    }

    @Override
    public void onStop() {
        this.controller.onPageDisAppear();
    }
}
