/*
 * Runtime permission checks and requests for the camera and external storage. The activity's
 * onRequestPermissionsResult receives the answers under CAMERA_REQUEST_CODE or
 * STORAGE_REQUEST_CODE.
 */
package app.camera.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

	public static final int CAMERA_REQUEST_CODE = 10001;
	public static final int STORAGE_REQUEST_CODE = 10002;

	/**
	 * Returns true when the permission is denied on Android 6.0 and above.
	 */
	public static boolean isPermissionDenied(Context context, String permission) {
		// Before Android 6.0, permissions are granted at install, so nothing counts as denied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
		}

		return false;
	}

	public static void requestCameraPermission(Activity activity){
		String[] cameraPermission={Manifest.permission.CAMERA};
		requestPermissions(activity, cameraPermission, CAMERA_REQUEST_CODE);
	}

	/**
	 * Shared entry point; the request code lets the activity tell the replies apart.
	 */
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		ActivityCompat.requestPermissions(activity, permissions, requestCode);
	}

	public static void requestStoragePermission(Activity activity){
		String[] storagePermission={Manifest.permission.WRITE_EXTERNAL_STORAGE};
		requestPermissions(activity, storagePermission, STORAGE_REQUEST_CODE);
	}
}
