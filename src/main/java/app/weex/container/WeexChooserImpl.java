/*
 * Opens MediaPicker screens for JS callers and sends each picked file back to them as a file URI.
 * Every entry method stores its JSCallback in pendingCallback, then starts a picker with its own
 * request code. takePhoto, scanCode and chooseImage first get the camera permission through the
 * page host. The host must then route the Activity result to handleActivityResult. That method
 * matches the request code, resolves a path, checks it through toFileUri against a size limit,
 * invokes the pending callback once and clears it. Only one request can be pending at a time.
 */
package app.weex.container;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.taobao.weex.bridge.JSCallback;
import com.brisatix.weex.R;
import com.brisatix.weex.model.WeexResponse;

import java.io.File;

import app.device.ui.AppInfoUtils;
import app.device.ui.MediaPicker;
import app.display.ToastManager;
import app.files.FileUtils;

public class WeexChooserImpl implements WeexChooser {

    /**
     * Request codes given to the MediaPicker launchers. handleActivityResult matches the returned
     * code against them to choose how a result is turned into a path.
     */
    public static final int REQUEST_CODE_CAMERA = 0x4001;

    public static final int REQUEST_CODE_PICK_IMAGE = 0x4002;

    public static final int REQUEST_CODE_CAPTURE = 0x4003;

    public static final int REQUEST_CODE_CROP = 0x4004;

    public static final int REQUEST_CODE_PICK_FILE = 0x4005;

    /**
     * Permission request code shared by takePhoto, scanCode and chooseImage, which ask only for
     * CAMERA.
     */
    public static final int REQUEST_PERMISSION_CODE = 1;

    public final String[] requiredPermissions = {Manifest.permission.CAMERA};

    public MediaPicker fileChooser;

    public WeexPageHost pageHost;

    public Activity activity;

    /**
     * The single callback waiting for an Activity result. Each launcher overwrites it and every
     * answer clears it, so a new request replaces one that has not been answered.
     */
    public JSCallback pendingCallback;

    public WeexChooserImpl(WeexPageHost pageHost) {
        this.pageHost = pageHost;
        this.activity = pageHost.getActivityCompact();
        this.fileChooser = new MediaPicker(this.activity);
    }

