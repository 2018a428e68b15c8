package com.brisatix.arch.controller;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.common.mvp.PresenterHost;
import app.loading.LoadingView2;

/**
 * The view side of the app's MVP pair (an activity or a fragment): it owns its presenter, shows
 * loading, and starts activities and permission requests on the presenter's behalf.
 */
public interface IController extends PresenterHost {

    Context getContext();

    LoadingView2 getLoadingView();

    ViewModelProvider getViewModelProvider();

    void startActivityForResult(Intent intent, int requestCode);

    boolean shouldShowRequestPermissionRationale(@NonNull String permission);

    /**
     * Asks the system for permissions; the presenter keeps postAction until the result arrives.
     */
    void requestPermissionsCompact(@NonNull String[] permissions, int requestCode, Runnable postAction, boolean force);

    /** Whether this controller handles the activity result of requestCode itself. */
    boolean startActivityForResultBySelf(int requestCode);

    /** Whether this controller handles the permission result of requestCode itself. */
    boolean requestPermissionsBySelf(int requestCode);
}
