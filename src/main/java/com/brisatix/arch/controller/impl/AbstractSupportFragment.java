package com.brisatix.arch.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.brisatix.arch.controller.IController;

import app.base.ActivityPresenter;

/**
 * Fragment half of the MVP pair: it makes its presenter through {@link #bindPresenter()} and hands
 * activity and permission results to it.
 *
 * @param <P> the presenter type
 */
public abstract class AbstractSupportFragment<P extends ActivityPresenter> extends Fragment
        implements IController {

    public P presenter;
    public ViewModelProvider viewModelProvider;

    /**
     * Makes this page's presenter. By default the presenter class named in the page's declaration
     * is built with the page as its argument; pages with other needs override this.
     */
    public P bindPresenter() {
        return Presenters.create(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = bindPresenter();
        }
        super.onCreate(savedInstanceState);
        // @Autowired fields are filled from the arguments (ARouter's generated $$ARouter$$Autowired).
        com.alibaba.android.arouter.launcher.ARouter.getInstance().inject(this);
    }

    @Override
    public P getPresenter() {
        if (presenter == null) {
            presenter = bindPresenter();
        }
        return presenter;
    }

    /** The hosting page activity (null before attach or after detach). */
    public AbstractCompactActivity getActivityCompact() {
        return (AbstractCompactActivity) getActivity();
    }

    /** The arguments the fragment was opened with. */
    public Bundle getBundle() {
        return getArguments();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity getAttachedActivity() {
        return getActivity();
    }

    public FragmentActivity getBaseActivity() {
        return getActivity();
    }

    /** The hosting activity as a context, or the fragment's context before attach completes. */
    public Context getHostContext() {
        Activity activity = getActivity();
        return activity != null ? activity : getContext();
    }

    /** Applies the immersive status bar again after the page changed its top views. */
    public void refreshStatusBar() {
        if (getActivity() != null) {
            com.gyf.immersionbar.ImmersionBar.with(this).init();
        }
    }

    @Override
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider;
    }

    @Override
    public void requestPermissionsCompact(@NonNull String[] permissions, int requestCode, Runnable postAction, boolean force) {
        P p = getPresenter();
        if (p != null) {
            p.requestPermissionsCompact(requestCode, postAction, force);
        }
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        P p = getPresenter();
        if (p == null || !p.handlePermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        P p = getPresenter();
        if (p == null || !p.handleActivityResultInternal(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Whether the page is in front of the user: resumed, visible and not hidden. */
    public boolean isReallyVisibleToUser() {
        return isResumed() && isVisible() && getUserVisibleHint();
    }

    @Override
    public boolean startActivityForResultBySelf(int requestCode) {
        return true;
    }

    @Override
    public boolean requestPermissionsBySelf(int requestCode) {
        return true;
    }

    public void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
