/*
 * Launches pickers and the camera for a page and turns each activity result into a file URI string
 * for one waiting ResultListener2. Each request method stores its callback in pendingCallback.
 * Three of them first ask for the CAMERA permission through PermissionHelper and fail the callback
 * if it is denied; then MediaPicker starts an activity under one of this class's request codes.
 * The host passes activity and permission results in through onActivityResult and
 * onPermissionsResult. onActivityResult picks a branch by request code, gets a path, converts it
 * with toFileUri, answers the callback once and clears it.
 */
package app.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.app.model.BrisatixError;

import java.io.File;

import invoker.ResultListener2;
import app.device.ui.AppInfoUtils;
import app.device.ui.MediaPicker;
import app.display.ToastManager;
import app.files.FileUtils;
import app.permission.PermissionHelper;

public class FileChooserImpl implements FileChooser {

    /**
     * Launches the activities and, for some results, produces the local path asynchronously
     * through a ResultCallback.
     */
    public MediaPicker mediaPicker;
    public Activity activity;
    /**
     * Callback of the single outstanding request. Each request method overwrites it, and it is set
     * to null once answered, so a late or repeated result hits the early return in
     * onActivityResult.
     */
    public ResultListener2<String> pendingCallback;

    /**
     * The five activity request codes are distinct, so onActivityResult can tell which launch a
     * result belongs to. PERMISSION_REQUEST_CODE is shared by all three camera-permission
     * requests.
     */
    public static final int REQUEST_CODE_PICK_FILE = 0x5001;

    public static final int PERMISSION_REQUEST_CODE = 1;

    public static final int REQUEST_CODE_PICK_IMAGE = 0x5002;

    public static final int REQUEST_CODE_CAPTURE_IMAGE = 0x5003;

    public static final int REQUEST_CODE_CAMERA_PHOTO = 0x5004;

    public static final int REQUEST_CODE_PICK_MEDIA = 0x5005;

    public final String[] cameraPermissions = {Manifest.permission.CAMERA};

    public PermissionHelper permissionHelper;

