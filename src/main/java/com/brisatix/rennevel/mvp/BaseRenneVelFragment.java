/*
 * Base fragment that adapts a fragment to the PageHost bridge. A PageController created in
 * onAttach receives the fragment's lifecycle as activity-style events and supplies the page id. An
 * ImmersionDelegate tracks real visibility so the status bar is restyled only when the fragment is
 * actually shown. Resume, pause, hidden changes and user-visible hints all go through the
 * delegate, which calls back onVisibilityDispatch and onLazyPause. Host lookups for the immersion
 * bar and fragment creation cast the activity to BaseRenneVelActivity. onDestroy clears the event,
 * Weex and native notification entries kept under the page id.
 */
package com.brisatix.rennevel.mvp;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.brisatix.arch.controller.impl.AbstractSupportFragment;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.refactoring.R;
import com.brisatix.ui.widget.BrisatixToolbar;

import app.bridge.NotificationCenter;
import app.bridge.PageController;
import app.bridge.PageHost;
import app.bridge.PermissionCallback;
import app.bridge.navbar.PageSettings;
import app.loading.LoadingView2;
import app.base.ActivityPresenter;
import app.base.ImmersionDelegate;
import app.base.ImmersionOwner;
import skin.manager.SkinManager;
import app.webview.host.EventManager;
import app.weex.container.WeexNotificationManager;

public abstract class BaseRenneVelFragment<P extends ActivityPresenter> extends AbstractSupportFragment<P>
        implements ImmersionOwner, PageHost {

    /**
     * Created with the field, so it exists before any lifecycle callback forwards to it.
     */
    public ImmersionDelegate mvpDelegate = new ImmersionDelegate(this);

    /**
     * 兼容MutilFragmentActivity场景
     */
    @Override
    public boolean isImmersionEnabled() {
        // True only once the delegate has dispatched visibility and the fragment is visible, so in
        // a multi-fragment activity only the fragment being shown restyles the bar.
        return mvpDelegate.isDispatchedAndVisible();

    }

    @Override
    public void onVisibilityDispatch(boolean visible) {
        // The controller's resume comes from the visibility dispatch, not from onResume, so a
        // fragment that is present but not shown is not reported as resumed.
        if (activityHelper != null) {
            activityHelper.onActivityResume();
        }
        if (isImmersionEnabled()) {
            initImmersionBar();
        }

    }

    @Override
    public String getInstanceId() {
        // Empty until onAttach creates the controller; the notification cleanup in onDestroy uses
        // this id.
        return activityHelper != null ? activityHelper.getPageId() : "";
    }

    public BrisatixToolbar getToolbar() {
        // Searches the host activity's views, not this fragment's, so it returns the activity's
        // shared toolbar when the activity layout has one.
        return getActivityCompact().findViewById(R.id.inc_toolbar);
    }

    /**
     * Styles the status bar each time this fragment is shown; subclasses override it, the default
     * keeps the host activity's bar.
     */
    public void initImmersionBar() {
    }

    public ImmersionBar getImmersionBar() {
        // The host must be a BaseRenneVelActivity, or this throws ClassCastException.
        return ((BaseRenneVelActivity) getActivityCompact()).getImmersionBar();
    }

    @Override
    public LoadingView2 getLoadingView() {
        if (loadingDialog == null) {
            // Built on the host activity rather than on the fragment.
            loadingDialog = new LoadingDialog(getActivityCompact());
        }
        return loadingDialog;
    }

    /**
     * showLoading and hideLoading do nothing here, so the dialog from getLoadingView is not shown
     * through these calls.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public View getBackground() {
        return null;
    }

    @Override
    public View getToolBar() {
        return null;
    }

    @Override
    public PageSettings getPageSettings() {
        return null;
    }

    public PermissionCallback permissionCallback;

    public PermissionCallback getPermissionCallback() {
        return permissionCallback;
    }

    @Override
    public void requestPermissions2(@NonNull String[] permissions, int requestCode, final PermissionCallback callback,
                                    boolean tryAgainIfDenied) {
        // The callback is kept so getPermissionCallback can return it later; the Runnable handed
        // to the presenter only reports the granted case.
        permissionCallback = callback;
        getPresenter().requestPermissions(permissions, requestCode, new Runnable() {
            @Override
            public void run() {
                callback.onPermissionGranted();
            }
        }, tryAgainIfDenied);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        return super.shouldShowRequestPermissionRationale(permission);
    }

    public LoadingDialog loadingDialog;

    public <T extends BaseRenneVelFragment> T newFragmentInstance(Class<? extends BaseRenneVelFragment> fragment) {
        return (T) ((BaseRenneVelActivity) getActivityCompact()).newInstance(fragment);
    }

    public PageController activityHelper;

    @Override
    public PageController getPageController() {
        return activityHelper;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh controller on every attach, so a re-attached fragment does not reuse the
        // previous one.
        activityHelper = new PageController(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The delegate learns of view creation only here, once the activity exists, and only then
        // is the controller told the activity was created.
        mvpDelegate.onViewCreatedLazy(savedInstanceState);
        if (activityHelper != null) {
            activityHelper.onActivityCreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activityHelper != null) {
            activityHelper.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Turns off dynamic skinning for the host toolbar and everything below it, after the views
        // are bound.
        SkinManager.getInstance().setAreaDynamicalRecursive(getToolbar(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mvpDelegate.onResumeLazy();
    }

    @Override
    public void onLazyPause() {
        // A lazy pause is reported to the controller as both pause and stop, since the delegate
        // gives a single signal when the fragment stops being visible.
        if (activityHelper != null) {
            activityHelper.onActivityPause();
            activityHelper.onActivityStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mvpDelegate.onPauseLazy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityPresenter presenter = getPresenter();
        presenter.unregisterBus();
        mvpDelegate.onDetach();
        loadingDialog = null;
        // The controller is destroyed before the cleanup below, but the field stays set, so
        // getInstanceId still returns the same id for removing the notification entries.
        if (activityHelper != null) {
            activityHelper.onActivityDestroy();
        }
        EventManager.getInstance().removeNativeInstance(getInstanceId());
        WeexNotificationManager.getInstance().removeNativeNotifications(getInstanceId());
        NotificationCenter.getInstance().removeNativeNotifications(getInstanceId());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mvpDelegate.setUserVisible(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mvpDelegate.onVisibilityChanged(isVisibleToUser);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mvpDelegate.onConfigChanged(newConfig);
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public boolean isLazyReady() {
        // Always ready, so this class never holds back the delegate's lazy loading; subclasses can
        // override it to delay loading.
        return true;
    }

    @Override
    public void onLazyActivityCreated() {

    }

    @Override
    public void onLazyViewCreated() {

    }

}
