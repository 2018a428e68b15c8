/*
 * Hosts a page inside a given container. Construction stores the activity, container and bar
 * listener, then init builds a NaviBarView and a WeexErrorPage, which is added to fill the
 * container. The controller passes itself to the error page's constructor. setPageView swaps the
 * current page and removes the old page's view from the container, and setTitle forwards non-empty
 * titles to the bar.
 */
package app.ui.navbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.display.ToastManager;
import app.weex.container.WeexErrorPage;

public class DefaultNavBarController implements NavBarController {
    public Activity activity;
    public AppCompatActivity appActivity;
    public PageView pageView;
    public NaviBar naviBar;
    public Fragment fragment;
    public ViewGroup container;
    public NaviBar.NaviBarListener listener;

    /**
     * With a plain Activity, appActivity stays null, so getAppCompatActivity returns null for
     * hosts built this way. The container must be a ViewGroup or the cast throws.
     */
    public DefaultNavBarController(Activity activity, View container, NaviBar.NaviBarListener listener) {
        this.activity = activity;
        this.container = (ViewGroup) container;
        this.listener = listener;
        this.init();
    }

    public DefaultNavBarController(AppCompatActivity activity, View container, NaviBar.NaviBarListener listener) {
        this.appActivity = activity;
        // Both fields point at the same object, so getActivity and getAppCompatActivity agree.
        this.activity = appActivity;
        this.container = (ViewGroup) container;
        this.listener = listener;
        this.init();
    }

    @Override
    public void init() {
        // The bar is built before the page view, and the page view step needs container, which
        // both constructors set before calling init.
        initNaviBar();
        initPageView();
    }

    private void initPageView() {
        WeexErrorPage errorPage = new WeexErrorPage(this);
        pageView = errorPage;
        container.addView(errorPage.getView(), new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initNaviBar() {
        naviBar = new NaviBarView(activity, listener);
    }

    @Override
    public void setNaviBar(NaviBar naviBar) {
        this.naviBar = naviBar;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public ViewGroup getExtraContainer() {
        return null;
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
    public ThemeListener getThemeListener() {
        return null;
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
    public View getView() {
        return container;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so anything built from it carries no
        // activity theme.
        return activity.getApplicationContext();
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return appActivity;
    }

    @Override
    public void setPageView(PageView pageView) {
        // Only the old page's view is removed, found by comparing each child by identity;
        // this.pageView must be non-null, which init ensures. The new page's view is not added to
        // the container here.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == this.pageView.getView()) {
                container.removeView(this.pageView.getView());
            }
        }
        this.pageView = pageView;
    }

    @Override
    public void showToast(String message) {
        ToastManager.getInstance().showLongText(message);
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles leave the current title unchanged, as does a missing bar.
        if (!TextUtils.isEmpty(title)) {
            if (naviBar != null) {
                naviBar.setTitle(title);
            }
        }
    }
}
