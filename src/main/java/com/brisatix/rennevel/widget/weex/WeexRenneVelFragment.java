/*
 * Concrete Weex page fragment that reads the page address, title, bar colours and parameters from
 * its arguments, styles the navigation bar and renders the page into weexView. onActivityCreated
 * builds the page delegate, navigation controller, PageDataBridge and WeexPageHandler, then calls
 * parseArguments, which fills weexParams and weexPath and ends in loadWeex. loadWeex asks the
 * bridge whether the page is loaded: if it is, rendering goes through loadPage and its listener,
 * otherwise renderPage runs straight away and chooses between a remote URL and an asset template.
 * Toolbar clicks go to the container's event router and, when present, to the page controller's JS
 * dispatcher.
 */
package com.brisatix.rennevel.widget.weex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventShareResult;
import com.brisatix.rennevel.events.EventWxPayResult;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.util.http.UrlUtil;
import com.brisatix.weex.WeexManager;
import com.brisatix.weex.model.WeexPageTheme;

import java.util.HashMap;
import java.util.Map;

import app.weex.badge.DataBadgeHelper;
import app.weex.badge.WeexRenneVelCallbacks;
import app.rennevel.weex.host.PageDataBridge;
import app.rennevel.weex.host.ToolbarPageHost;
import app.rennevel.weex.host.WeexPageHandler;
import app.rennevel.page.navbar.WeexPageDelegate;
import app.page.route2.RouteNavigator;
import app.util3.ScreenOrientationHelper;
import app.page.update.PageListener;
import app.core.page.PageStatus;
import app.navbar.NavBar;
import app.core.page.navbar.PageHost;
import app.files.FileUtils;
import app.router.RouteEventDispatcher;
import app.display.ScreenUtil;
import app.util.log.AppLog;
import app.util2.StringUtils;
import app.weex.container.WeexPageContainer;
import app.ui.navbar.NaviBar;
import app.ui.navbar.NavBarController;
import weex.resource.WeexUrl;

public class WeexRenneVelFragment extends WeexFragment<WeexRenneVelCallbacks> implements NaviBar.NaviBarListener, NavBar.OnTitleBarListener{


    /**
     * weex地址
     */
    public String weexUrl;
    /**
     * 标题
     */
    public String title = null;
    /**
     * 标题栏背景色
     */
    public String barColor = null;
    /**
     * 标题字体色
     */
    public String titleColor = null;
    /**
     * 是否隐藏导航栏
     */
    public boolean hideNaviBar;
    /**
     * 是否隐藏导航返回按钮
     */
    public boolean hideNaviBackBtn;


    /**
     * weex参数
     */
    public Map<String, Object> weexParams = new HashMap<>();
    /**
     * weex_path
     */
    public String weexPath = "";

    /**
     * Also assigned directly in onCreateView to the inflated root view.
     */
    @BindView(R.id.root_layout)
    public View rootLayout;
    @BindView(R.id.inc_toolbar)
    public BrisatixToolbar toolbar;
    @BindView(R.id.weexView)
    public ViewGroup weexView;
    @BindView(R.id.background)
    public View background;
    @BindView(R.id.layout_error_page)
    public View layoutErrorPage;
    @BindView(R.id.inc_toolbar_progress)
    public ProgressBar progressBar;

    /**
     * Set true by the listener's onFinish and false by onStart and onError; onVisibilityDispatch
     * skips reloading while it is true.
     */
    public boolean loading = false;

    /**
     * Both are created in onActivityCreated from the same root, content and toolbar views;
     * pageControl must exist before parseArguments, which styles its navigation bar.
     */
    public PageHost pageDelegate;
    public NavBarController pageControl;
    public PageStatus pageStatus;

    @Override
    public BrisatixToolbar getToolbar() {
        return toolbar;
    }

    @Override
    public WeexRenneVelCallbacks bindPresenter() {
        return new WeexRenneVelCallbacks(this);
    }

    public String getWeexPath() {
        return weexPath;
    }

    @Override
    public void onVisibilityDispatch(boolean isVisible) {
        super.onVisibilityDispatch(isVisible);
        if (!isVisible) {
            if (shouldReloadOnVisible() && !loading && cacheChecker.hasPageData(weexPath)) {
                if (cacheChecker.isPageLoaded(weexPath)) {
                    loadWeex(true);
                }
            }
        }
    }

