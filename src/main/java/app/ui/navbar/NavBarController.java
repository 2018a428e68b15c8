/*
 * Defines what a page host exposes: its activity, context, view, page view and navigation bar,
 * lifecycle hooks, toast and title helpers, and a loading layout over its view.
 */
package app.ui.navbar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public interface NavBarController {
    void init();

    PageView getPageView();

    void setPageView(PageView pageView);

    NaviBar getNaviBar();

    void setNaviBar(NaviBar naviBar);

    View getView();

    Object getFragment();

    Activity getActivity();

    Context getContext();

    AppCompatActivity getAppCompatActivity();

    ThemeListener getThemeListener();

    void showToast(String message);

    void onResume();

    void onPause();

    void onStart();

    void onDestroy();

    NaviBar.NaviBarListener getNaviBarListener();

    void setTitle(String title);

    boolean isTransparent();

    ViewGroup getExtraContainer();

    /** The loading look of this host's page, over its view. */
    default LoadingLayout getLoadingLayout() {
        // A new LoadingLayout is built on each call, over whatever getView returns at that moment.
        return new LoadingLayout(getView());
    }
}
