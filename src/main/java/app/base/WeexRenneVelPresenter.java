/*
 * Presenter for Weex-backed pages that passes activity and permission results to the page's Weex
 * instance. Activity results use the inherited handleActivityResultInternal instead of
 * ActivityPresenter's handleActivityResult, and then go to Weex. With an instance, permission
 * results go to Weex and PermissionHelper and are reported as handled; otherwise
 * ActivityPresenter's handling runs.
 */
package app.base;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.taobao.weex.WXSDKInstance;
import com.brisatix.rennevel.mvp.SimpleWeexRenneVelActivity;

import app.permission.PermissionHelper;

/**
 * 处理weex activity
 *
 */
public class WeexRenneVelPresenter extends ActivityPresenter<SimpleWeexRenneVelActivity> {

    public WXSDKInstance weexInstance;
    public SimpleWeexRenneVelActivity activity;

    public WeexRenneVelPresenter(SimpleWeexRenneVelActivity activity) {
        super(activity);
        this.activity = activity;
        // Read once here; if the activity has no instance yet, the field stays null and nothing is
        // ever forwarded to Weex.
        weexInstance = activity.getWeexInstance();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResultInternal(requestCode, resultCode, data);
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionHelper.getInstance().onRequestPermissionsResult(activity.getActivityCompact(), requestCode, permissions, grantResults);
            return true;
        }
        return super.handlePermissionResult(requestCode, permissions, grantResults);
    }
}