    /**
     * Rebuilds the Weex instance, then reapplies the viewport width to the instance the container
     * now holds.
     */
    private void refreshWeex() {
        if (weexLoader != null) {
            weexLoader.initWeexInstance();
            updateViewPort();
        }
    }

    /**
     * Created in onActivityCreated; loadWeex uses it without a null check, so it must exist before
     * any load.
     */
    public PageDataBridge cacheChecker;

    /**
     * When loadCacheOnError is true, the error path rebuilds the Weex instance before rendering
     * the returned text.
     */
    private void loadWeex(boolean loadCacheOnError) {
        if (cacheChecker.isPageLoaded(weexPath)) {
            cacheChecker.loadPage(weexPath, new PageListener() {
                @Override
                public void onStart() {
                    // The page is rendered from weexUrl, not from weexPath.
                    renderPage(weexLoader, title, weexUrl, weexParams);
                    getLoadingView().hideLoading();
                    // 加载完成 loading设为false
                    loading = false;
                }

                @Override
                public void onError(@NonNull String result) {
                    if (loadCacheOnError) {
                        refreshWeex();
                    }
                    // The error string itself is rendered as template source.
                    weexLoader.renderTemplate(title, result, weexParams);
                    // 隐藏loading
                    getLoadingView().hideLoading();
                    loading = false;
                }

                @Override
                public void onFinish() {
                    // 开始加载 loading为true
                    loading = true;
                    getLoadingView().showLoading();
                }


            });

        } else {
            // With no loaded page for weexPath, weexUrl is rendered directly, bypassing the bridge
            // and the loading view.
            renderPage(weexLoader, title, weexUrl, weexParams);
        }
    }

    /**
     * In remote debug mode a URL with a valid WeexUrl is posted to WeexManager; otherwise a Weex
     * URL renders its tpl value when that is non-null and any other URL renders as is, while a
     * non-URL string is read as an asset file and rendered as a template.
     */
    private void renderPage(WeexPageContainer weexLoader, String title, String url, Map<String, Object> params) {
        if (UrlUtil.isUrl(url)) {
            WeexUrl weexUrl = new WeexUrl(url);
            if (WXEnvironment.sRemoteDebugMode && !weexUrl.isInvalid()) {
                WeexManager.post(() -> weexLoader.renderUrlWithData(title, url, params));
            } else {
                if (weexUrl.isWeexUrl()) {
                    weexLoader.renderUrlWithData(title, weexUrl.getTplValue() == null ? url : weexUrl.getTplValue(), params);
                } else {
                    weexLoader.renderUrlWithData(title, url, params);
                }
            }
        } else {
            weexLoader.renderTemplate(title, FileUtils.readAssetText(url, getContext().getApplicationContext()), params);
        }
    }

