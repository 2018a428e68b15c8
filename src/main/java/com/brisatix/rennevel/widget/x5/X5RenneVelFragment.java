/*
 * Hosts an H5 page in an X5 web view inside a fragment and connects it to native features.
 * onActivityCreated builds the WebPageHost (loadingHelper) and registers the JS bridge modules.
 * initWebView then creates the web view, resolves the H5Bean from the arguments, applies title bar
 * options read from the URL, appends query parameters and creates the X5MediaResultHandler
 * (pageController) that loads the page. Toolbar clicks and RxBus results (pay, share, recognition,
 * token refresh) reach the page through pageController's controller, so they rely on initWebView
 * having run. The keyboard listener sends its events through EventManager. onDestroy destroys the
 * web view, releases the BLE Wi-Fi configurator and leaves the bus.
 */
package com.brisatix.rennevel.widget.x5;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.SkinInfo;
import com.brisatix.rennevel.events.EventAliShareResult;
import com.brisatix.util.rx.RxBus;
import com.brisatix.rennevel.events.EventOrcResult;
import com.brisatix.rennevel.events.EventRefreshToken;
import com.brisatix.rennevel.events.EventShareResult;
import com.brisatix.rennevel.events.EventWxPayResult;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.widget.KeyboardLayout;
import com.brisatix.rennevel.widget.webview.response.H5Response;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.rennevel.widget.x5.module.AbbrMapModule;
import com.brisatix.rennevel.widget.x5.module.AppRaterModule;
import com.brisatix.rennevel.widget.x5.module.BluetoothForChModule;
import com.brisatix.rennevel.widget.x5.module.BusinessModule;
import com.brisatix.rennevel.widget.x5.module.JaltaLioModule;
import com.brisatix.rennevel.widget.x5.module.DateTimeModule;
import com.brisatix.rennevel.widget.x5.module.DialogModule;
import com.brisatix.rennevel.widget.x5.module.H5TitleBarModule;
import com.brisatix.rennevel.widget.x5.module.ImageModule;
import com.brisatix.rennevel.widget.x5.module.LivenessModule;
import com.brisatix.rennevel.widget.x5.module.LocationModule;
import com.brisatix.rennevel.widget.x5.module.MediaModule;
import com.brisatix.rennevel.widget.x5.module.PageModule;
import com.brisatix.rennevel.widget.x5.module.PayModule;
import com.brisatix.rennevel.widget.x5.module.RouteModule;
import com.brisatix.rennevel.widget.x5.module.ScanModule;
import com.brisatix.rennevel.widget.x5.module.StorageModule;
import com.brisatix.rennevel.widget.x5.module.UserModule;
import com.brisatix.rennevel.widget.x5.module.UtilsModule;
import com.brisatix.rennevel.widget.x5.module.WechatModule;
import com.brisatix.rennevel.widget.x5.module.WifiModule;
import com.brisatix.rennevel.widget.x5.module.WorkflowModule;
import com.brisatix.rennevel.widget.x5.response.OcrResponse;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.webview.bean.H5Bean;
import com.brisatix.webview.bean.PageTheme;
import com.brisatix.webview.view.X5WebView;

import java.util.HashMap;
import java.util.Map;

import app.intercept.WebResourceInterceptor;
import app.config2.EnvConfig;
import app.config2.UrlUtils;
import app.debug.DebugSwitches;
import app.page.route2.RouteNavigator;
import app.tracking.PageTracker;
import app.util3.EventTracker;
import app.util3.ScreenOrientationHelper;
import app.h5.nav.RenneVelFragmentDelegate;
import app.h5.nav.RenneVelWebViewClient;
import app.webview.intercept.UrlInterceptor;
import app.bridge.x5media.WebPageHost;
import app.bridge.x5media.X5MediaResultHandler;
import app.files.FileUtils;
import app.display.ToastManager;
import ble.wifi.config.BleWifiConfigurator;
import app.monitor.MonitorFacade;
import app.bridge.core.ApiHandler;
import app.bridge.core.BridgeResponder;
import app.bridge.core.JsBridge;
import app.bridge.core.ResultFactory;
import app.webview.host.EventManager;
import app.webview.host.WebContainer;
import app.webview.host.WebViewHost;
import app.webview.host.ui.PageControl;
import app.webview.host.ui.TitleBar;

import org.json.JSONObject;

/**
 * The onTb* title bar callbacks forward clicks to the page. onTbBack and onTbClose use the page's
 * registered handler when there is one and fall back to native navigation otherwise.
 */
