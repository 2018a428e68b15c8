/*
 * Runs a runtime permission request for a controller and routes each outcome to a
 * PermissionCallback. requestPermissions narrows the input to ungranted, manifest-declared
 * permissions, runs the success Runnable at once if none remain, and reports permanently denied
 * ones through showRationale. Otherwise it saves a pending request and hands off to
 * handleRationale or the controller. onRequestPermissionsResult, onOverlayResult and retryRequest
 * all read that saved request, so a save has to come first. The overlay path opens the system
 * overlay settings screen and checks the permission again in onOverlayResult.
 */
package app.permission2;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.brisatix.arch.controller.IController;

import java.util.List;

import app.common.base.Payload;

public class PermissionRequester {

    /**
     * Holds the result code, the success Runnable and, for runtime requests, a Bundle with the
     * force flag; set when a request starts and reset to null by the result handlers, except on
     * the forced retry path.
     */
    public Payload pendingRequest;

    /**
     * Bundle key under which savePendingRequest stores the forceAccepting flag; every reader
     * defaults it to false.
     */
    public final String forceAcceptingKey = "forceAccepting";

    @NonNull public final IController controller;

    @NonNull public final PermissionCallback callback;

    public PermissionRequester(@NonNull IController controller, @NonNull PermissionCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * An empty result array counts as not granted, so a result with no entries never runs the
     * success Runnable; one non-granted entry, as in {GRANTED, DENIED}, also gives false.
     */
    private boolean allGranted(@NonNull int[] grants) {
        //take care no granted for empty result
        if (grants.length < 1) {
            return false;
        }
        for (int grant : grants) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public Payload getPendingRequest() {
        return pendingRequest;
    }

    public void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {

        if (allGranted(grantResults)) {
            callback.onAllGranted((Runnable) pendingRequest.data);
        } else {
            // Recomputes the ungranted set from the current grant state rather than from
            // grantResults, and drops permissions not declared in the manifest.
            String[] ungrantedPermissions = PermissionUtils.getUngrantedPermissions(controller, permissions);
            List<String> permanentlyDeniedList = PermissionUtils.getPermanentlyDeniedList(controller, ungrantedPermissions);
            // Ordinarily denied permissions in the same batch are neither reported nor requested
            // again in this pass.
            if (!permanentlyDeniedList.isEmpty()) {
                //至少有一个权限被永久拒绝，只提示这些永久拒绝的权限
                callback.showRationale(pendingRequest.resultCode, permanentlyDeniedList.toArray(
                        new String[permanentlyDeniedList.size()]
                ));
            } else {
                //强制申请时保留状态并再次申请，等待下一次申请结果
                if (pendingRequest.bundle.getBoolean(forceAcceptingKey, false)) {
                    // With forceAccepting set, the callback gets the first chance; when it returns
                    // false, the request is issued again with the same code, Runnable and flag.
                    if (!callback.handleRationale(pendingRequest.resultCode, ungrantedPermissions)) {
                        controller.requestPermissionsCompact(ungrantedPermissions, pendingRequest.resultCode, (Runnable) pendingRequest.data, pendingRequest.bundle.getBoolean(forceAcceptingKey, false));
                    }
                    // Returns before clearing pendingRequest so that the next result, or a later
                    // retryRequest from the callback, still finds the saved state.
                    return;
                } else {
                    callback.requestPermissions(pendingRequest.resultCode, ungrantedPermissions);
                }
            }
        }

        // Clears the saved request after every non-forced outcome, so a new request must be saved
        // before the next result arrives.
        pendingRequest = null;
    }

    /**
     * Checks the overlay permission again directly; on failure it reports SYSTEM_ALERT_WINDOW with
     * the stored result code.
     */
    public void onOverlayResult(int resultCode) {
        if (PermissionUtils.hasOverlayPermissionFor(controller)) {
            callback.onAllGranted((Runnable) pendingRequest.data);
        } else {
            callback.requestPermissions(pendingRequest.resultCode, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
        }
        pendingRequest = null;
    }

    /**
     * 申请权限，所有权限都已授权时直接执行{@code data}
     *
     * @param permissions 需要申请的权限
     * @param resultCode 过程码
     * @param data 申请成功回调
     * @param forceAccepting 被普通拒绝后是否继续申请
     */
    public void requestPermissions(@NonNull String[] permissions, int resultCode, Runnable data, boolean forceAccepting) {
        // 匹配所有还没有授权的权限
        List<String> ungrantedPermissionList = PermissionUtils.getUngrantedPermissionList(controller, permissions);
        // With nothing left to request (all granted, or the rest not declared in the manifest),
        // the Runnable runs synchronously and no state is saved.
        if (ungrantedPermissionList.isEmpty()) {
            data.run();
        } else {
            String[] ungrantedPermissions = ungrantedPermissionList.toArray(new String[ungrantedPermissionList.size()]);
            // 如果部分权限被永久拒绝 则需要提示用户
            List<String> permanentlyDeniedList = PermissionUtils.getPermanentlyDeniedList(controller, ungrantedPermissions);
            if (!permanentlyDeniedList.isEmpty()) {
                callback.showRationale(resultCode, permanentlyDeniedList.toArray(new String[permanentlyDeniedList.size()]));
            } else {
                // 保存状态后交给调用方处理，未处理时直接发起系统权限申请
                savePendingRequest(resultCode, data, forceAccepting);
                // State is saved before this call so that a callback that takes over can later
                // call retryRequest, and the system result can be matched to the request.
                if (!callback.handleRationale(resultCode, ungrantedPermissions)) {
                    controller.requestPermissionsCompact(ungrantedPermissions, resultCode, data, forceAccepting);
                }
            }
        }
    }


    /**
     * Issues the request again with the saved code, Runnable and force flag, so it depends on a
     * prior save; the pending state stays for the result handler.
     */
    public void retryRequest(@NonNull String[] permissions) {
        controller.requestPermissionsCompact(permissions, this.pendingRequest.resultCode, (Runnable) this.pendingRequest.data, this.pendingRequest.bundle.getBoolean(forceAcceptingKey, false));
    }

    /**
     * 保存状态信息
     * @param resultCode 权限申请过程码
     * @param data 申请成功回调
     */
    public void savePendingRequest(int resultCode, Runnable data, boolean forceAccepting) {
        // Replaces any earlier pending request; only one request is tracked at a time.
        pendingRequest = new Payload();
        pendingRequest.resultCode = resultCode;
        pendingRequest.data = data;
        pendingRequest.bundle = new Bundle();
        pendingRequest.bundle.putBoolean(forceAcceptingKey, forceAccepting);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean requestOverlayPermission(int resultCode, Runnable data) {
        //if it has no permission, open the settings page to request it
        if (!PermissionUtils.hasOverlayPermissionFor(controller)) {
            // No Bundle is stored here, because onOverlayResult reads only the result code and the
            // Runnable.
            pendingRequest = new Payload();
            pendingRequest.resultCode = resultCode;
            pendingRequest.data = data;
            // Opens the overlay settings screen for this app through a package: URI; the outcome
            // is checked later in onOverlayResult.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + controller.getContext().getPackageName()));
            controller.startActivityForResult(intent, resultCode);

            // Returns false while the user still has to act, and true when the Runnable has
            // already run.
            return false;
        } else {
            data.run();
            return true;
        }
    }

}
