/*
 * Shows a web page in a bottom panel that slides up over a coloured background, and acts as its
 * own web host, page control and title-bar listener for the bridge layer. onCreateView inflates
 * the layout, then onActivityCreated calls reset. reset binds the views, builds the error page and
 * title bar, reads the title and URL from the arguments, starts the web container and plays the
 * slide-in. Closing takes two steps: the back and title-bar actions only post a close
 * notification, and the page goes away only when closePage plays the slide-out and finishes the
 * activity.
 */
package com.brisatix.coupon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.H5Manager;
import com.brisatix.webview.bean.H5Bean;
import com.brisatix.webview.view.X5WebView;

import app.display.ScreenUtil;
import app.files.FileUtils;
import app.coupon.CouponBarView;
import app.bridge.core.JsBridge;
import app.webview.host.ErrorPage;
import app.webview.host.PermissionCallback;
import app.webview.host.WebContainer;
import app.webview.host.WebViewHost;
import app.webview.host.ui.CustomViewHost;
import app.webview.host.ui.PageControl;
import app.webview.host.ui.TitleBar;
import app.webview.host.ui.ToolBar;

public class CouponFragment extends Fragment implements WebViewHost, PageControl, TitleBar.TitleBarListener {

    public View rootView;
    public X5WebView webView;
    public RelativeLayout webContainer;
    /**
     * Created in initWebView, so getWebContainer returns null until reset has run.
     */
    public WebContainer jsBridge;
    /**
     * Built in reset only when arguments were passed, and it carries the page URL that the
     * container loads. setH5Bean ignores any value handed in, so it has no other source.
     */
    public H5Bean h5Bean;
    public TitleBar toolbarPresenter;
    public ToolBar contentHelper;
    public ProgressBar progressBar;
    public ViewGroup toolbarView;
    public View backgroundView;
    public LinearLayout couponLayout;
    public ImmersionBar immersionBar;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    private void initBridgeView() {
        contentHelper = new ErrorPage(this);
        // Added after the web view inside the same RelativeLayout, so the error page fills the
        // container and draws above the page.
        webContainer.addView(contentHelper.getRootView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public WebContainer getWebContainer() {
        return jsBridge;
    }

    @Override
    public H5Bean getH5Bean() {
        return h5Bean;
    }

    @Override
    public void setH5Bean(H5Bean h5Bean) {
    }

    @Override
    public View getContentView() {
        return webContainer;
    }

    @Override
    public Object getExtra() {
        return this;
    }

    @Override
    public PageControl getPageControl() {
        return this;
    }

    @Override
    public String getInstanceId() {
        // This fixed id is the key that sendCloseEvent uses to look for a registered close
        // observer.
        return "20000";
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
    }

    @Override
    public void reset() {
        // All views come from rootView, so reset must run after onCreateView; onActivityCreated
        // guarantees that.
        couponLayout = rootView.findViewById(R.id.llCoupon);
        webContainer = rootView.findViewById(R.id.rlWebView);
        toolbarView = rootView.findViewById(R.id.toolbar);
        webView = rootView.findViewById(R.id.webview);
        backgroundView = rootView.findViewById(R.id.background);
        progressBar = rootView.findViewById(R.id.progress);

        immersionBar = ImmersionBar.with(getActivityCompact());
        // Light status-bar icons on a transparent bar, so the panel and background show behind it.
        immersionBar.statusBarDarkFont(false)
                .statusBarColor(android.R.color.transparent)
                .init();

        initBridgeView();

        toolbarPresenter = new CouponBarView(getActivity(), toolbarView, this);

        // The panel height is 80% of the screen, truncated toward zero; for example, a 2000 px
        // screen gives a 1600 px panel.
        int height = (int) (ScreenUtil.getScreenHeight(getContext()) * 0.8);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                height);
        couponLayout.setLayoutParams(lp);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // With no couponTitle key the default title is used. If the key is present, its value
            // is used even when it is null.
            String title = bundle.containsKey("couponTitle") ? bundle.getString("couponTitle") : "可用卡券";
            toolbarPresenter.setHint(title);

            h5Bean = new H5Bean();
            h5Bean.pageUrl = bundle.getString("couponUrl");
        }

        // Must follow the argument parsing, because initWebView hands h5Bean to the WebContainer
        // it builds.
        initWebView();

        slideIn();
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void setToolBar(ToolBar toolBar) {
    }

    @Override
    public ToolBar getToolBar2() {
        return contentHelper;
    }

    @Override
    public TitleBar getTitleBar() {
        return toolbarPresenter;
    }

    @Override
    public CustomViewHost getCustomViewHost() {
        return null;
    }

    @Override
    public Activity getActivityCompact() {
        return getActivity();
    }

    @Override
    public View getBackground() {
        return backgroundView;
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public View getToolBar() {
        return toolbarView;
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    /**
     * The loading and message hooks do nothing here; page-load feedback goes only through
     * progressBar.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onTbLeft(View v, int code) {

    }

    @Override
    public void onTbTitle(View v) {

    }

    @Override
    public void onTbRight(View v, int code) {

    }

    /**
     * Both the back arrow and the close button only post the close notification; the page itself
     * stays until closePage runs.
     */
    @Override
    public void onTbBack() {
        sendCloseEvent();
    }

    @Override
    public void onTbClose(View v) {
        sendCloseEvent();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgressValue(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback callback, boolean isSettingAfterDenied) {

    }

    public void sendCloseEvent() {
        // If the page registered an observer for the coupon close notification under this instance
        // id, that notification is posted so the page can react. Otherwise the transfer close
        // notification is posted.
        if (H5Manager.hasNotificationObserver(getInstanceId(), "com.SQB.notification.coupon.onclose")) {
            H5Manager.postNotification("com.SQB.notification.coupon.onclose", null);
        } else {
            H5Manager.postNotification("com.SQB.notification.coupon.transfer.close", null);
        }
    }

    public void closePage() {
        slideOutAndFinish();
    }

    public void slideOutAndFinish() {
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns RESULT_OK with the activity's own launch intent, then finishes with no
                // transition, because the panel has already slid off screen.
                getActivityCompact().setResult(Activity.RESULT_OK, getActivityCompact().getIntent());
                getActivityCompact().finish();
                getActivityCompact().overridePendingTransition(0, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        couponLayout.startAnimation(out);
        // The background is cleared at once, so only the sliding panel is visible while it leaves.
        rootView.setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup runs here rather than in onCreateView, so rootView exists and the activity is
        // attached before getActivity and ImmersionBar are used.
        reset();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_coupon, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // webView is null if reset never ran.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // The analytics hooks below only pass the fragment's lifecycle and visibility changes on
        // to the SensorsData auto-track helper, after calling super.
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public TitleBar.TitleBarListener getTitleBarListener() {
        return this;
    }

    public void initWebView() {
        // The coupon.js asset, with its comments stripped, is queued on the bridge before loadPage
        // so it is pending when the page loads.
        JsBridge.addPendingScript(FileUtils.readAssetWithoutComments(getContext(), "coupon.js"));
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        // Zoom, scrolling and scrollbars are turned off, and a wide viewport is used, so the page
        // lays out at the panel's fixed size.
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setUseWideViewPort(true);

        jsBridge = new WebContainer(this, h5Bean, webView);

        jsBridge.loadPage();
    }

    public void slideIn() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background colour is applied only after the panel finishes sliding in.
                rootView.setBackgroundResource(R.color.ca600);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        couponLayout.startAnimation(in);
    }
}