public class X5RenneVelFragment extends X5Fragment<RenneVelFragmentDelegate> implements TitleBar.TitleBarListener {
    /**
     * These views are filled by X5RenneVelFragment_ViewBinding from the frag_x5 layout.
     * baseContent is the container the web view is added to, not the web view itself.
     */
    @BindView(R.id.root_layout)
    public ViewGroup containerRootLayout;
    @BindView(R.id.webView)
    public ViewGroup baseContent;
    @BindView(R.id.background)
    public View background;
    @BindView(R.id.layout_error_page)
    public View layoutErrorPage;
    @BindView(R.id.inc_toolbar)
    public BrisatixToolbar toolbar;
    @BindView(R.id.inc_toolbar_progress)
    public ProgressBar progressBar;
    @BindView(R.id.keyboard_layout)
    public KeyboardLayout keyboardLayout;

    /**
     * Set in onCreateView and passed to WebPageHost in onActivityCreated, so the layout must
     * already be inflated by then.
     */
    public View rootView;

    /**
     * Set by a configuration change that arrives while a custom view is showing, and cleared by
     * the next change. While it is true, canHandleBack returns true, and the clearing change skips
     * the zoom update and navigateBack.
     */
    public boolean configChanging = false;

    /**
     * 上报页面URL
     */
    private void reportUrl(String url) {
        Map<String, Object> message = new HashMap<>(1);
        message.put("url", url);
        MonitorFacade.report("h5container", message);
    }

    @Override
    public BrisatixToolbar getToolbar() {
        return toolbar;
    }

    /**
     * Creates a fragment with no bean; initWebView then builds one from the arguments bundle.
     */
    public static X5RenneVelFragment newInstance2() {
        return new X5RenneVelFragment();
    }

    /**
     * A bean set here takes precedence, because initWebView reads the bundle only while bean is
     * still null.
     */
    public static X5RenneVelFragment newInstanceWithBean(H5Bean bean) {
        final X5RenneVelFragment fragment = new X5RenneVelFragment();
        fragment.setH5Bean(bean);
        return fragment;
    }

    /**
     * Registers 22 module classes with JsBridge. This runs in onActivityCreated before initWebView
     * creates the web view.
     */
    private void registerModules() {
        JsBridge.registerModule(RouteModule.class);
        JsBridge.registerModule(DateTimeModule.class);
        JsBridge.registerModule(DialogModule.class);
        JsBridge.registerModule(ImageModule.class);
        JsBridge.registerModule(LocationModule.class);
        JsBridge.registerModule(ScanModule.class);
        JsBridge.registerModule(UtilsModule.class);
        JsBridge.registerModule(WechatModule.class);
        JsBridge.registerModule(MediaModule.class);
        JsBridge.registerModule(UserModule.class);
        JsBridge.registerModule(JaltaLioModule.class);
        JsBridge.registerModule(BusinessModule.class);
        JsBridge.registerModule(StorageModule.class);
        JsBridge.registerModule(PageModule.class);
        JsBridge.registerModule(H5TitleBarModule.class);
        JsBridge.registerModule(WifiModule.class);
        JsBridge.registerModule(AppRaterModule.class);
        JsBridge.registerModule(BluetoothForChModule.class);
        JsBridge.registerModule(AbbrMapModule.class);
        JsBridge.registerModule(PayModule.class);
        JsBridge.registerModule(LivenessModule.class);
        JsBridge.registerModule(WorkflowModule.class);
    }

