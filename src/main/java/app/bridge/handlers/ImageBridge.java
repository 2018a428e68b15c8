/*
 * Serves two route URLs: one downloads an image from a URL and saves it to storage once storage
 * permission is granted, the other lets the user take a photo, capture an ID card or pick album
 * images. Capture and album screens are separate activities, and their results come back through
 * onActivityResult because the constructor registers this object with the route event dispatcher.
 * The choose flow answers through the callback saved by the latest navigate call, always as a map
 * with the single key "paths". Those paths are either the local paths or, when needUpload is set,
 * the upload result after each file has been compressed in turn.
 */
package app.bridge.handlers;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.route.RouteError;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.util.app.BaseApplication;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.device.ui.MediaPicker;
import app.files.FileUtils;
import app.image.BitmapUtils2;
import app.qrcode.BitmapUtils;
import app.permission.PermissionHelper;
import app.display.ToastManager;
import app.permission.dialog.PermissionTips;
import app.album.ImagePicker;
import app.callback2.album.AlbumLauncher;
import app.config2.EnvConfig;
import async.task.TaskRunner;
import app.remote.usecase.UploadFilesUseCase;
import app.base.ErrorObserver;
import app.router.ActivityResultListener;
import app.router.RouteCallback;
import app.router.RouteComponentBase;
import app.router.RouteEventDispatcher;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.Observable;

public class ImageBridge extends RouteComponentBase implements ActivityResultListener {

    public static final String DOWNLOAD_URL = "wosaifunc://image/download";
    public static final String CHOOSE_IMAGE_URL = "wosaifunc://app/chooseImage";
    public static final int REQUEST_CAMERA = 0xC350;
    public static final int REQUEST_CAPTURE_ID = 0xC351;
    public static final int REQUEST_SINGLE_CAPTURE = 0xC352;
    public static final int REQUEST_PICK_IMAGE = 0xC353;

    /**
     * Set by each navigate call. Activity results, compression and upload all answer through it,
     * so a second request made before the first result arrives sends that result to the newer
     * caller.
     */
    public RouteCallback responseCallback;
    public LoadingDialog loadingDialog;
    // 是否需要上传图片
    public boolean needUpload;
    /**
     * Created by startCameraCapture and used when the REQUEST_CAMERA result arrives, so that
     * result is only handled after a capture started from this object.
     */
    public MediaPicker captureHelper;

    public ImageBridge() {
        RouteEventDispatcher.getInstance().addActivityResultListener(this);
    }

    @Override
    public List<String> getPaths() {
        return Arrays.asList(DOWNLOAD_URL, CHOOSE_IMAGE_URL);
    }

    @Override
    public void navigate(Context context, String url, Map<String, Object> params, RouteCallback callback) {
        // Stored before dispatching so later activity results and uploads can reach this caller.
        // The download branch uses the passed callback directly instead.
        this.responseCallback = callback;

        switch (url) {
            case DOWNLOAD_URL:
                saveImageFromUrl(context, params, callback);
                break;
            case CHOOSE_IMAGE_URL:
                handleChooseImage(context, params, callback);
                break;
        }
    }

