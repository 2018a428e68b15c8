/*
 * Hosts a page inside an Activity or a Fragment and builds its toolbar and error-page helpers.
 * Each constructor stores the views and the listener, then calls finishPage. finishPage creates a
 * StatusBarHelper and a ToolbarController over the given toolbar, then an ErrorPage whose root
 * view fills pageContainer. The ErrorPage calls back into getContext and getContainer, so activity
 * and bodyContainer must be set before finishPage runs. The StatusBarHelper is shared: the
 * ToolbarController uses it for status bar colors and getThemeListener returns it.
 */
package app.ui.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.brisatix.ui.widget.BrisatixToolbar;

import app.display.ToastManager;
import app.navbar.NavBar;
import app.navbar.NavBar.OnTitleBarListener;
import app.navbar.NavBarController;
import app.navbar.ThemeListener;

/**
 * The implemented interface is written fully qualified because it shares this class's simple name.
 */
public class PageHost implements app.navbar.PageHost {
    public Activity activity;
    public AppCompatActivity appActivity;
    public Fragment fragment;
    public ViewGroup pageContainer;
    public ViewGroup bodyContainer;
    public OnTitleBarListener callback;
    public BrisatixToolbar toolbar;
    public NavBar toolbarController;
    public ThemeListener statusBar;
    public NavBarController pageView;

    public PageHost(Activity activity, View pageContainer, ViewGroup bodyContainer, BrisatixToolbar toolbar, OnTitleBarListener callback) {
        this.activity = activity;
        this.pageContainer = (ViewGroup) pageContainer;
        this.bodyContainer = bodyContainer;
        this.callback = callback;
        this.toolbar = toolbar;
        finishPage();
    }

    public PageHost(Fragment fragment, View pageContainer, ViewGroup bodyContainer, BrisatixToolbar toolbar, OnTitleBarListener callback) {
        this.fragment = fragment;
        // getActivity must return an attached activity here; a null activity makes ErrorPage's
        // getContext call fail during finishPage.
        this.activity = fragment.getActivity();
        // Requires the value from getActivity() to be an AppCompatActivity; anything else throws
        // ClassCastException.
        this.appActivity = (AppCompatActivity) this.activity;
        this.pageContainer = (ViewGroup) pageContainer;
        this.bodyContainer = bodyContainer;
        this.callback = callback;
        this.toolbar = toolbar;
        finishPage();
    }

    public PageHost(AppCompatActivity activity, View pageContainer, ViewGroup bodyContainer, BrisatixToolbar toolbar, OnTitleBarListener callback) {
        this.appActivity = activity;
        this.activity = activity;
        this.pageContainer = (ViewGroup) pageContainer;
        this.bodyContainer = bodyContainer;
        this.callback = callback;
        this.toolbar = toolbar;
        finishPage();
    }

    private void addPageView() {
        // Each call adds a new ErrorPage root to pageContainer and replaces pageView; roots added
        // by earlier calls stay attached.
        pageView = new ErrorPage(this);
        View contentView = pageView.getRootView();
        RelativeLayout.LayoutParams contentlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pageContainer.addView(contentView, contentlParams);
    }

    private void initToolbarController() {
        statusBar = new StatusBarHelper(activity);
        // The controller gets pageContainer as its root view and bodyContainer as the content view
        // whose top margin it changes on hide and show.
        toolbarController = new ToolbarController(activity, pageContainer, bodyContainer, toolbar, callback, statusBar);
    }

    @Override
    public NavBar getTitleBar() {
        return toolbarController;
    }

    @Override
    public NavBarController getNavBar() {
        // Returns null whatever pageView holds; the error page is reachable only through the
        // pageView field.
        return null;
    }

    @Override
    public void setTitleBar(NavBar navBar) {
        toolbarController = navBar;
    }

    @Override
    public void setNavBar(NavBarController loadingView) {
        // Detaches the current error page root if it is a direct child of pageContainer, then
        // swaps in loadingView without adding its view anywhere.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            if (pageContainer.getChildAt(i) == pageView.getRootView()) {
                pageContainer.removeView(pageView.getRootView());
            }
        }
        pageView = loadingView;
    }

    @Override
    public android.view.View getContentView() {
        return pageContainer;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void release() {

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public AppCompatActivity getHostActivity() {
        // Null when the host was built with the plain Activity constructor.
        return appActivity;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles are ignored, keeping the toolbar's current title.
        if (!TextUtils.isEmpty(title) && toolbarController != null) {
            toolbarController.setTitle(title);
        }
    }

    @Override
    public void setSubtitle(String subtitle) {
        // The subtitle is shown as a long toast, not in the toolbar.
        ToastManager.getInstance().showLongText(subtitle);

    }

    @Override
    public boolean isTitleBarShown() {
        return false;
    }

    @Override
    public Context getContext() {
        // Application context, so inflation and resources through it, including ErrorPage's, use
        // the application's theme rather than the activity's.
        return activity.getApplicationContext();
    }

    @Override
    public ThemeListener getThemeListener() {
        return statusBar;
    }

    @Override
    public ViewGroup getContainer() {
        return bodyContainer;
    }

    @Override
    public Object getTag() {
        // Returns the fragment, which is null when an Activity constructor was used.
        return fragment;
    }

    @Override
    public void finishPage() {
        initToolbarController();
        addPageView();
    }

    @Override
    public OnTitleBarListener getTitleBarListener() {
        return callback;
    }
}
