/*
 * Runtime permission helpers: a denial check, plus requests for storage or camera access, each
 * with its own fixed request code that comes back in the activity's permission result.
 */
package app.photo.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * The two codes differ so the result handler can tell which request answered.
     */
    public static final int STORAGE_REQUEST_CODE = 10002;
    public static final int CAMERA_REQUEST_CODE = 10001;

    /**
     * Before Android M, permissions are granted at install, so this returns false on those
     * versions.
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void requestStoragePermission(Activity context) {
        String [] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        requestPermissionsFor(context, permissions, STORAGE_REQUEST_CODE);
    }

    public static void requestCameraPermission(Activity context) {
        String [] permissions = {
                Manifest.permission.CAMERA
        };
        requestPermissionsFor(context, permissions, CAMERA_REQUEST_CODE);
    }

    public static void requestPermissionsFor(Activity activity, String [] permissions, int code) {
        ActivityCompat.requestPermissions(activity, permissions, code);
    }
}