    /**
     * 根据文件路径生成文件URI，超过 size MB 时提示文件过大
     */
    private String toFileUri(String path, int size) {
        // Returns null for an empty path, a missing file or a file over the limit. The last two
        // cases also show a toast, and the null is still sent on as the data payload.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                // Limit in bytes: a size of 50 gives 52,428,800, so a 60 MB file is rejected. The
                // product is an int, which holds for the 50 and 100 used here.
                if (file.length() > size * 1024 * 1024) {
                    ToastManager.getInstance().showLongRes(R.string.file_too_large);
                } else {
                    return Uri.fromFile(file).toString();
                }
            } else {
                ToastManager.getInstance().showLong(pageHost.getPageControl().getContext().getString(R.string.file_not_found));
            }
        }
        return null;
    }

    /**
     * 选择结果
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // With nothing waiting, the result is dropped.
        if (pendingCallback == null) {
            return;
        }

        // Any result code other than OK, cancel included, answers with the cancel error message.
        // OK results branch on the request code.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_CODE_CAMERA == requestCode) {
                // scanCode's captureImage result: the picker resizes its own output
                // asynchronously, and the callback read at completion receives the URI under a 50
                // MB limit.
                this.fileChooser.resizeImageAsync(file -> {
                    pendingCallback.invoke(WeexResponse.data(toFileUri(file, 50)));
                    pendingCallback = null;
                });

            } else if (REQUEST_CODE_PICK_IMAGE == requestCode) {
                // Gallery pick: the picker turns the returned media Uri into a file asynchronously
                // before the callback gets its URI, with a 50 MB limit.
                this.fileChooser.handleMediaUriAsync(this.pageHost.getPageControl().getActivity(), data, (file) -> {
                    pendingCallback.invoke(WeexResponse.data(toFileUri(file, 50)));
                    pendingCallback = null;
                });

            } else if (REQUEST_CODE_CROP == requestCode) {
                // chooseImage's captureVideoWithLimit result: the path comes from getVideoPath and
                // may be up to 100 MB.
                pendingCallback.invoke(WeexResponse.data(toFileUri(this.fileChooser.getVideoPath(), 100)));
                pendingCallback = null;

            } else if (REQUEST_CODE_PICK_FILE == requestCode) {
                // File pick: the Intent may be null, so the Uri is guarded before FileUtils maps
                // it to a path. The limit here is 100 MB.
                Uri uri = null == data ? null : data.getData();
                pendingCallback.invoke(WeexResponse.data(toFileUri(FileUtils.getFilePathFromUri(pageHost.getContext(), uri), 100)));
                pendingCallback = null;

            } else if (REQUEST_CODE_CAPTURE == requestCode) {
                // takePhoto's chooser result: a Uri in the Intent is resolved like a file pick,
                // but with the 50 MB limit.
                Uri uri = null == data ? null : data.getData();
                if (uri == null) {
                    // A camera capture returns no URI, so the picker resolves its own output.
                    this.fileChooser.resizeImageAsync(file -> {
                        pendingCallback.invoke(WeexResponse.data(toFileUri(file, 50)));
                        pendingCallback = null;
                    });
                    // Returning here keeps the synchronous answer below from firing with a null
                    // Uri. It also stops that answer from clearing the callback before the async
                    // resize reports.
                    return;
                }
                pendingCallback.invoke(WeexResponse.data(toFileUri(FileUtils.getFilePathFromUri(pageHost.getContext(), uri), 50)));
                pendingCallback = null;
            }
        } else {
            pendingCallback.invoke(WeexResponse.error("用户取消操作"));
            pendingCallback = null;
        }

    }

    /**
     * 选择文件
     */
    @Override
    public void chooseFile(final JSCallback jsCallback) {
        // No permission is requested here. The result comes back under REQUEST_CODE_PICK_FILE.
        this.pendingCallback = jsCallback;
        this.fileChooser.pickFileWithCamera(this.activity, REQUEST_CODE_PICK_FILE);

    }

    /**
     * 选择照片
     */
    @Override
    public void pickImage(final JSCallback jsCallback) {
        // No permission is requested here. The result comes back under REQUEST_CODE_PICK_IMAGE.
        this.pendingCallback = jsCallback;
        this.fileChooser.pickImage(this.activity, REQUEST_CODE_PICK_IMAGE);

    }

    /**
     * 拍照
     */
    @Override
    public void takePhoto(final JSCallback jsCallback) {
        // The callback is stored before the permission request so the Activity result can find it.
        // On denial it is never invoked and stays pending.
        this.pendingCallback = jsCallback;
        // false is passed for shouldShowDialog, and a denial shows buildPermissionDialog instead.
        this.pageHost.requestPermissions(requiredPermissions, REQUEST_PERMISSION_CODE, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                buildPermissionDialog(activity);
            }

            @Override
            public void onPermissionGranted() {
                try {
                    fileChooser.openChooser(activity, REQUEST_CODE_CAPTURE);

                } catch (Throwable unused) {
                    unused.printStackTrace();
                    // Clears the pending slot only if no newer request has replaced it. It then
                    // fails this request directly, since no Activity result will follow a launch
                    // that threw.
                    if (pendingCallback == jsCallback) {
                        pendingCallback = null;
                    }
                    jsCallback.invoke(WeexResponse.error("操作失败"));
                }

            }
        }, false);

    }

    /**
     * 缺少相机权限时提示前往设置
     */
    private void buildPermissionDialog(Activity activity) {
        // The dialog cannot be cancelled, so only its buttons close it. The negative button
        // dismisses it and the positive button opens the app's settings page through AppInfoUtils.
        // Both clicks are also reported to the Sensors analytics helper.
        new AlertDialog.Builder(activity).setTitle("帮助").setMessage("当前应用缺少相机权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击后退按钮，即可返回。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppInfoUtils.openAppSettings(activity);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setCancelable(false).show();

    }

    /**
     * 扫码
     */
    @Override
    public void scanCode(final JSCallback jsCallback) {
        // Uses the same permission and failure handling as takePhoto, but launches captureImage
        // under REQUEST_CODE_CAMERA.
        this.pendingCallback = jsCallback;
        this.pageHost.requestPermissions(requiredPermissions, REQUEST_PERMISSION_CODE, new PermissionCallback() {
            @Override
            public void onPermissionDenied(String[] permissions) {
                buildPermissionDialog(activity);
            }

            @Override
            public void onPermissionGranted() {
                try {
                    fileChooser.captureImage(activity, REQUEST_CODE_CAMERA);

                } catch (Throwable unused) {
                    unused.printStackTrace();
                    if (pendingCallback == jsCallback) {
                        pendingCallback = null;
                    }
                    jsCallback.invoke(WeexResponse.error("操作失败"));
                }

            }
        }, false);

    }

    @Override
    public MediaPicker getFileChooser() {
        return this.fileChooser;

    }

    @Override
    public void chooseImage(final int quality, JSCallback jsCallback) {
        this.pendingCallback = jsCallback;
        // Uses the same permission flow. quality goes unchanged to captureVideoWithLimit, and the
        // result returns under REQUEST_CODE_CROP.
        this.pageHost.requestPermissions(requiredPermissions, REQUEST_PERMISSION_CODE, new PermissionCallback() {

            @Override
            public void onPermissionDenied(String[] permissions) {
                buildPermissionDialog(activity);
            }

            @Override
            public void onPermissionGranted() {
                try {
                    fileChooser.captureVideoWithLimit(activity, quality, REQUEST_CODE_CROP);

                } catch (Throwable unused) {
                    unused.printStackTrace();
                    if (pendingCallback == jsCallback) {
                        pendingCallback = null;
                    }
                    jsCallback.invoke(WeexResponse.error("操作失败"));
                }

            }
        }, false);

    }
}
