/*
 * Hosts a web page in a fragment or activity by assembling a title-bar controller, a content page
 * and a custom-view helper around given containers. Only the full constructor builds these,
 * through reset(). The two shorter constructors leave the views and helpers null. setTitleBar and
 * setToolBar let callers replace the title bar or content page afterwards, and setTitle reaches
 * the toolbar through whichever TitleBar is current.
 */
package app.bridge.x5media;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.brisatix.arch.controller.impl.AbstractSupportFragment;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.webview.bean.H5Bean;

import app.display.ToastManager;
import app.util2.StringUtils;
import app.webview.host.CustomViewHelper;
import app.webview.host.ErrorPage;
import app.webview.host.ui.CustomViewHost;
import app.webview.host.ui.PageControl;
import app.webview.host.ui.TitleBar;
import app.webview.host.ui.ToolBar;

public class WebPageHost implements PageControl {
    public Activity activity;
    public AppCompatActivity appCompatActivity;
    public AbstractSupportFragment fragment;
    public ViewGroup contentView;//当前布局根view
    public ViewGroup pageContainer;//当前需要显示的内容View
    public ViewGroup toolbarContainer;//toolbar的容器
    public TitleBar.TitleBarListener listener;//标题栏回调事件
    public H5Bean pageBean;//额外用来显示内容
    public BrisatixToolbar toolbar;
    public CustomViewHost pageDelegate;
    public TitleBar toolbarController;
    public ToolBar pageContent;

    public WebPageHost(Activity activity, TitleBar.TitleBarListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public WebPageHost(AbstractSupportFragment fragment, TitleBar.TitleBarListener listener) {
        this.fragment = fragment;
        this.activity = fragment.getAttachedActivity();
        this.listener = listener;
    }

    public WebPageHost(AbstractSupportFragment fragment, View contentView, ViewGroup contentContainer, ViewGroup toolbarContainer, BrisatixToolbar toolbar, TitleBar.TitleBarListener listener, H5Bean bean) {
        this.fragment = fragment;
        this.activity = fragment.getActivityCompact();
        // The fragment's activity must be an AppCompatActivity, or this cast throws.
        this.appCompatActivity = (AppCompatActivity) activity;
        this.contentView = (ViewGroup) contentView;
        this.pageContainer = contentContainer;
        this.toolbarContainer = toolbarContainer;
        this.listener = listener;
        this.pageBean = bean;
        this.toolbar = toolbar;
        reset();
    }

    /**
     * 初始化菜单栏信息
     */
    private void initToolbarController() {
        // pageContainer becomes the controller's content view, so its layout params and background
        // are changed by theme and bar calls.
        toolbarController = new ToolbarController(activity, pageContainer, toolbarContainer, toolbar, listener);
    }

    @Override
    public void setTitleBar(TitleBar titleBar) {
        toolbarController = titleBar;
        // Reapplies the page title through the newly supplied title bar.
        if (pageBean != null && StringUtils.isNotEmpty(pageBean.pageTitle)) {
            setTitle(pageBean.pageTitle);
        }
    }

    @Override
    public CustomViewHost getCustomViewHost() {
        return pageDelegate;
    }

    /**
     * 初始化webview事件控制器
     */
    private void initPageDelegate() {
        pageDelegate = new CustomViewHelper(this);
    }

    /**
     * 设置自己的页面控制进度条等
     */
    @Override
    public void setToolBar(ToolBar progressControl) {
        // Detaches the current content page's root view from pageContainer if it is a child.
        // pageContent must already be set, which reset() does. The new page's view is not added
        // here.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            if (pageContainer.getChildAt(i) == pageContent.getRootView()) {
                pageContainer.removeView(pageContent.getRootView());
            }
        }
        pageContent = progressControl;
    }

    @Override
    public View getContentView() {
        return pageContainer;
    }

    @Override
    public TitleBar.TitleBarListener getTitleBarListener() {
        return listener;
    }

    private void initPageContent() {
        pageContent = new ErrorPage(this);
        // The default content page is an ErrorPage whose root view fills the container.
        pageContainer.addView(pageContent.getRootView(), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public Object getExtra() {
        return fragment;
    }

    /**
     * 重置所需要的信息
     */
    @Override
    public void reset() {
        // Order matters: setTitle ignores calls while toolbarController is null, and the delegate
        // is created last, once the page content exists.
        initToolbarController();
        if (pageBean != null && StringUtils.isNotEmpty(pageBean.pageTitle)) {
            setTitle(pageBean.pageTitle);
        }
        initPageContent();
        initPageDelegate();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public ToolBar getToolBar2() {
        return pageContent;
    }

    @Override
    public TitleBar getTitleBar() {
        return toolbarController;
    }

    @Override
    public void hideLoading2() {

    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity.
        return activity.getApplicationContext();
    }

    @Override
    public AppCompatActivity getAppCompatActivity() {
        return appCompatActivity;
    }

    @Override
    public void showMessage(String msg) {
        ToastManager.getInstance().showLongText(msg);
    }

    @Override
    public boolean isFullscreen() {
        // True whenever a fragment was given, whatever the actual window state.
        if (fragment != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public ViewGroup getContainer() {
        return toolbarContainer;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles are ignored; otherwise the title reaches the toolbar through
        // setHint.
        if (!TextUtils.isEmpty(title) && toolbarController != null) {
            toolbarController.setHint(title);
        }
    }
}