    private void saveImageFromUrl(Context context, Map<String, Object> map, RouteCallback callback) {
        final String url = (String) map.get("url");
        requestStoragePermission(context, new Runnable() {
            @Override
            public void run() {
                // The download and the write to storage run on an io scheduler and the observer
                // runs on the main thread, so the callback is answered on the main thread.
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                        Bitmap bitmap = BitmapUtils2.decodeUrlBitmap(url);
                        BitmapUtils.saveBitmapToFile(context, bitmap);
                        emitter.onNext(bitmap);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<Bitmap>() {
                            @Override
                            public void onComplete() {

                            }

                            // An exception thrown while decoding or saving arrives here and is
                            // reported as a save failure.
                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                callback.onError(RouteError.apply("保存失败"));
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                if (bitmap != null) {
                                    callback.onResponse("保存成功");
                                } else {
                                    callback.onError(RouteError.apply("保存失败"));
                                }
                            }
                        });
            }
        }, callback);
    }

    /**
     * Reads optional parameters with defaults, then shows the two-item chooser or goes straight to
     * the camera or the album, depending on mode.
     */
    private void handleChooseImage(Context context, Map<String, Object> params, RouteCallback callback) {

        // Each number is cast to Integer, so a value of another type throws ClassCastException,
        // and a key with a null value fails when unboxed. The defaults are an upload URL on the
        // API host, max 1, mode 0, type 0 and direction -1.
        final String uploadUrl = params.containsKey("uploadUrl") ?
                (String) params.get("uploadUrl") :
                EnvConfig.apiHost + "/v3/Image/upload";
        final int max = params.containsKey("max") ?
                (Integer) params.get("max") :
                1;
        final int mode = params.containsKey("mode") ?
                (Integer) params.get("mode") :
                0;
        final int type = params.containsKey("type") ?
                (Integer) params.get("type") :
                0;
        final int direction = params.containsKey("direction") ?
                (Integer) params.get("direction") :
                -1;
        // True only when the key is present and its value is true. The field keeps this value
        // until the next choose request and decides whether the returned paths are uploaded.
        needUpload = params.containsKey("needUpload") && (boolean) params.get("needUpload");

        // Mode 1 opens the camera, mode 2 the album, and every other value, including the default
        // 0, shows the chooser dialog.
        switch (mode) {
            // 弹出选择框
            default:
                List<String> items = new ArrayList<>();
                items.add("拍照");
                items.add("相册选择");
                final ListDialog dialog = new ListDialog(context, items, true);
                // Back cannot dismiss the dialog, so leaving it goes through the cancel button,
                // which answers null instead of a paths map.
                dialog.setCancelable(false);
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onResponse(null);
                    }
                });
                dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(String item, int position) {
                        dialog.dismiss();
                        if (position == 0) {
                            requestCapturePermission(context, params, type, direction, uploadUrl);
                        } else {
                            // Math.max keeps the selection limit at least 1: max 0 or -3 becomes
                            // 1, while max 9 stays 9.
                            AlbumLauncher.openAlbum((Activity) context, false, Math.max(max, 1), REQUEST_PICK_IMAGE);
                        }
                    }
                });
                dialog.show();
                break;
            // 使用相机
            case 1:
                requestCapturePermission(context, params, type, direction, uploadUrl);
                break;
            // 相册选择
            case 2:
                AlbumLauncher.openAlbum((Activity) context, false, Math.max(max, 1), REQUEST_PICK_IMAGE);
                break;
        }
    }

    private void startCameraCapture(Activity activity, Map<String, Object> params) {
        captureHelper = new MediaPicker(activity);
        captureHelper.captureImage(activity, REQUEST_CAMERA);
    }

    /**
     * Direction 0 or 1 selects one of two card_type values, which are passed to the capture page
     * with the upload URL. Any other value throws, including the default -1 when direction is
     * missing, so type 1 without a direction ends in the "打开相机失败" error.
     */
    private void startIdCardCapture(Activity activity, int direction, String uploadUrl) {
        int cardType = 0;
        switch(direction){
            case 0: 
                cardType = 272;
                break;
            case 1:
                cardType = 273;
                break;
            default:
                throw new IllegalArgumentException("Direction can only be 0,1");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("card_type", cardType);
        bundle.putString("file_upload_url", uploadUrl);
        ARouter.getInstance().build("/page/idtype/captor")
                .with(bundle)
                .navigation(activity, REQUEST_CAPTURE_ID);
    }

    /**
     * The action runs only after both storage permissions are granted. Denial answers the given
     * callback with an error and shows a denied-permission toast.
     */
    private void requestStoragePermission(Context context, Runnable action, RouteCallback callback) {
        PermissionHelper.getInstance().requestPermissions(context, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, 5, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                action.run();
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                callback.onError(RouteError.apply("保存失败，请检查存储权限是否打开"));
                PermissionTips.showDeniedToastWithoutContext(10001);
            }
        });
    }

    private void requestCapturePermission(final Context context, final Map<String, Object> params, final int type, final int direction, final String uploadUrl){
        // Camera capture asks for storage as well as camera permission. Type 1 opens the ID-card
        // capture, any other type the camera. An exception while launching is printed, and the
        // route callback is answered with an error.
        PermissionHelper.getInstance().requestPermissions(context, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA}, 2, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    if (type == 1) {
                        startIdCardCapture((Activity) context, direction, uploadUrl);
                    } else {
                        startCameraCapture((Activity) context, params);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (responseCallback != null) {
                        responseCallback.onError(RouteError.apply("打开相机失败"));
                    }
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                // Denial only shows a toast and does not answer the route callback.
                ToastManager.getInstance().showShortText("您未允许示例应用访问您的相机");
            }
        });
    }

    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return false and send nothing to the callback.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                // Resizing runs asynchronously, so this case returns true at once and the answer
                // comes later from onResult.
                captureHelper.resizeImageAsync(new MediaPicker.ResultCallback() {
                    @Override
                    public void onResult(String path) {
                        // A photo that could not be saved is answered like a failed upload.
                        if (path == null) {
                            responseCallback.onResponse(Collections.singletonMap("paths", new ArrayList<String>()));
                            return;
                        }
                        uploadOrReturnPaths(activity, Arrays.asList(path));
                    }
                });
                return true;
            case REQUEST_SINGLE_CAPTURE:
                // The finished activity must put the path in the "result" extra. A result without
                // extras fails here.
                Bundle bundle = data.getExtras();
                String path = bundle.getString("result");
                uploadOrReturnPaths(activity, Arrays.asList(path));
                return true;
            case REQUEST_PICK_IMAGE:
                List<String> paths = ImagePicker.getResultPaths(data);
                if (paths.size() > 0) {
                    uploadOrReturnPaths(activity, paths);
                }
                return true;
            case REQUEST_CAPTURE_ID:
                // The ID-card result is returned as it is, without compression or upload, whatever
                // needUpload is.
                String result = data.getExtras().getString("result");
                responseCallback.onResponse(Collections.singletonMap("paths", Arrays.asList(result)));
                return true;
            default:
                return false;
        }
    }

    /**
     * With needUpload off, the paths are answered at once. Otherwise compression starts at index 0
     * with an empty file list, so paths must be non-empty.
     */
    private void uploadOrReturnPaths(Activity activity, List<String> paths) {
        if (needUpload) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(activity);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            compressNextFile(paths, new ArrayList<File>(), 0);
        } else {
            responseCallback.onResponse(Collections.singletonMap("paths", paths));
        }
    }

    /**
     * Handles one path and lets onFileReady move to the next, so files are processed one after
     * another and keep the order of paths.
     */
    private void compressNextFile(final List<String> paths, final List<File> files, final int index) {
        final File file = new File(paths.get(index));
        // if the file is gif, just return it original
        if (FileUtils.isGifFile(file)) {
            onFileReady(file, paths, files, index);
            return;
        }
        // A failed compression falls back to the original file, so each path still adds exactly
        // one file.
        Luban.with(BaseApplication.getInstance().getApplicationContext()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File compressedFile) {
                onFileReady(compressedFile, paths, files, index);
            }

            @Override
            public void onError(Throwable e) {
                onFileReady(file, paths, files, index);
            }
        }).load(file).launch();
    }

    /**
     * The list grows by one on each call, and the upload starts once its size equals the number of
     * paths. With three paths: index 0 gives size 1 and goes on to index 1, size 2 goes on to
     * index 2, and size 3 matches, so the files are uploaded and the dialog is dismissed.
     */
    private void onFileReady(File file, List<String> paths, List<File> files, int index) {
        files.add(file);
        if (files.size() == paths.size()) {
            uploadFiles(files);
            loadingDialog.dismiss();
        } else {
            compressNextFile(paths, files, index + 1);
        }
    }

    /**
     * Sends all files in one request under the key "files". Success answers with the pics list
     * from the response. Failure first runs ErrorObserver's own handling and then answers an empty
     * paths list, so the caller receives no error object.
     */
    private void uploadFiles(List<File> files) {
        TaskRunner.direct().startTask(new UploadFilesUseCase(), new UploadFilesUseCase.Request("files", files), new ErrorObserver<UploadFilesUseCase.Response2>() {
            @Override
            public void onSuccess(UploadFilesUseCase.Response2 response) {
                responseCallback.onResponse(Collections.singletonMap("paths", response.getFiles().getPics()));
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                responseCallback.onResponse(Collections.singletonMap("paths", new ArrayList<String>()));
            }
        });
    }

    @Override
    public String getName() {
        return "image";
    }

    @Override
    public String version() {
        return "5.0.4";
    }
}