    /**
     * 解析bundle 包参数
     */
    private void parseArguments() {
        Bundle arguments = getBundle();
        if (arguments != null) {
            if (arguments.containsKey("weex_url")) {
                // weexUrl is replaced only when the key is present, so a reload keeps the earlier
                // address if the new arguments lack it.
                weexUrl = arguments.getString("weex_url");
            }
            title = arguments.getString("title");
            barColor = arguments.getString("barColor");
            titleColor = arguments.getString("titleColor");
            // These flags are ints: only 1 hides, and a missing key gives 0, which leaves the bar
            // or button shown.
            hideNaviBar = arguments.getInt("hideNaviBar", 0) == 1;
            hideNaviBackBtn = arguments.getInt("hideNaviBackBtn", 0) == 1;
            // With both colours set, a full theme replaces the light theme applied in
            // onActivityCreated; Color.parseColor throws IllegalArgumentException for a string it
            // cannot parse.
            if (StringUtils.isNotEmpty(barColor) && StringUtils.isNotEmpty(titleColor)) {
                WeexPageTheme theme = new WeexPageTheme(2, Color.parseColor(barColor), Color.parseColor(titleColor));
                pageControl.getNaviBar().applyTheme(theme);
            } else {
                if (StringUtils.isNotEmpty(barColor)) {
                    pageControl.getNaviBar().setBackgroundColor(Color.parseColor(barColor));
                }
                if (StringUtils.isNotEmpty(titleColor)) {
                    pageControl.getNaviBar().setTitleColor(Color.parseColor(titleColor));
                }
                if (StringUtils.isNotEmpty(barColor) && Color.parseColor(barColor) == Color.WHITE) {
                    pageControl.getNaviBar().hideDivider();
                } else {
                    pageControl.getNaviBar().hideDivider();
                }
            }
        }
        // Without a page address the fragment finishes, and nothing is loaded or added to
        // weexParams.
        if (TextUtils.isEmpty(weexUrl)) {
            finish();
            return;
        }
        if (hideNaviBar) {
            pageControl.getNaviBar().hideRoot();
        }
        if (hideNaviBackBtn) {
            pageControl.getNaviBar().hideLeftIcon();
        }
        pageControl.setTitle(title);
        // Every argument is copied into weexParams, but the map under weex_param is merged entry
        // by entry instead of being stored under its own key; when a key arrives both ways,
        // whichever is reached later in the key order wins.
        for (String s : arguments.keySet()) {
            if (s.equals("weex_param")) {
                Map params = (Map) arguments.getSerializable(s);
                weexParams.putAll(params);
            } else {
                weexParams.put(s, arguments.get(s));
            }
        }
        // Runs after the copy, so sub_appid always overrides an argument of the same name.
        addSubAppId();

        // Example: /local/home/index becomes home/index because the seven characters of /local/
        // are dropped, /home/index also becomes home/index, and a value with no leading slash is
        // kept.
        weexPath = arguments.getString("weex_path", "");
        if (weexPath != null) {
            if (weexPath.startsWith("/local/")) {
                weexPath = weexPath.substring(7);
            } else if (weexPath.startsWith("/")) {
                weexPath = weexPath.substring(1);
            }
        }
        // 加载weex
        loadWeex(false);
    }

    /**
     * Re-reads the current arguments and loads again; entries already in weexParams remain unless
     * a new argument overwrites them.
     */
    public void reloadArguments() {
        parseArguments();

    }

    @Override
    public View getBackground() {
        return background;
    }

    @Override
    public NavBarController getPageControl() {
        return pageControl;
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

    @Override
    public PageHost getPageSettings() {
        return pageDelegate;
    }

    /**
     * A subclass returning false skips parseArguments in onActivityCreated, so the page loads only
     * when reloadArguments or the debug receiver calls it.
     */
    public boolean shouldParseArgsOnCreate() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters: parseArguments uses pageControl and loadWeex uses cacheChecker, so both
        // are created first, and initWeex must create weexLoader before parsing renders into it.
        pageDelegate = new WeexPageDelegate(this, rootLayout, weexView, toolbar, this);
        pageControl = new ToolbarPageHost(this, rootLayout, weexView, toolbar, this);
        cacheChecker = new PageDataBridge();
        // Pages outside MainActivity start with the light theme, which parseArguments may then
        // override with colours from the arguments.
        if (!(getActivityCompact() instanceof MainActivity)) {
            pageControl.getNaviBar().applyTheme(WeexPageTheme.getLight(getContext()));
        }
        initWeex();
        if (shouldParseArgsOnCreate()) {
            parseArguments();
        }
        // Applies data badges to each component once its view exists.
        addComponentObserver(new ComponentObserver() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onViewCreated(WXComponent wxComponent, View view) {
                DataBadgeHelper.applyDataBadge(wxComponent, wxComponent.getAttrs());
            }

            @Override
            public void onPreDestory(WXComponent wxComponent) {

            }

            @Override
            public void onCreate(WXComponent wxComponent) {

            }
        });
        // Called last so that the base class finds weexLoader set and installs this fragment as
        // the component observer.
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change rebuilds the instance with a fresh viewport and then renders
        // again.
        refreshWeex();
        loadWeex(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = inflater.inflate(R.layout.frag_weex, container, false);
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        unregisterDebugReceiver();
        // This cleanup runs before super.onDestroy, which destroys the container.
        RouteEventDispatcher.getInstance().removeGroup(getInstanceId());
        super.onDestroy();
    }


