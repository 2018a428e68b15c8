/*
 * Screen that checks, and if needed requests, the permissions passed in its launching intent, then
 * finishes with a result code. The shouldCheck flag links onResume and onRequestPermissionsResult.
 * Each resume checks the permissions and requests any still denied. A denial instead shows a
 * dialog that points to the app settings, and the flag skips exactly one resume check before it
 * resets.
 */
package com.brisatix.upay.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.upay.R;

import app.util.PermissionUtil;
import app.util.SettingsUtil;

public class PermissionsActivity extends Activity {

    public final int requestCode = 0;
    public boolean shouldCheck;

    private void requestPermissions(String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, 0);
    }

    /**
     * Returns true for an empty array. The caller therefore also checks the length, so an empty
     * result never counts as granted.
     */
    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra("com.brisatix.upay.permission.extra_permission");
    }

    /**
     * Used both when nothing was missing and when everything was granted, so the caller sees
     * RESULT_CANCELED in both cases.
     */
    private void finishCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void showPermissionDeniedDialog(final String[] permissions) {
        StringBuilder permissionNames = new StringBuilder();
        for (String permission : permissions) {
            // Only permissions for which the system shows no rationale are named in the dialog.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                        // Fine and coarse location share one label, and the contains check keeps
                        // it from appearing twice. Storage read and write use the same approach
                        // below.
                        if (!permissionNames.toString().contains("定位")) {
                            permissionNames.append("定位、");
                        }
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        permissionNames.append("获取手机信息、");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (!permissionNames.toString().contains("读写手机存储")) {
                            permissionNames.append("读写手机存储、");
                        }
                        break;
                    case Manifest.permission.CAMERA:
                        permissionNames.append("相机、");
                        break;
                    case Manifest.permission.CALL_PHONE:
                        permissionNames.append("拨打电话、");
                        break;
                    case Manifest.permission.SEND_SMS:
                        permissionNames.append("发送短信、");
                        break;
                }
            }
        }

        // 删除最后的、
        if (permissionNames.length() > 0) {
            // Drops the trailing separator, so two entries end up as "A、B".
            permissionNames.deleteCharAt(permissionNames.length() - 1);
        }

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.help);
        dialog.setMessage("当前应用缺少" + permissionNames.toString() + "权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击后退按钮，即可返回。");
        dialog.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Quitting is the only path that reports RESULT_FIRST_USER, which lets the caller
                // tell a refusal apart from success.
                setResult(RESULT_FIRST_USER);
                finish();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        dialog.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SettingsUtil.openAppSettings(PermissionsActivity.this);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        // The dialog cannot be dismissed with back or an outside tap, so the user must choose quit
        // or settings.
        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The activity cannot work without the permission extra, so a launch without it fails
        // immediately.
        if (getIntent() == null || !getIntent().hasExtra("com.brisatix.upay.permission.extra_permission")) {
            throw new RuntimeException("PermissionsActivity需要使用静态startActivityForResult方法启动!");
        }

        setContentView(R.layout.activity_permissions);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        shouldCheck = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0 && grantResults.length > 0 && allGranted(grantResults)) {
            shouldCheck = true;
            finishCancelled();
        } else {
            // Clears the flag before the dialog shows, so the next resume skips the automatic
            // re-request and only resets the flag. A later resume, such as returning from
            // settings, checks again.
            shouldCheck = false;
            showPermissionDeniedDialog(permissions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shouldCheck) {
            String[] permissions = getRequestedPermissions();
            // If nothing is denied, the activity finishes right away. Otherwise it requests
            // permissions, but only on API 23 and higher; on older versions it stays open without
            // asking.
            if (!PermissionUtil.anyPermissionDenied(this, permissions)) {
                finishCancelled();
                return;
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissions);
                }
            }
        } else {
            shouldCheck = true;
        }
    }
}
