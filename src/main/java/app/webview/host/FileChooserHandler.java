/*
 * Answers a web page's file input by picking a picker from the accepted MIME type, opening it
 * after a permission request, and returning the chosen file to the page. The page hands over a
 * callback through openFileChooser, openFileChooserWithCapture or showFileChooser, and that
 * callback is stored. openChooserFor then maps the type to a picker call with a request code.
 * onActivityResult later turns the returned intent or the picker's state into file URIs.
 * onFileChosen delivers them, or null on cancel, denial or an unusable file, and clears each
 * callback so it is answered once.
 */
package app.webview.host;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.device.ui.AppInfoUtils;
import app.device.ui.MediaPicker;
import app.display.ToastManager;
import app.files.FileUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.brisatix.webview.R;

import java.io.File;

public class FileChooserHandler implements FileChooserCallback {

    /**
     * Request codes given to the picker and matched again in onActivityResult, where each kind of
     * result is decoded differently.
     */
    public static final int REQUEST_CAMERA = 8193;
    public static final int REQUEST_IMAGE = 8194;
    public static final int REQUEST_FILE = 8195;
    public static final int REQUEST_VIDEO = 8196;
    public static final int REQUEST_AUDIO = 8197;
    /**
     * Shared by every permission request in this class.
     */
    public static final int REQUEST_PERMISSION = 0x01;
    public static final int MAX_FILE_COUNT = 5;