    public FileChooserImpl(PageHost pageHost) {
        this.activity = pageHost.getActivityCompact();
        this.mediaPicker = new MediaPicker(activity);
        this.permissionHelper = new PermissionHelper();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results for unrelated request codes also arrive here; with nothing pending they are
        // ignored.
        if (pendingCallback == null) {
            return;
        }

        // Any non-OK result code, cancellation included, answers with an error and clears the
        // request before the request code is even looked at.
        if (resultCode != Activity.RESULT_OK) {
            pendingCallback.onError(BrisatixError.apply("用户取消操作"));
            pendingCallback = null;
            return;
        }

        // Each branch answers with toFileUri of a path, which may be null. A RESULT_OK under a
        // code that no branch matches leaves the callback pending.
        if (requestCode == REQUEST_CODE_PICK_FILE) {
            // Async branches clear pendingCallback only inside the callback, once the path is
            // ready.
            mediaPicker.resizeImageAsync(new MediaPicker.ResultCallback() {
                @Override
                public void onResult(String path) {
                    pendingCallback.onResponse(toFileUri(path));
                    pendingCallback = null;
                }
            });
        } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
            mediaPicker.handleMediaUriAsync(activity, data, new MediaPicker.ResultCallback() {
                @Override
                public void onResult(String path) {
                    pendingCallback.onResponse(toFileUri(path));
                    pendingCallback = null;
                }
            });
        } else if (requestCode == REQUEST_CODE_CAMERA_PHOTO) {
            // The path comes from the picker's stored output, not from the returned intent.
            pendingCallback.onResponse(toFileUri(mediaPicker.getVideoPath()));
            pendingCallback = null;
        } else if (requestCode == REQUEST_CODE_PICK_MEDIA) {
            // The intent may be null, in which case a null URI is passed to getFilePathFromUri.
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            pendingCallback.onResponse(toFileUri(FileUtils.getFilePathFromUri(activity, uri)));
            pendingCallback = null;
        } else if (requestCode == REQUEST_CODE_CAPTURE_IMAGE) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri == null) {
                // A camera capture returns no URI, so the picker resolves its own output.
                mediaPicker.resizeImageAsync(new MediaPicker.ResultCallback() {
                    @Override
                    public void onResult(String path) {
                        pendingCallback.onResponse(toFileUri(path));
                        pendingCallback = null;
                    }
                });
                return;
            }
            pendingCallback.onResponse(toFileUri(FileUtils.getFilePathFromUri(activity, uri)));
            pendingCallback = null;
        }

    }

    @Override
    public void takePhoto(ResultListener2 callback) {
        // Set before asking for permission so it is in place when the result arrives. On denial it
        // is answered with an error and cleared.
        this.pendingCallback = callback;
        // The helper reports its decision through these callbacks; onPermissionsResult feeds the
        // system's answer to this same helper.
        permissionHelper.requestPermissions(activity, cameraPermissions, PERMISSION_REQUEST_CODE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    // The result comes back under REQUEST_CODE_CAPTURE_IMAGE, whose branch copes
                    // with an intent that carries no URI.
                    mediaPicker.openChooser(activity, REQUEST_CODE_CAPTURE_IMAGE);
                } catch (Throwable throwable) {
                    // A failure to launch is logged and reported to the pending callback.
                    throwable.printStackTrace();
                    failPending("无法打开相机");
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // Denial shows the settings dialog and fails the request at once; the dialog does
                // not retry it.
                showSettingsDialogFor(activity);
                failPending("缺少相机权限");
            }
        });
    }

    @Override
    public void pickContact(ResultListener2 callback) {
        // No permission is requested here. The activity is launched directly, and its result is
        // mapped through the REQUEST_CODE_PICK_MEDIA branch.
        this.pendingCallback = callback;
        mediaPicker.recordSound(activity, REQUEST_CODE_PICK_MEDIA);
    }

    @Override
    public void pickFile(ResultListener2 callback) {
        // Launched without a permission check. The result goes through handleMediaUriAsync in the
        // REQUEST_CODE_PICK_IMAGE branch.
        this.pendingCallback = callback;
        mediaPicker.pickImage(activity, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void captureImageWithCode(int requestCode, ResultListener2 callback) {
        this.pendingCallback = callback;
        permissionHelper.requestPermissions(activity, cameraPermissions, PERMISSION_REQUEST_CODE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    // Both the caller's requestCode and REQUEST_CODE_CAMERA_PHOTO are passed on.
                    // onActivityResult only has a branch for REQUEST_CODE_CAMERA_PHOTO, which
                    // reads getVideoPath().
                    mediaPicker.captureVideoWithLimit(activity, requestCode, REQUEST_CODE_CAMERA_PHOTO);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    failPending("无法打开相机");
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                showSettingsDialogFor(activity);
                failPending("缺少相机权限");
            }
        });
    }

    @Override
    public void onPermissionsResult(int requestCode, @io.reactivex.annotations.NonNull String[] permissions,
                                    @io.reactivex.annotations.NonNull int[] results) {
        // Forwards the system's answer so PermissionHelper can call back the camera requests
        // above. The host has to route permission results here for those requests to finish.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(activity, requestCode, permissions,
                results);
        }
    }

    @Override
    public void pickMedia(ResultListener2 callback) {
        this.pendingCallback = callback;
        permissionHelper.requestPermissions(activity, cameraPermissions, PERMISSION_REQUEST_CODE, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    // Its result is handled in the REQUEST_CODE_PICK_FILE branch, which resizes
                    // asynchronously.
                    mediaPicker.captureImage(activity, REQUEST_CODE_PICK_FILE);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    failPending("无法打开相机");
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                showSettingsDialogFor(activity);
                failPending("缺少相机权限");
            }
        });
    }

    /**
     * Reports an error and clears the request. It does nothing when no request is pending, so a
     * failure after the request was already answered is dropped.
     */
    private void failPending(String message) {
        if (pendingCallback != null) {
            pendingCallback.onError(BrisatixError.apply(message));
            pendingCallback = null;
        }
    }

    private String toFileUri(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // 50 * 1024 * 1024 is 52,428,800 bytes, and the check is <=, so a file of exactly
                // that size is accepted.
                long fileSize = file.length();
                // Files larger than 50 MB are rejected
                if (fileSize <= 50 * 1024 * 1024) {
                    return Uri.fromFile(file).toString();
                } else {
                    ToastManager.getInstance().showLong("请选择小于50M的文件");
                }
            } else {
                ToastManager.getInstance().showLong("文件未找到");
            }
        }
        return null;
    }

    /**
     * The dialog is non-cancelable, so it closes only through a button: one dismisses it, the
     * other opens the app settings screen. Both clicks are also reported to
     * SensorsDataAutoTrackHelper. The request itself was already failed by the caller.
     */
    private void showSettingsDialogFor(final Activity activity) {
        final String deniedMsg = "当前应用缺少相机权限。\n\n请点击\"设置\"-" +
            "\"权限\"-打开所需权限。\n\n最后点击后退按钮，即可返回。";

        new AlertDialog.Builder(activity)
            .setTitle("帮助")
            .setMessage(deniedMsg)
            .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            })
            .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    AppInfoUtils.openAppSettings(activity);
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            })
            .setCancelable(false)
            .show();
    }
}
