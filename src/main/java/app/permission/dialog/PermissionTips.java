/*
 * Turns integer permission codes into display names and shows them in short toasts or in a
 * CancelDialog with cancel and authorize buttons. All methods are static and share no state. The
 * request dialog passes the user's choice to a PermissionsDispatcher PermissionRequest, while the
 * settings dialog opens the app's settings screen. The Fragment overloads get the host activity
 * through requireActivity, which throws if the fragment is not attached.
 */
package app.permission.dialog;

import permissions.dispatcher.PermissionRequest;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.device.ui.AppInfoUtils;
import app.display.ToastManager;
import app.ui.dialog.CancelDialog;

public class PermissionTips {
    /**
     * Distinct codes that permissionNames recognizes; any other int makes it return an empty
     * string.
     */
    public static final int CONTACTS = 10000;
    public static final int STORAGE = 10001;
    public static final int CAMERA = 10002;
    public static final int PHONE_STATE = 10003;
    public static final int LOCATION = 10004;

    /**
     * Maps each code, in argument order, to its name and joins the names with the separator
     * string. For example, (STORAGE, CAMERA) gives the storage name, the separator, then the
     * camera name. Passing no codes joins an empty list.
     */
    public static String permissionNames(int... permissions) {
        // A raw list works here because TextUtils.join only calls toString on each element.
        List permissionNames = new ArrayList();
        for (int permission : permissions) {
            if (STORAGE == permission) {
                permissionNames.add("存储空间");
            } else if (CONTACTS == permission) {
                permissionNames.add("通讯录");
            } else if (CAMERA == permission) {
                permissionNames.add("相机");
            } else if (PHONE_STATE == permission) {
                permissionNames.add("手机状态");
            } else if (LOCATION == permission) {
                permissionNames.add("地理位置");
            } else {
                // One unknown code throws away any names already collected, so a mixed list never
                // yields a partial result.
                return "";
            }
        }
        return TextUtils.join("或", permissionNames);
    }

    public static void showDeniedToast(Context context, int... permissions) {
        // The message is a fixed prefix plus the joined names; if a code is unrecognized, only the
        // prefix is shown.
        ToastManager.getInstance().showShortText("您未允许示例应用访问您的".concat(permissionNames(permissions)));
    }

    public static void showDeniedToastWithoutContext( int... permissions) {
        ToastManager.getInstance().showShortText("您未允许示例应用访问您的".concat(permissionNames(permissions)));
    }

    public static void showDeniedToastFor(Fragment fragment, int... permissions) {
        showDeniedToast(fragment.requireActivity(), permissions);
    }

    public static void showEnableHintToast(Context context, int... permissions) {
        // Same text as showDeniedToast, with a suffix asking the user to turn the permission on.
        ToastManager.getInstance().showShortText("您未允许示例应用访问您的".concat(permissionNames(permissions)).concat("，请开启此权限"));
    }

    public static void showEnableHintToastFor(Fragment fragment, int... permissions) {
        showEnableHintToast(fragment.requireActivity(), permissions);
    }

    /**
     * Message is a prefix plus the joined names. The negative button cancels the request and the
     * positive button proceeds with it, so the pending permission flow continues only through one
     * of these two clicks.
     */
    public static void showPermissionDialog(Context context, final PermissionRequest request, int... permissions) {
        new CancelDialog(context).setTitle("提示", false)
                .setMessage("允许示例应用访问您的".concat(permissionNames(permissions))).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // cancel abandons the PermissionsDispatcher request; the analytics call runs after
                // it.
                request.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setPositiveButton("去授权", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // proceed resumes the system permission request.
                request.proceed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).show();
    }

    public static void showPermissionDialogFor(Fragment fragment, final PermissionRequest request, int... permissions) {
        showPermissionDialog(fragment.requireActivity(), request, permissions);
    }

    /**
     * No PermissionRequest is involved here. The positive button sends the user to the app
     * settings screen through AppInfoUtils.
     */
    public static void showSettingsDialog(final Context context, int... permissions) {
        new CancelDialog(context).setTitle("提示", false)
                .setMessage("您未允许示例应用访问您的".concat(permissionNames(permissions)).concat("，请开启此权限")).setNegativeButton("取消", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The negative button only records the click for analytics.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).setPositiveButton("去授权", new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AppInfoUtils.openAppSettings(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }).show();
    }
}
