/*
 * Supplies the activity, context, instance id, settings, views and PageController of the hosting
 * screen, and lets callers toggle a loading indicator and request permissions with a callback.
 */
package app.bridge;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;

import app.bridge.navbar.PageSettings;

public interface PageHost {

    PageSettings getPageSettings();

    Activity getActivityCompact();

    void showLoading();

    void hideLoading();

    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions2(@NonNull String[] permissions, int requestCode, PermissionCallback callback, boolean showRationale);

    View getBackground();

    String getInstanceId();

    Context getContext();

    View getToolBar();

    PageController getPageController();
}
