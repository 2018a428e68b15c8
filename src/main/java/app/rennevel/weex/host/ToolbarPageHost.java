/*
 * Joins a hosted page to its views: each constructor stores the activity, containers, toolbar and
 * listener and then calls init(), which builds a StatusBarController and a ToolbarController over
 * them and adds a WeexErrorPage filling the container. Other code reads these parts back through
 * the getters, setNaviBar and setPageView swap them afterwards, and the lifecycle callbacks do
 * nothing.
 */
package app.rennevel.weex.host;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brisatix.ui.widget.BrisatixToolbar;

import app.display.ToastManager;
import app.weex.container.WeexErrorPage;
import app.ui.navbar.LoadingLayout;
import app.ui.navbar.NaviBar;
import app.ui.navbar.NavBarController;
import app.ui.navbar.PageView;
import app.ui.navbar.ThemeListener;

/**
 * Hosts a Weex page in a container view under a BrisatixToolbar. It can be built from an Activity, an
 * AppCompatActivity or a Fragment, and every form ends in init(), which creates the status bar and
 * toolbar controllers and adds the error page.
 */
public class ToolbarPageHost implements NavBarController {

    public NaviBar naviBar;
    public NaviBar.NaviBarListener listener;
    public ViewGroup contentContainer;
    public ViewGroup container;
    public PageView pageView;
    public BrisatixToolbar toolbar;
    public Fragment fragment;
    public Activity activity;
    public AppCompatActivity appActivity;
    public ThemeListener statusBarController;

    public ToolbarPageHost(Activity activity, View container, ViewGroup contentContainer, BrisatixToolbar toolbar, NaviBar.NaviBarListener listener) {
        this.activity = activity;
        // container must be a ViewGroup or this cast throws; it also becomes the toolbar
        // controller's root view.
        this.container = (ViewGroup) container;
        this.contentContainer = contentContainer;
        this.listener = listener;
        this.toolbar = toolbar;
        init();
    }

    public ToolbarPageHost(AppCompatActivity activity, View container, ViewGroup contentContainer, BrisatixToolbar toolbar, NaviBar.NaviBarListener listener) {
        this.appActivity = activity;
        // Both activity fields point at the same object here; the plain Activity form leaves
        // appActivity null, so getAppCompatActivity returns null for it.
        this.activity = activity;
        this.container = (ViewGroup) container;
        this.contentContainer = contentContainer;
        this.listener = listener;
        this.toolbar = toolbar;
        init();
    }

    public ToolbarPageHost(Fragment fragment, View container, ViewGroup contentContainer, BrisatixToolbar toolbar, NaviBar.NaviBarListener listener) {
        this.fragment = fragment;
        // If the fragment's activity is not an AppCompatActivity, the cast below throws.
        this.activity = fragment.getActivity();
        this.appActivity = (AppCompatActivity) activity;
        this.container = (ViewGroup) container;
        this.contentContainer = contentContainer;
        this.listener = listener;
        this.toolbar = toolbar;
        init();
    }

    private void addPageView() {
        pageView = new WeexErrorPage(this);
        // The error page is appended after any children already in the container and fills it.
        container.addView(pageView.getView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initStatusBar() {
        // The status bar controller is made first because the toolbar controller takes it as an
        // argument.
        statusBarController = new StatusBarController(activity);
        naviBar = new ToolbarController(activity, container, contentContainer, toolbar, listener, statusBarController);
    }

    @Override
    public void setNaviBar(NaviBar naviBar) {
        // Replacing the bar does not change getThemeListener, which still returns the controller
        // made in init.
        this.naviBar = naviBar;
    }

    @Override
    public View getView() {
        return container;
    }

    public LoadingLayout loadingLayout;

    @Override
    public LoadingLayout getLoadingLayout() {
        // One per host, so the look set once holds for the page's later loads.
        if (loadingLayout == null) {
            loadingLayout = new LoadingLayout(container);
        }
        return loadingLayout;
    }

    @Override
    public NaviBar.NaviBarListener getNaviBarListener() {
        return listener;
    }

    @Override
    public Object getFragment() {
        return fragment;
    }

    @Override
    public void init() {
        // Calling init again creates new controllers and adds another error page to the container.
        initStatusBar();
        addPageView();
    }

    @Override
    public PageView getPageView() {
        return pageView;
    }

    @Override
    public NaviBar getNaviBar() {
        return naviBar;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        // Returns the application context rather than the activity itself.
        return activity.getApplicationContext();
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return appActivity;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setPageView(PageView pageView) {
        // Removes the current page's view if it is among the container's children but does not add
        // the new page's view; the current page must be non-null, which init ensures until a null
        // is passed here.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) == this.pageView.getView()) {
                container.removeView(this.pageView.getView());
            }
        }
        this.pageView = pageView;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isTransparent() {
        // Always reports an opaque host.
        return false;
    }

    @Override
    public void showToast(String message) {
        // Messages always use the long toast duration.
        ToastManager.getInstance().showLongText(message);
    }

    @Override
    public ViewGroup getExtraContainer() {
        return contentContainer;
    }

    @Override
    public ThemeListener getThemeListener() {
        return statusBarController;
    }

    @Override
    public void setTitle(String title) {
        // Null titles and a missing bar are ignored.
        if (title != null && naviBar != null) {
            naviBar.setTitle(title);
        }
    }
}
