package com.brisatix.arch.controller.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.brisatix.arch.controller.IController;

import app.base.ActivityPresenter;

/**
 * Activity half of the MVP pair: it makes its presenter through {@link #bindPresenter()} in
 * onCreate and hands activity and permission results to it.
 *
 * @param <P> the presenter type
 */
public abstract class AbstractCompactActivity<P extends ActivityPresenter> extends AppCompatActivity
        implements IController {

    public P presenter;
    public boolean resumed;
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /** Whether the page is in front of the user (resumed and not yet paused). */
    public boolean isReallyVisibleToUser() {
        return resumed && !isFinishing();
    }

    @Override
    public P getPresenter() {
        if (presenter == null) {
            presenter = bindPresenter();
        }
        return presenter;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public Activity getActivityCompact() {
        return this;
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
        ActivityCompat.requestPermissions(this, permissions, requestCode);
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

    @Override
    public boolean startActivityForResultBySelf(int requestCode) {
        return true;
    }

    @Override
    public boolean requestPermissionsBySelf(int requestCode) {
        return true;
    }
}
