package app.common.controller;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.brisatix.arch.controller.IController;

import app.common.mvp.ViewHost;
import app.permission2.PermissionCallback;

/**
 * <p>
 * a layer upper over {@link IController} called view in mvx
 * 1. provide a callback {@link #handleActivityResult(int, int, Intent)} for activity results;
 * 2. request permissions and the system alert permission
 */
public interface ControllerVisitor<C extends IController>
        extends ViewHost<C>, PermissionCallback {

    boolean isSystemAlertPending();

    /**
     * Separate entry point, because SYSTEM_ALERT_WINDOW is not requested like ordinary runtime
     * permissions.
     */
    void requestSystemAlertPermission(int requestCode, Runnable runnable);

    /**
     * SYSTEM_ALERT_WINDOW must not be listed here.
     */
    void requestPermissions(@NonNull String[] permissions,
                            int requestCode,
                            Runnable postAction,
                            boolean force);

    /**
     * Receives results only for activities the controller started itself.
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void clearPermissionRequests(@NonNull String[] permissions);
}