    @Override
    public void onTbBack() {
        if (weexLoader != null) {
            // The page handles back itself only if it registered an OnClickTbBack callback;
            // otherwise, and when there is no container, the activity is exited.
            if (weexLoader.getEventRouter().hasCallback("OnClickTbBack")) {
                weexLoader.getEventRouter().onBackClick();
            } else {
                RouteNavigator.getInstance().exitActivity(getActivityCompact());
            }
        } else {
            RouteNavigator.getInstance().exitActivity(getActivityCompact());
        }

    }

    @Override
    public void onTbClose(View v) {
        // The result is RESULT_OK, returned together with the activity's own launching intent
        // before finishing.
        getActivityCompact().setResult(Activity.RESULT_OK, getActivityCompact().getIntent());
        finish();
    }

    @Override
    public void onTbLeft(View v, int position) {
        weexLoader.getEventRouter().onTbLeftClick(position);
        if (getPageController() != null) {
            getPageController().getJsDispatcher().onClickTbLeft(position);
        }
    }

    @Override
    public void onTbRight(View v, int position) {
        // Right buttons are indexed from the other end: with 3 right buttons, position 0 is sent
        // as 2 and position 2 as 0.
        weexLoader.getEventRouter().onTbRightClick(toolbar.getRightButtonCounts() - 1 - position);
        if (getPageController() != null) {
            getPageController().getJsDispatcher().onClickTbRight(toolbar.getRightButtonCounts() - 1 - position);
        }
    }

    @Override
    public void onTbTitle(View v) {
        // Title clicks always report index 0.
        weexLoader.getEventRouter().onTbTitleClick(0);
        if (getPageController() != null) {
            getPageController().getJsDispatcher().onClickTbTitle(0);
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

    public BroadcastReceiver refreshReceiver;

    /**
     * 初始化weex
     */
    private void initWeex() {
        // The handler takes this fragment as its host and renders into weexView.
        weexLoader = new WeexPageHandler(this);
        weexLoader.setContainer(weexView);
        updateViewPort();
        registerDebugReceiver();
    }
    public boolean shouldReloadOnVisible() {
        return false;
    }

    /**
     * Square screens use the screen width as the viewport width and all others use a fixed 750;
     * resetDeviceDisplayOfPage then applies the new width to the page.
     */
    private void updateViewPort() {
        if (ScreenOrientationHelper.isSquareScreen(getActivityCompact())) {
            weexLoader.getWeexInstance().setInstanceViewPortWidth(ScreenUtil.getScreenWidth(getActivityCompact()));
        } else {
            weexLoader.getWeexInstance().setInstanceViewPortWidth(750);
        }
        weexLoader.getWeexInstance().resetDeviceDisplayOfPage();
    }

    private void registerDebugReceiver() {
        // The receiver is registered only in remote debug mode; unregisterDebugReceiver checks the
        // same flag.
        if (!WXEnvironment.sRemoteDebugMode) {
            return;
        }
        refreshReceiver = new RefreshBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        intentFilter.addAction(WXSDKInstance.ACTION_INSTANCE_RELOAD);
        LocalBroadcastManager.getInstance(getActivityCompact()).registerReceiver(refreshReceiver, intentFilter);
    }

    private void requestPhoneAndStoragePermissions() {
        getPresenter().requestPermissions(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 5, new Runnable() {
            @Override
            public void run() {

            }
        }, false);
    }


    public class RefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored until a page address has been parsed.
            if (weexUrl == null) {
                return;
            }
            if (WXSDKInstance.ACTION_INSTANCE_RELOAD.equals(intent.getAction())
                    || WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                AppLog.debug("connect to debug server success");
                // Both reload and refresh actions re-run parseArguments, which loads the page
                // again.
                parseArguments();
            }
        }
    }

    private void unregisterDebugReceiver() {
        if (!WXEnvironment.sRemoteDebugMode) {
            return;
        }
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(getActivityCompact()).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
    }

    private void addSubAppId() {
        weexParams.put("sub_appid", "YOUR_SUB_APPID");
    }

    /**
     * 微信支付回调监听
     */
    @Subscribe
    public void onWXPayResult(EventWxPayResult result) {

    }

    /**
     * 分享回调监听
     */
    @Subscribe
    public void onShareResult(EventShareResult result) {

    }
}
