/*
 * Static checks of runtime permission state, all made through the controller's Context and used by
 * PermissionRequester to decide what to request or report. The list builders filter with
 * isNotGranted, isDeclaredInManifest and isPermanentlyDenied, keeping the input order and any
 * duplicates. The overlay checks treat devices below API 23 as already holding the permission.
 */
package app.permission2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brisatix.arch.controller.IController;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 获取所有用户还没通过的权限
     *
     * @param controller 绑定当前Activity
     * @param permissions 需要申请的权限
     * @return 获取到所有还没有成功授权且在manifest中已声明的权限
     */
    public static String[] getUngrantedPermissions(@NonNull IController controller, @NonNull String[] permissions) {
        // Array form of getUngrantedPermissionList with the same filtering.
        List<String> uls = getUngrantedPermissionList(controller, permissions);
        return uls.toArray(new String[uls.size()]);
    }

    public static List<String> getUngrantedPermissionList(@NonNull IController controller, @NonNull String[] permissions) {
        List<String> uls = new ArrayList<>();
        // A permission is kept only if it is both ungranted and declared in the manifest, so
        // asking only for undeclared permissions yields an empty list, which PermissionRequester
        // treats as nothing to request.
        for (String permission : permissions) {
            if (isNotGranted(controller, permission)) {
                if (isDeclaredInManifest(controller, permission)) {
                    uls.add(permission);
                }
            }
        }
        return uls;
    }

    /**
     * Unlike the list methods, this skips the manifest check and returns the first ungranted
     * permission in input order, or null when all are granted or the array is empty.
     */
    @Nullable
    public static String findFirstUngranted(@NonNull IController controller, @NonNull String[] permissions) {
        for (String permission : permissions) {
            if (isNotGranted(controller, permission)) {
                return permission;
            }
        }
        return null;
    }

    /**
     * 在给定的权限中找到所有永久被拒绝的权限
     *
     * @param controller 绑定当前Activity
     * @param permissions 需要判断的权限
     * @return 所有永久被拒绝的权限列表
     */
    public static List<String> getPermanentlyDeniedList(@NonNull IController controller, @NonNull String[] permissions) {
        List<String> uls = new ArrayList<>();
        // Keeps the input order; an empty input gives an empty list.
        for (String permission : permissions) {
            if (isPermanentlyDenied(controller, permission)) {
                uls.add(permission);
            }
        }
        return uls;
    }

    public static boolean shouldShowRationale(@NonNull IController controller, @NonNull String permission) {
        return controller.shouldShowRequestPermissionRationale(permission);
    }
    /**
     * 判断权限是否还没有授权
     *
     * @param controller 当前Activity
     * @param permission 需要判断的权限
     * @return {@code true}表示没成功，{@code false}则表示已经授权成功
     */
    public static boolean isNotGranted(@NonNull IController controller, @NonNull String permission) {
        // Compares against PERMISSION_GRANTED, so any other check result counts as not granted.
        return ContextCompat.checkSelfPermission(controller.getContext(), permission) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断权限是否在manifest中已声明
     *
     * @param controller 当前Activity
     * @param permission 需要判断的权限
     * @return {@code true}表示权限在manifest文件中已配置，{@code false}则表示没有配置或者查询失败
     */
    public static boolean isDeclaredInManifest(@NonNull IController controller, @NonNull String permission) {
        Context context = controller.getContext();
        try {
            // Queries the package's requested permissions on every call, so checking n permissions
            // makes n package manager lookups.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions can be null when the manifest requests nothing; that case falls
            // through to false.
            if (packageInfo.requestedPermissions != null) {
                for (String p : packageInfo.requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // Any failure of the lookup is logged and reported as not declared.
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断权限是否已经授权
     *
     * @param controller 当前Activity
     * @param permission 需要判断的权限
     * @return {@code true}表示已经授权成功，{@code false}表示没成功
     */
    public static boolean isGranted(@NonNull IController controller, @NonNull String permission) {
        return ContextCompat.checkSelfPermission(controller.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断某个权限是否已被永久拒绝：权限未授权，并且不需要再展示权限说明
     *
     * @param controller 当前Activity
     * @param permission 需要判断的权限
     * @return {@code true}表示永久被拒绝，此时可以向用户提示要手动设置权限。{@code false}表示授权成功或者普通的拒绝
     */
    public static boolean isPermanentlyDenied(@NonNull IController controller, @NonNull String permission) {
        // The rationale query runs only for ungranted permissions, so a granted permission is
        // never reported as permanently denied.
        return isNotGranted(controller, permission) && !PermissionUtils.shouldShowRationale(controller, permission);
    }
    //------------------------------------------- Overlay权限 --------------------------------------------------------------------------------------------
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasOverlayPermission(@NonNull Context context) {
        // Short-circuits below API 23, where Settings.canDrawOverlays is unavailable and the
        // permission is treated as held.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static boolean hasOverlayPermissionFor(@NonNull IController controller) {
        return hasOverlayPermission(controller.getContext());
    }
}