    /**
     * Asks the presenter for phone-state and storage-write permissions. It is called only outside
     * MainActivity, and only after MMKVHelper reports the privacy protocol as accepted.
     */
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        getPresenter().requestPermissions(permissions, 5, new Runnable() {
            @Override
            public void run() {
            }
        }, false);
    }

    @Override
    public WebContainer getWebContainer() {
        return pageController;
    }

    /**
     * pageController must already exist, so this works only after initWebView has built it. The
     * load event and URL report are skipped when there is no bean.
     */
    public void reloadPage() {
        pageController.loadPage();
        if (bean != null) {
            EventTracker.trackH5ContainerLoad(bean.pageUrl);
            reportUrl(bean.pageUrl);
        }
    }

    @Override
    public H5Bean getH5Bean() {
        return bean;
    }

    @Override
    public RenneVelFragmentDelegate bindPresenter() {
        return new RenneVelFragmentDelegate(this);
    }

    /**
     * Returning false lets a subclass skip the reloadPage call at the end of initWebView.
     */
    public boolean shouldLoadOnCreate() {
        return true;
    }

    /**
     * In the test environment, a non-empty env flag is sent as an x-env-flag header and also
     * appended as a query parameter. The header map is replaced, not merged. sub_appid=lkl is
     * appended in every environment, so with flag "dev" the URL gains x-env-flag=dev and then
     * sub_appid=lkl.
     */
    public void appendUrlParams() {
        if (EnvConfig.isTestEnv) {
            if (bean != null && !TextUtils.isEmpty(bean.pageUrl)) {
                String flag = DebugSwitches.getEnvFlag();
                if (!TextUtils.isEmpty(flag)) {
                    bean.httpHeaders = new HashMap<>(1);
                    bean.httpHeaders.put("x-env-flag", flag);
                    bean.pageUrl = UrlUtil.appendQueryParameter(bean.pageUrl, "x-env-flag", flag);
                }
            }
        }
        if (bean != null)
            bean.pageUrl = UrlUtil.appendQueryParameter(bean.pageUrl, "sub_appid", "lkl");
    }

    @Override
    public void onVisibilityDispatch(boolean visible) {
        super.onVisibilityDispatch(visible);
        // Page views are tracked on visibility changes only once the page has loaded, using the
        // web view's current title and URL.
        if (pageController != null && pageController.getPageCallbacks().isPageLoaded())
            PageTracker.getInstance().trackH5Page(webView.getTitle(), webView.getUrl());
    }

    /**
     * Scripts are queued on JsBridge before the web view is created. ajax_hook.js and request
     * interception are added only in the test environment with log collection switched on.
     */
    public void initWebView() {
        JsBridge.addPendingScript(FileUtils.readAssetWithoutComments(getContext(), "compat_x5.js"));
        JsBridge.addPendingScript(FileUtils.readAssetWithoutComments(getContext(), "coupon.js"));
        webView = new X5WebView(getContext());
        if (EnvConfig.isTestEnv && DebugSwitches.hasLogCollect()) {
            JsBridge.addPendingScript(FileUtils.readAssetWithoutComments(getContext(), "ajax_hook.js"));
            WebResourceInterceptor.getInstance().addInterceptionBridge(webView);
        }
        WebSettings webSettings = webView.getSettings();
        // The default user agent is extended with SkinInfo's font tag and "sub_appid/lkl", each
        // separated by a space.
        String userAgent = webSettings.getUserAgentString() + " " + SkinInfo.wrapFontTag() + " sub_appid" + "/" + "lkl";
        webSettings.setUserAgentString(userAgent);
        applyTextZoom();
        baseContent.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With no bean set, the bundle supplies either a parcelled bean under "h5_bean" or a "url"
        // plus a theme that defaults to 1. With no bundle, bean stays null.
        if (null == bean && null != getBundle()) {
            if (getBundle().containsKey("h5_bean")) {
                bean = getBundle().getParcelable("h5_bean");
            } else {
                bean = new H5Bean();
                bean.pageUrl = getBundle().getString("url");
                bean.theme = getBundle().getInt("h5_theme", 1);
            }
        }

        // Title bar options are plain substring checks on the raw URL, so "hideToolbar=true"
        // matches wherever it appears, even inside another parameter's value.
        if (null != bean && !TextUtils.isEmpty(bean.pageUrl)) {
            if (bean.pageUrl.contains("hideToolbar=true")) {
                loadingHelper.getTitleBar().hideTitle();
            }
            if (bean.pageUrl.contains("bgAlpha")) {
                // The bgAlpha value is parsed as a float and passed to setTitleSize. A non-numeric
                // value makes Float.parseFloat throw NumberFormatException here.
                String value = UrlUtil.getQueryParameter(bean.pageUrl, "bgAlpha");
                loadingHelper.getTitleBar().setTitleSize(Float.parseFloat(value));
            }
            if (bean.pageUrl.contains("immersion=true")) {
                // In immersion mode both buttons flags are set, and the second flag is false only
                // when "isFontDark=false" also appears in the URL.
                if (bean.pageUrl.contains("isFontDark=false")) {
                    loadingHelper.getTitleBar().setButtonsVisible(true, false);
                } else {
                    loadingHelper.getTitleBar().setButtonsVisible(true, true);
                }
            }
        } else if (!(getActivityCompact() instanceof MainActivity)) {
            // Outside MainActivity, a missing bean or empty URL shows an error toast, finishes the
            // activity and stops setup, so pageController is never created.
            ToastManager.getInstance().showShortText(getString(R.string.status_data_error));
            getActivityCompact().finish();
            return;
        }
        // Outside MainActivity, reaching this point means the bean and its URL are set, so the
        // theme is applied from them.
        if (!(getActivityCompact() instanceof MainActivity)) {
            TitleBar titleBar = loadingHelper.getTitleBar();
            titleBar.applyTheme(bean.pageUrl, new PageTheme(bean.theme));
        }

        // Posted to the toolbar's message queue, so refreshLayout runs after this method returns
        // rather than inline.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.refreshLayout();
            }
        });
        // The parameters are appended after the substring checks above, so those checks saw the
        // URL without them. They are appended before the handler is built, so the loaded URL
        // includes them.
        appendUrlParams();
        // The handler receives the bean as finalised above. reloadPage, the toolbar callbacks and
        // the bus handlers all go through this field.
        pageController = new X5MediaResultHandler(this, bean, webView);
        pageController.addUrlInterceptor(new o.e0.l.webview.whitelist.UrlHostMatcher());
        // The client passes title arrival to pageListener.onStart and URL loads to onFinish, and
        // tracks the page 200 ms after each load. Requests are intercepted only in the test
        // environment with log collection on; otherwise null is returned.
        pageController.addEventListener(new RenneVelWebViewClient(this) {
            @Override
            public void onTitleReceived(String title, String url) {
                super.onTitleReceived(title, url);
                if (pageListener != null)
                    pageListener.onStart(url);
            }

            @Override
            public void onUrlLoad(WebView webView, String url) {
                super.onUrlLoad(webView, url);
                if (pageListener != null)
                    pageListener.onFinish(url);
                X5RenneVelFragment.this.webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageTracker.getInstance().trackH5Page(X5RenneVelFragment.this.webView.getTitle(), X5RenneVelFragment.this.webView.getUrl());

                    }
                }, 200);
            }

            @Override
            @RequiresApi(api = 21)
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (EnvConfig.isTestEnv && DebugSwitches.hasLogCollect())
                    return WebResourceInterceptor.getInstance().shouldInterceptRequest(view, request);
                return null;
            }

            @Override
            @RequiresApi(api = 21)
            public WebResourceResponse shouldInterceptUrl(WebView view, String url) {
                if (EnvConfig.isTestEnv && DebugSwitches.hasLogCollect())
                    return WebResourceInterceptor.getInstance().shouldInterceptUrl(view, url);
                return null;
            }

        });
        // The reload button on the second toolbar calls navigateBack(true), the same call made
        // after an ordinary configuration change.
        loadingHelper.getToolBar2().addRightButton(getString(R.string.status_page_reload), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                pageController.navigateBack(true);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        if (shouldLoadOnCreate())
            reloadPage();

        // Every sGetToken call is answered with the string "sGetToken" through the responder.
        JsBridge.registerHandler("sGetToken", new ApiHandler() {
            @Override
            public void invoke(WebViewHost container, JSONObject params, BridgeResponder callback) {
                callback.sendCallback("sGetToken");
            }
        });
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public View getBackground() {
        return background;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the hosting activity from getActivityCompact instead of the Fragment's own
        // context.
        return getActivityCompact();
    }

    @Override
    public PageControl getPageControl() {
        return loadingHelper;
    }

    @Override
    public View getToolBar() {
        return toolbar;
    }

    @Override
    public void hideLoading() {
        getLoadingView().hideLoading();
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public ViewGroup getBaseContent() {
        return baseContent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page's answers posted on the bus (Alipay share, bank-card recognition, token, share) reach it here.
        RxBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        // The order matters here: loadingHelper must exist before initWebView uses its title bar,
        // and bean may still be null at this point if it comes only from the bundle.
        loadingHelper = new WebPageHost(this, rootView, containerRootLayout, baseContent, toolbar, this, bean);
        if (!(getActivityCompact() instanceof MainActivity) && MMKVHelper.getUserPrivacyProtocol())
            requestPermissions();
        registerModules();
        initWebView();
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean showing, int keyboardHeight) {
                // Keyboard events are sent only in immersion mode. Showing sends willshow with the
                // height, for example {height: 840}; hiding sends willhide with an empty success
                // result.
                if (!isImmersionEnabled())
                    return;
                if (showing) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("height", keyboardHeight);
                    EventManager.getInstance().sendEventWithData("sqb.notification.keyboard.willshow", ResultFactory.newSuccessWithData(params));
                } else {
                    EventManager.getInstance().sendEventWithData("sqb.notification.keyboard.willhide", ResultFactory.newSuccess());
                }
            }
        });
    }

    @Subscribe
    public void onAliShareResult(EventAliShareResult result) {
        // The share result is wrapped as a success response and dispatched to the page's
        // "aliShare" handler.
        pageController.getController().dispatch("aliShare", H5JSBridgeCallback.applySuccess(result));
    }

    /**
     * Returns false otherwise, including before loadingHelper has been created.
     */
    public boolean canHandleBack() {
        if (configChanging || loadingHelper != null && loadingHelper.getCustomViewHost().isCustomViewShowing()) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (configChanging) {
            configChanging = false;
        } else if (loadingHelper != null && loadingHelper.getCustomViewHost().isCustomViewShowing()) {
            configChanging = true;
        } else {
            applyTextZoom();
            pageController.navigateBack(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_x5, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // webView may be null if initWebView never ran, hence the check. The BLE Wi-Fi
        // configurator instance for this context is released before the fragment leaves the bus.
        if (webView != null) {
            webView.destroy();
        }
        BleWifiConfigurator.getInstance(getContext()).release();
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("tag_ocr")})
    public void onEventString(EventOrcResult result) {
        // Only events tagged "tag_ocr" arrive here. The result and its image URL are wrapped in an
        // OcrResponse and dispatched under "bankAccountOcr".
        pageController.getController().dispatch("bankAccountOcr", H5JSBridgeCallback.applySuccess(new OcrResponse(result.getResult(), result.getUrl())));
    }

    @Subscribe
    public void onRefreshToken(EventRefreshToken token) {
        // The token is swapped inside the current url before reloading, when a bean is set.
        if (bean != null)
            bean.pageUrl = UrlUtils.replaceToken(bean.pageUrl);
        // The page is reloaded whether or not a bean exists, which requires pageController to be
        // set.
        reloadPage();
    }

    @Subscribe
    public void onShareResult(EventShareResult result) {
        // Share results go to the controller's onShare as a success response.
        pageController.getController().onShare(H5JSBridgeCallback.applySuccess(result));
    }

    @Override
    public void onTbBack() {
        // The page's OnClickTbBack handler is preferred; without it, the page is navigated back.
        // With no pageController, for example after early setup exit, the activity is left through
        // RouteNavigator.
        if (null != pageController) {
            if (pageController.getController().isRegistered("OnClickTbBack")) {
                pageController.getController().onClickTbBack();
            } else {
                pageController.navigateBack(false);
            }
        } else {
            RouteNavigator.getInstance().exitActivity(getActivityCompact());
        }
    }

    @Override
    public void onTbClose(View v) {
        // Without an OnClickTbClose handler on the page, the activity finishes with RESULT_OK and
        // its own launching intent as the result data.
        if (pageController.getController().isRegistered("OnClickTbClose")) {
            pageController.getController().onClickTbClose();
        } else {
            getActivityCompact().setResult(Activity.RESULT_OK, getActivityCompact().getIntent());
            getActivityCompact().finish();
        }
    }

    @Override
    public void onTbLeft(View v, int count) {
        pageController.getController().onClickTbLeft(count);
    }

    @Override
    public void onTbRight(View v, int count) {
        // The index is reversed before dispatch: with 3 right buttons, click index 0 becomes 2 and
        // index 2 becomes 0.
        pageController.getController().onClickTbRight(toolbar.getRightButtonCounts() - 1 - count);
    }

    @Override
    public void onTbTitle(View v) {
        // Title clicks are always dispatched with index 0.
        pageController.getController().onClickTbTitle(0);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void onWXPayResult(EventWxPayResult result) {
        // Error code 0 counts as success, and -2 sends code "-10000" with a cancel message. Any
        // other code sends a failure carrying the event's message.
        if (result.getErrorCode() == 0) {
            // The view model is scoped to this fragment, so the pending URL is the one stored for
            // this page. It is loaded before the success result is sent.
            X5RenneVelViewModel model = ViewModelProviders.of(this).get(X5RenneVelViewModel.class);
            String url = model.getPendingUrl().getValue();
            if (!TextUtils.isEmpty(url)) {
                WebView webView = pageController.getWebView();
                webView.loadUrl(url);
                // The same load is also reported to Sensors auto-tracking.
                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
            }
            pageController.getController().onPay(H5JSBridgeCallback.applySuccess());
        } else if (result.getErrorCode() == -2) { //支付取消
            pageController.getController().onPay(new H5Response<>("-10000", "用户取消支付", new Object()));
        } else {
            pageController.getController().onPay(H5JSBridgeCallback.applyFail(result.getMessage(), false));
        }
    }

    @Override
    public void setProgressValue(int value) {
        progressBar.setProgress(value);
    }

    @Override
    public void showLoading() {
        getLoadingView().showLoading();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Square screens get 50% text zoom and all others 100%. This is called when the web view is
     * created and on configuration changes, so webView must already be set.
     */
    private void applyTextZoom() {
        if (ScreenOrientationHelper.isSquareScreen(getActivityCompact())) {
            webView.getSettings().setTextZoom(50);
        } else {
            webView.getSettings().setTextZoom(100);
        }
    }
}
