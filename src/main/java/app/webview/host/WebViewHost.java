/*
 * Lists what a screen hosting the web view must supply to WebClient and PhotoPickerHandler:
 * context and activity, the WebView and its page controls, loading and progress display, the
 * current H5Bean (WebClient compares its pageUrl on errors), and runtime permission requests.
 */
package app.webview.host;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.bean.H5Bean;

import app.webview.host.ui.PageControl;

public interface WebViewHost {

    Context getContext();

    void showLoading();

    void hideLoading();

    String getInstanceId();

    void showProgress();

    void setProgressValue(int value);

    void hideProgress();

    void setH5Bean(H5Bean bean);

    H5Bean getH5Bean();

    WebContainer getWebContainer();

    Activity getActivityCompact();

    WebView getWebView();

    View getBackground();

    PageControl getPageControl();

    View getToolBar();

    @TargetApi(value = Build.VERSION_CODES.M)
    void requestPermissions(@NonNull String[] permissions, int requestCode,
                                  PermissionCallback listenerBridge, boolean isShowTip);
}
