/*
 * Runs media and file picks for bridge calls and answers each one through a BridgeResponder. Every
 * entry method stores its responder in the single pendingCallback slot and starts a MediaPicker
 * action under a request code. The host must route the activity result to onActivityResult, which
 * resolves a local path per request code, checks it with validateUri, replies, and clears the
 * slot. A new call overwrites any responder still waiting. takePhoto goes through the host's
 * permission request before opening the chooser.
 */
package app.webview.host;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.brisatix.webview.R;

import java.io.File;

import app.bridge.core.BridgeResponder;
import app.bridge.core.ResultFactory;
import app.device.ui.AppInfoUtils;
import app.device.ui.MediaPicker;
import app.display.ToastManager;
import app.files.FileUtils;

public class PhotoPickerHandler implements PhotoActions {
    /**
     * Request codes passed to MediaPicker and matched again in onActivityResult to choose how the
     * result is read.
     */
    public static final int REQUEST_IMAGE = 0x3001;
    public static final int REQUEST_IMAGE_FROM_INTENT = 0x3002;
    public static final int REQUEST_CAMERA = 0x3003;
    public static final int REQUEST_PICK_WITH_MODE = 0x3004;
    public static final int REQUEST_PICK_FILE = 0x3005;

    /**
     * Request code for host.requestPermissions in takePhoto; PERMISSIONS asks for storage read and
     * write plus camera.
     */
    public static final int REQUEST_PERMISSIONS = 1;
    public final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    public MediaPicker imagePicker;
    public BridgeResponder pendingCallback;
    public Activity activity;
    public WebViewHost host;

    /**
     * The host must already return its activity here: MediaPicker is built from it, and every
     * launch uses it.
     */
    public PhotoPickerHandler(WebViewHost host) {
        this.host = host;
        activity = host.getActivityCompact();
        imagePicker = new MediaPicker(activity);
    }

    /**
     * Turns a local path into a file URI string, or returns null. An empty path gives null
     * silently. A missing file, or one above 52428800 bytes (50 × 1024 × 1024), shows a toast and
     * gives null; a file of exactly 52428800 bytes passes. Callers still send a success message,
     * so the responder can receive a null result.
     */
    private String validateUri(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (file.length() <= 52428800) {
                    return Uri.fromFile(file).toString();
                } else {
                    ToastManager.getInstance().showShortText(activity.getString(R.string.file_too_large));
                }
            } else {
                ToastManager.getInstance().showShortText(activity.getString(R.string.file_not_found));
            }
        }
        return null;
    }

    /**
     * Non-cancelable dialog saying camera permission is off: the negative button only dismisses
     * it, and the positive one opens the app's settings page.
     */
    private void showPermissionDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("您未开启相机权限，请点击设置打开所需权限。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppInfoUtils.openAppSettings(activity);
            }
        }).setCancelable(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no responder pending, the result is ignored. The cancel and video branches reply
        // through this local copy.
        final BridgeResponder callback = pendingCallback;
        if (callback == null) {
            return;
        }
        // Any non-OK result code, cancel included, replies with an error and clears the slot. An
        // OK result whose request code matches none of these branches sends no reply and leaves
        // the responder pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // resizeImageAsync reports the path later, so the reply and the clearing of
                // pendingCallback wait for this callback to fire.
                imagePicker.resizeImageAsync(new MediaPicker.ResultCallback() {
                    @Override
                    public void onResult(String path) {
                        pendingCallback.sendResult(ResultFactory.newSuccessMessage(validateUri(path)));
                        pendingCallback = null;
                    }
                });
            } else if (requestCode == REQUEST_IMAGE_FROM_INTENT) {
                imagePicker.handleMediaUriAsync(activity, data, new MediaPicker.ResultCallback() {
                    @Override
                    public void onResult(String data) {
                        pendingCallback.sendResult(ResultFactory.newSuccessMessage(validateUri(data)));
                        pendingCallback = null;
                    }
                });
            } else if (requestCode == REQUEST_PICK_WITH_MODE) {
                // The video path is read from the picker's own state, not from data.
                String videoPath = imagePicker.getVideoPath();
                callback.sendResult(ResultFactory.newSuccessMessage(validateUri(videoPath)));
                pendingCallback = null;
            } else if (requestCode == REQUEST_PICK_FILE) {
                // A missing intent or URI leaves uri null, and it is passed to FileUtils as is.
                Uri uri = data == null ? null : data.getData();
                String filePath = FileUtils.getFilePathFromUri(host.getContext(), uri);
                pendingCallback.sendResult(ResultFactory.newSuccessMessage(validateUri(filePath)));
                pendingCallback = null;
            } else if (requestCode == REQUEST_CAMERA) {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    // A camera capture returns no URI, so the picker resolves its own output.
                    imagePicker.resizeImageAsync(new MediaPicker.ResultCallback() {
                        @Override
                        public void onResult(String path) {
                            pendingCallback.sendResult(ResultFactory.newSuccessMessage(validateUri(path)));
                            pendingCallback = null;
                        }
                    });
                    return;
                }
                // With a URI, the path is resolved the same way as for REQUEST_PICK_FILE.
                String filePath = FileUtils.getFilePathFromUri(host.getContext(), uri);
                pendingCallback.sendResult(ResultFactory.newSuccessMessage(validateUri(filePath)));
                pendingCallback = null;
            }
        } else {
            callback.sendResult(ResultFactory.newErrorMessage("用户取消操作"));
            pendingCallback = null;
        }
    }

    public void chooseImage(BridgeResponder callback) {
        this.pendingCallback = callback;
        imagePicker.captureImage(activity, REQUEST_IMAGE);
    }

    /**
     * Starts the same image capture under REQUEST_IMAGE as chooseImage, so its result is read the
     * same way.
     */
    public void chooseFile(final BridgeResponder callback) {
        this.pendingCallback = callback;
        imagePicker.captureImage(activity, REQUEST_IMAGE);
    }

    public void takePhoto(final BridgeResponder callback) {
        this.pendingCallback = callback;
        // On denial nothing replies, so the responder stays pending; false is passed as isShowTip.
        host.requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permission) {
            }

            @Override
            public void onPermissionGranted() {
                try {
                    imagePicker.openChooser(activity, REQUEST_CAMERA);
                } catch (Throwable e) {
                    // A launch failure is only printed; no reply is sent and the responder stays
                    // pending.
                    e.printStackTrace();
                }
            }
        }, false);
    }

    /**
     * modeIndex goes to MediaPicker unchanged; the result arrives as REQUEST_PICK_WITH_MODE and is
     * read from getVideoPath.
     */
    public void pickWithMode(int modeIndex, BridgeResponder callback) {
        this.pendingCallback = callback;
        imagePicker.captureVideoWithLimit(activity, modeIndex, REQUEST_PICK_WITH_MODE);
    }

    /**
     * Launches recordSound under REQUEST_PICK_FILE, so the result is read as a URI that FileUtils
     * converts to a path.
     */
    public void chooseDocument(BridgeResponder callback) {
        this.pendingCallback = callback;
        imagePicker.recordSound(activity, REQUEST_PICK_FILE);
    }
}
