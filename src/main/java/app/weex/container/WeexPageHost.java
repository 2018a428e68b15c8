/*
 * Services a Weex page host provides to helpers. They include its Activity and Context, the Weex
 * instance and ids, and the nav bar controller. It also offers loading and progress indicators and
 * a permission request that answers through PermissionCallback. WeexChooserImpl uses
 * getActivityCompact, getPageControl, getContext and requestPermissions.
 */
package app.weex.container;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;

import app.ui.navbar.NavBarController;

public interface WeexPageHost {

    boolean isPageActive();

    Activity getActivityCompact();

    /**
     * 获取（目标）参数的权限管理设置
     */
    @TargetApi(23)
    void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback permissionCallback, boolean shouldShowDialog);

    View getBackground();

    WXSDKInstance getWeexInstance();

    WeexPageContainer getWeexLoaderControl();

    String getPageId();

    String getInstanceId();

    NavBarController getPageControl();

    View getToolBar();

    Context getContext();

    void showLoading();

    void hideLoading();

    void showProgress();

    void setProgressValue(int value);

    void hideProgress();

}
