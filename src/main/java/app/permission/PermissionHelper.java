/*
 * Checks and requests Android runtime permissions for an Activity, then reports the outcome
 * through a callback. The singleton stores the latest request code and callback in
 * requestPermissionsWithRationale. It later matches these against the result that the Activity
 * forwards to onRequestPermissionsResult. filterDenied and isGranted pick a check method from the
 * device API level and the app's target SDK. showDeniedDialog lists the still-denied permissions
 * by readable name and offers to open the app settings or finish the Activity.
 */
package app.permission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.device.ui.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    public final String tag = PermissionHelper.class.getName();
    /**
     * Status values used only inside filterDenied to classify each permission before it is
     * collected.
     */
    public static final int STATUS_GRANTED = 0;
    public static final int STATUS_DENIED = 1;

    /**
     * Set on every request, so only the most recent caller's callback receives a result; an
     * earlier pending request loses its callback.
     */
    public PermissionCallback callback;
    /**
     * -1 means no request has been made yet, and onRequestPermissionsResult ignores every result
     * while it stays -1.
     */
    public int requestCode = -1;//请求码
    public static PermissionHelper instance;

    public static final int REQUEST_CODE = 800;

    /**
     * The holder class creates the shared instance when getInstance first touches it; every caller
     * then shares the callback and requestCode fields.
     */
    public static class InstanceHolder {
        public static PermissionHelper instance = new PermissionHelper();
    }

    public static PermissionHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 找出没有授权的权限
     */
    public static String[] filterDenied(final Context context, String[] permissions) {
        // Below API 23 every permission counts as granted. A target SDK of 23 or higher uses the
        // plain self-check. Lower targets use PermissionChecker, which also reflects app-op state.
        // The input order is kept, and an all-granted input gives an empty array. For example,
        // {CAMERA, CALL_PHONE} with only CAMERA granted returns {CALL_PHONE}.
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            int status;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (AppInfoUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                    status = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? STATUS_GRANTED : STATUS_DENIED;
                } else {
                    status = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED ? STATUS_GRANTED : STATUS_DENIED;
                }
            } else {
                status = STATUS_GRANTED;
            }
            if (status == STATUS_DENIED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    /**
     * 申请需要的权限，结果回调
     * 先检查是否已授权，没有就进行申请
     *
     * @param permissions 申请的权限数组
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions(Context context, String[] permissions, int requestCode, PermissionCallback callback) {
        // Passing no PermissionRequest means any rationale case falls through to a direct system
        // request.
        this.requestPermissionsWithRationale(context, permissions, requestCode, callback, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsWithRationale(Context context, String[] permissions, int requestCode, PermissionCallback callback, PermissionRequest request) {
        // Casts to Activity are needed both for ActivityCompat.requestPermissions and for the
        // rationale check, so other contexts are rejected up front.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("Context must be an Activity");
        }
        // Stored before anything is requested so that the forwarded result can be matched to this
        // call.
        this.requestCode = requestCode;
        this.callback = callback;
        // Only the still-denied permissions are requested; if none remain, the callback fires
        // synchronously and no system dialog appears.
        String[] _permissions = filterDenied(context, permissions);//找出没有授权的权限
        //有没授权的,则进行申请,如果不支持动态授权或已全部授权,则直接回调onPermissionGranted()方法
        if (_permissions.length > 0) {
            //shouldShowRationale()返回true,表示发起权限申请过，此时先交给request向用户解释原因
            if (shouldShowRationale(context, _permissions)) {
                // The PermissionRequest receives the context, code and denied permissions, then
                // runs execute(). It may call retry() to issue the system request with the same
                // code, so the result still matches.
                if (request != null) {
                    request.prepare(context, requestCode, _permissions);
                } else {
                    ActivityCompat.requestPermissions((Activity) context, _permissions, requestCode);
                }
            } else {
                ActivityCompat.requestPermissions((Activity) context, _permissions, requestCode);
            }
        } else {
            if (this.callback != null) {
                this.callback.onPermissionGranted();
            }
        }
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        // The Activity must forward its own onRequestPermissionsResult here; results with a
        // different code, or arriving before any request, are dropped.
        if (this.requestCode != -1 && this.requestCode == requestCode && this.callback != null) {
            if (grantResults.length > 0) {
                // The outcome comes from re-checking the live permission state of the returned
                // permissions, not from the grantResults values.
                String[] deniedPermissions = filterDenied(context, permissions);
                if (deniedPermissions.length > 0) {
                    this.callback.onPermissionDenied(deniedPermissions);
                } else {
                    this.callback.onPermissionGranted();
                }
            } else {
                // An empty result array is reported as a denial with a null list, so callbacks
                // must tolerate null.
                this.callback.onPermissionDenied(null);
            }
        }
    }

    /**
     * True as soon as one permission needs a rationale; an empty argument list returns false.
     */
    public static boolean needRationale(Context context, String... permissions) {
        for (String permission : permissions) {
            if (shouldShowRationale(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限是否被授权
     */
    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        // Uses the same API-level and target-SDK split as filterDenied; before API 23 it always
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppInfoUtils.getTargetSdkVersion(context) >= Build.VERSION_CODES.M) {
                return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return true;
    }

    /***
     * 权限是否被拒绝
     */
    public static boolean isDenied(Context context, String permission) {
        // A single direct self-check with no API-level branch; anyDenied adds the pre-23 guard
        // around it.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 任一权限被拒绝
     */
    public static boolean anyDenied(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Always granted before API 23.
            return false;
        }
        for (String permission : permissions) {
            if (isDenied(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowRationale(Context context, String... permissions) {
        // Before API 23 no rationale is ever due. From 23 on, the context is cast to Activity, so
        // a non-Activity context fails here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示缺失权限提示
     */
    public static void showDeniedDialog(final Context context, String[] permissions) {
        StringBuilder stringBuilder = new StringBuilder();
        for (String permission : permissions) {
            // Permissions that are already granted are skipped, so only missing ones are named;
            // permissions without a case below add nothing.
            if (!anyDenied(context, permission)) {
                continue;
            }
            switch (permission) {
                case Manifest.permission.CAMERA:
                    stringBuilder.append("相机、");
                    break;
                case Manifest.permission.READ_PHONE_STATE:
                    stringBuilder.append("获取手机信息、");
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                    // The storage pair and the location pair each share one label. The contains
                    // check stops that label being appended twice when both members are denied.
                    if (!stringBuilder.toString().contains("读写手机存储")) {
                        stringBuilder.append("读写手机存储、");
                    }
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    if (!stringBuilder.toString().contains("定位")) {
                        stringBuilder.append("定位、");
                    }
                    break;
                case Manifest.permission.SEND_SMS:
                    stringBuilder.append("发送短信、");
                    break;
                case Manifest.permission.CALL_PHONE:
                    stringBuilder.append("拨打电话、");
                    break;
            }
        }
        //删除最后顿号
        if (stringBuilder.length() > 0) {
            // Each label ends with the enumeration comma, so removing the last character drops the
            // trailing one. For example, CAMERA plus both storage permissions builds "相机、读写手机存储、",
            // which becomes "相机、读写手机存储". When nothing matched, the builder stays empty and the
            // message names no permission.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        // The dialog cannot be dismissed by back or outside touch, so the user must choose exit,
        // which finishes the Activity, or settings.
        new AlertDialog.Builder(context)
                .setTitle("帮助")
                .setMessage("当前应用缺少" + stringBuilder.toString() + "权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击后退按钮，即可返回。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                        // The analytics tracking call runs after the button action in both
                        // listeners.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AppInfoUtils.openAppSettings(context);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Implemented by callers. onPermissionDenied receives the denied permissions, or null when the
     * result array was empty.
     */
    public interface PermissionCallback {
        /**
         * 授权成功
         */
        void onPermissionGranted();

        /**
         * 授权失败
         */
        void onPermissionDenied(String[] deniedPermissions);
    }

    /**
     * Lets a caller explain the reason to the user before the system prompt. prepare() fills the
     * fields and then calls execute(), so the fields are set by the time execute() runs.
     */
    public static abstract class PermissionRequest {
        public Context context;
        public int requestCode;
        public String[] permissions;

        public abstract void execute();

        @TargetApi(Build.VERSION_CODES.M)
        public void retry() {
            // Reuses the context, permissions and code stored by prepare(); calling it before
            // prepare() leaves them null or zero.
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }

        public void prepare(Context context, int requestCode, String[] permissions) {
            this.context = context;
            this.requestCode = requestCode;
            this.permissions = permissions;
            execute();
        }
    }

}