    public static final String MIME_IMAGE = "image/*";
    public static final String MIME_CAMERA = "camera/*";
    public static final String MIME_FILE = "file/*";
    public static final String MIME_AUDIO = "audio/*";
    public static final String MIME_VIDEO = "video/*";
    /**
     * Storage and camera are requested together before any picker opens, even one that only reads
     * files.
     */
    public final String[] PERMISSIONS = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.CAMERA",
    };
    public WebViewHost host;
    public MediaPicker chooser;
    public Activity activity;
    /**
     * Receives a single Uri, while filePathCallback receives an array; either or both may be
     * pending at once.
     */
    public ValueCallback uploadCallback;
    public ValueCallback<Uri[]> filePathCallback;

    public String pendingMimeType;
    public String pendingFilePath;
    public String pendingCaptureName;

    public FileChooserHandler(WebViewHost host) {
        this.host = host;
        this.activity = host.getActivityCompact();
        chooser = new MediaPicker(activity);
    }

    /**
     * A data intent gives a URI that is resolved to a path. A null intent while the picker holds a
     * picked file is resized asynchronously and delivered from that callback. Otherwise the page
     * gets null.
     */
    private void onDataIntent(Intent intent) {

        if (intent != null) {
            Uri data = intent.getData();
            String filePath = FileUtils.getFilePathFromUri(activity, data);
            onFileChosen(toUris(filePath));
        } else if (chooser.hasPickedFile()) {
            chooser.resizeImageAsync(new MediaPicker.ResultCallback() {
                @Override
                public void onResult(String filePath) {
                    Uri[] uris = toUris(filePath);
                    onFileChosen(uris);
                }
            });
        } else {
            onFileChosen(null);
        }
    }

    /**
     * Returns a one-element array only for a non-empty path to an existing file of at most 50 MB
     * (52,428,800 bytes). A 60 MB file shows the too-large toast and yields null, as does a
     * missing file; an empty path yields null without a toast.
     */
    private Uri[] toUris(String path) {
        Uri[] uris = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() > 1024 * 1024 * 50) {
                    //显示文件过大的toast
                    ToastManager.getInstance().showLongRes(R.string.file_too_large);
                } else {
                    Uri uri = Uri.fromFile(file);
                    uris = new Uri[]{uri};
                }
            } else {
                //显示文件不存在的toast
                ToastManager.getInstance().showLongRes(R.string.file_not_found);
            }
        }
        return uris;
    }

    private void showCameraPermissionDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("帮助")
                .setMessage("当前应用缺少相机权限。\n\n" +
                        "请点击\"设置\"-\"权限\"-打开所需权限。\n\n" +
                        "最后点击后退按钮，即可返回。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        AppInfoUtils.openAppSettings(activity);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, such as a cancelled picker, releases the page with null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Camera results come from the picker's own output rather than the intent, and
                // arrive after an async resize.
                chooser.resizeImageAsync(new MediaPicker.ResultCallback() {
                    @Override
                    public void onResult(String filePath) {
                        Uri[] uris = toUris(filePath);
                        onFileChosen(uris);
                    }
                });
            } else if (requestCode == REQUEST_IMAGE) {
                onDataIntent(data);
            } else if (requestCode == REQUEST_VIDEO) {
                // The video path is read from the picker, not from the intent.
                String filePath = chooser.getVideoPath();
                onFileChosen(toUris(filePath));
            } else if (requestCode == REQUEST_AUDIO) {
                Uri uri = null;
                if (null != data) {
                    uri = data.getData();
                }
                String filePath = FileUtils.getFilePathFromUri(activity, uri);
                onFileChosen(toUris(filePath));
            } else if (requestCode == REQUEST_FILE) {
                // An OK result with a request code not listed above leaves both callbacks pending.
                onDataIntent(data);
            }
        } else {
            onFileChosen(null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback uploadFile, String acceptType) {
        setUploadCallback(uploadFile);
        openChooserFor(acceptType);
    }

    @Override
    public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        setFilePathCallback(filePathCallback);
        // Accept types are read only on API 21+, and only the first one counts. For example,
        // ["image/png", "image/jpeg"] becomes "image/png", which matches no special case and opens
        // the general chooser.
        String[] acceptTypes = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        String mimeType = acceptTypes.length > 0 ? acceptTypes[0] : "";
        openChooserFor(mimeType);
    }

    @Override
    public void openFileChooserWithCapture(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        setUploadCallback(uploadFile);
        openChooserFor(acceptType);
    }

    public void openChooserFor(String acceptType) {
        String mode = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
        openChooser(mode);
    }

    public void onFileChosen(Uri[] uris) {
        // Each callback is cleared after use, so a later result cannot answer the page twice;
        // uploadCallback gets only the first URI.
        if (null != filePathCallback) {
            filePathCallback.onReceiveValue(uris);
            filePathCallback = null;
        }
        if (null != uploadCallback) {
            if (null == uris) {
                uploadCallback.onReceiveValue(null);
            } else {
                uploadCallback.onReceiveValue(uris[0]);
            }
            uploadCallback = null;
        }
    }

    public void openCamera() {
        // A denial releases the page with null so its file input is not left waiting.
        host.requestPermissions(PERMISSIONS, REQUEST_PERMISSION, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                chooser.captureImage(activity, REQUEST_CAMERA);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                onFileChosen(null);
            }
        }, false);
    }

    public void openChooser(final String mimeType) {
        host.requestPermissions(PERMISSIONS, REQUEST_PERMISSION, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (FileChooserHandler.MIME_FILE.equals(mimeType)) {
                    chooser.pickFileByType(activity, mimeType, REQUEST_FILE);
                } else if (FileChooserHandler.MIME_IMAGE.equals(mimeType)) {
                    chooser.pickFileWithCamera(activity, REQUEST_IMAGE);
                } else if (FileChooserHandler.MIME_CAMERA.equals(mimeType)) {
                    chooser.captureImage(activity, REQUEST_CAMERA);
                } else if (FileChooserHandler.MIME_VIDEO.equals(mimeType)) {
                    chooser.captureVideoWithLimit(activity, -1, REQUEST_VIDEO);
                } else if (FileChooserHandler.MIME_AUDIO.equals(mimeType)) {
                    chooser.recordSound(activity, REQUEST_AUDIO);
                } else {
                    chooser.openChooser(activity, REQUEST_FILE);
                }
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                onFileChosen(null);
            }
        }, false);
    }

    /**
     * maxSeconds is passed unchanged to the video capture.
     */
    public void openVideoCapture(final int maxSeconds) {
        host.requestPermissions(PERMISSIONS, REQUEST_PERMISSION, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                chooser.captureVideoWithLimit(activity, maxSeconds, REQUEST_VIDEO);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                onFileChosen(null);
            }
        }, false);
    }

    public void setUploadCallback(ValueCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public void setFilePathCallback(ValueCallback<Uri[]> filePathCallback) {
        this.filePathCallback = filePathCallback;
    }
}
