/*
 * Page-level UI the WebView host exposes: title bar and tool bar, activity and context, container
 * and content views, fullscreen and custom-view state, messages, reset, and lifecycle forwarding
 * for pause, resume and destroy.
 */
package app.webview.host.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public interface PageControl {
    TitleBar getTitleBar();

    ToolBar getToolBar2();

    AppCompatActivity getAppCompatActivity();

    void setTitleBar(TitleBar titleBar);

    void hideLoading2();

    void setToolBar(ToolBar toolBar);

    void showMessage(String message);

    ViewGroup getContainer();

    View getContentView();

    Activity getActivity();

    Context getContext();

    Object getExtra();

    boolean isFullscreen();

    CustomViewHost getCustomViewHost();

    void reset();

    void onPause();

    void onResume();

    void onDestroy();

    TitleBar.TitleBarListener getTitleBarListener();

    void setTitle(String title);
}
