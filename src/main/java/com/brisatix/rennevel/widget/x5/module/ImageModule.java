/*
 * Offers the web page image calls under the module name "image": taking a photo or an ID card
 * picture, picking from the gallery, previewing or editing one picture, and saving a remote image
 * to storage. The entry points read options from the JSON argument and set upload, compression,
 * crop and location flags on the web container, which is cast to X5MediaResultHandler. They
 * register the responder's port under a callback name such as "OnChoosePic" or "photoCrop" and
 * then start a page with a fixed request code. Camera and storage work begins only inside a
 * granted-permission callback, so nothing opens until the user allows access.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.photocrop.model.EditOption;
import com.brisatix.ui.dialog.BaseDialog;
import com.brisatix.ui.dialog.ListDialog;
import com.brisatix.webview.module.H5BaseModule;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.image.BitmapUtils2;
import app.files.StorageUtils;
import app.json.GsonHelper;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.WebViewHost;
import app.webview.host.PermissionCallback;
import app.config2.EnvConfig;
import app.ui.dialog.CancelDialog;
import app.popup.view.ImagePickerLauncher;
import app.bridge.x5media.X5MediaResultHandler;
import app.photocrop.PhotoEditBuilder;
import app.lib.component.picker.ImagePicker;

import org.json.JSONObject;

/**
 * The static methods marked JsBridgeMethod are the calls a page can make; the other static methods
 * are helpers they share.
 */
public class ImageModule extends H5BaseModule {
    @Override
    public String moduleName() {
        return "image";
    }

    /**
     * @param cameraJsonParam 拍照的参数设置
     */
    public static void openCamera(Activity activity, JSONObject cameraJsonParam) {
        String cameraDesc = cameraJsonParam.optString("desc");
        Bundle cameraBundle = new Bundle();
        cameraBundle.putString("camera_desc", cameraDesc);
        if (cameraJsonParam.has("sample")) {
            JSONObject sampleParam = cameraJsonParam.optJSONObject("sample");
            String title = sampleParam.optString("title");
            String iconUrl = sampleParam.optString("iconUrl");
            String content = sampleParam.optString("content");
            cameraBundle.putString("camera_sample_title", title);
            cameraBundle.putString("camera_sample_icon", iconUrl);
            cameraBundle.putString("camera_sample_content", content);
        }
        // Starts the camera route for a result with request code 10010, so the answer comes back
        // through the given activity's result callback.
        ARouter.getInstance().build("/page/camera/store").with(cameraBundle).navigation(activity, 10010);
    }

    /**
     * Only 0 and 1 are valid types. For example, a direction of 2 throws IllegalArgumentException
     * before any page starts, and requestCameraPermission's catch turns that into a failure reply.
     */
    public static void openIDCardOCR(Activity activity, int type, String uploadUrl) {
        // type 0/1 对应相机页的证件类型 272/273
        int sdkCardType;
        switch (type) {
            case 0:
                sdkCardType = 272;
                break;
            case 1:
                sdkCardType = 273;
                break;
            default:
                throw new IllegalArgumentException("Type can only be 0,1");
        }
        Bundle bundle = new Bundle();
        bundle.putInt("card_type", sdkCardType);
        bundle.putString("file_upload_url", uploadUrl);
        // The upload URL is passed through unchanged, and the capture page is started for a result
        // with request code 10008.
        ARouter.getInstance().build("/page/idtype/captor").with(bundle).navigation(activity, 10008);
    }

    /**
     * Asks for external storage read and write under request code 5. The runnable runs only when
     * permission is granted, and the denied callback is empty, so a denial runs nothing and sends
     * no reply.
     */
    public static void openStoragePermission(WebViewHost container, final Runnable runnable) {
        container.requestPermissions(new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 5,
                new PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        runnable.run();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions) {

                    }
                }, false);
    }

    /**
     * Asks for storage and camera permission under request code 2 and, once granted, picks the
     * page by requestType: 1 opens the ID card capture with the direction and upload URL, and any
     * other value opens the general camera with the camera JSON.
     */
    public static void requestCameraPermission(final WebViewHost container, final Activity activity, final JSONObject cameraJsonParam, final int requestType, final int idCardOCRCaptureType, final String uploadUrl) {
        container.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 2, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    if (requestType == 1) {
                        ImageModule.openIDCardOCR(activity, idCardOCRCaptureType, uploadUrl);
                    } else {
                        ImageModule.openCamera(activity, cameraJsonParam);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    container.getWebContainer().getController().onChoosePic(H5JSBridgeCallback.applyFail("打开相机失败"));
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
            }
        }, false);
    }

    @JsBridgeMethod
    public static void sChooseImage(final WebViewHost container, final JSONObject jsonParam, final BridgeResponder callback) {
        // The port is registered under "OnChoosePic" before any picker or camera opens, so a later
        // picture result has this call's responder to go to.
        container.getWebContainer().getController().registerCallback("OnChoosePic", callback.getPort());
        final Activity activity = container.getPageControl().getActivity();
        final boolean needLocation = jsonParam.optBoolean("needLocation");
        final boolean needUpload = jsonParam.optBoolean("needUpload");
        final String uploadUrl;
        // An explicit "uploadUrl" key wins even when its value is blank; only a missing key falls
        // back to the environment's API host plus the upload path.
        if (jsonParam.has("uploadUrl")) {
            uploadUrl = jsonParam.optString("uploadUrl");
        } else {
            uploadUrl = EnvConfig.apiHost + "/v3/Image/upload";
        }
        // The web container is required to implement X5MediaResultHandler; otherwise this cast
        // throws ClassCastException before anything opens.
        X5MediaResultHandler handler = (X5MediaResultHandler) container.getWebContainer();
        handler.setLocationRequired(needLocation);
        handler.setCompressImages(needUpload);
        handler.setUploadType(uploadUrl);
        final int type = jsonParam.optInt("type");
        final int idCardOCRCaptureType = jsonParam.optInt("direction");
        // "max" defaults to 1, and the Math.max calls below raise zero or negative values to 1;
        // for example, max -3 lets one picture be selected.
        final int maxSelectable = jsonParam.optInt("max", 1);
        int mode = jsonParam.optInt("mode");
        // Mode 1 goes straight to the camera and mode 2 straight to the gallery. Any other value,
        // including an absent key, shows the choice list.
        switch (mode) {
            case 1:
                requestCameraPermission(container, activity, jsonParam, type, idCardOCRCaptureType, uploadUrl);
                break;
            case 2:
                ImagePicker.openGallery(activity, false, Math.max(maxSelectable, 1), 10007);
                break;
            default:
                List<String> items = new ArrayList<>();
                items.add("拍照");
                items.add("相册选择");
                if (!items.isEmpty()) {
                    final ListDialog dialog = new ListDialog(activity, items, true);
                    dialog.setOnItemClickListener(new ListDialog.OnItemClickListener() {
                        @Override
                        public void onItemClick(String item, int position) {
                            dialog.dismiss();
                            // Position 0 is the first item, "拍照" (take a photo), which goes to the
                            // camera flow; every other position opens the gallery with the same
                            // limit.
                            if (position == 0) {
                                requestCameraPermission(container, activity, jsonParam, type, idCardOCRCaptureType, uploadUrl);
                            } else {
                                ImagePicker.openGallery(activity, false, Math.max(maxSelectable, 1), 10007);
                            }
                        }
                    });
                    dialog.show();
                } else {
                    callback.sendResult(H5JSBridgeCallback.applyFail("列表数据不能为空"));
                }
                break;
        }
    }

    @JsBridgeMethod
    public static void sPreviewImage(WebViewHost host, JSONObject jsonObject, BridgeResponder bridgeResponder) {
        // "current" is the start index for the viewer and defaults to 0 when absent.
        int current = 0;
        if (jsonObject.has("current")) {
            current = jsonObject.optInt("current");
        }
        Type imageType = new TypeToken<ArrayList<String>>() {}.getType();
        // "urls" is read as a string and parsed by Gson into a list of strings. A JSON array value
        // works because optString yields its JSON text.
        List<String> urlsList = GsonHelper.fromJson(jsonObject.optString("urls"), imageType);
        int mode = 0;
        if (jsonObject.has("mode")) {
            mode = jsonObject.optInt("mode");
        }
        AppCompatActivity compatActivity = host.getPageControl().getAppCompatActivity();
        // Mode 0, the default, shows a viewer over the window's decor view starting at "current";
        // any other mode opens the photo editor on a single image.
        if (mode == 0) {
            ViewGroup rootView = (ViewGroup) compatActivity.getWindow().getDecorView();
            new ImagePickerLauncher(compatActivity, rootView, urlsList, current).launch();
        } else {
            // The editor path returns without any reply unless exactly one URL was given.
            if (urlsList == null || urlsList.size() != 1) return;
            boolean isReturnBase64 = false;
            if (jsonObject.has("isReturnBase64")) {
                // Only the integer 1 turns this on; for example, 2 or 0 leaves it false.
                int result = jsonObject.optInt("isReturnBase64");
                isReturnBase64 = (result == 1);
            }
            X5MediaResultHandler handler = (X5MediaResultHandler) host.getWebContainer();
            // The base64 flag is stored as the crop flag, and compression and the default upload
            // URL are set for whatever the editor returns.
            handler.setCropEnabled(isReturnBase64);
            handler.setCompressImages(true);
            String apiHost = EnvConfig.apiHost;
            handler.setUploadType(apiHost + "/v3/Image/upload");
            // "photoCrop" is bound to this responder before the editor starts with request code
            // 10020, so the edited result has a target.
            handler.getController().registerCallback("photoCrop", bridgeResponder.getPort());
            new PhotoEditBuilder(compatActivity)
                    .setPath(urlsList.get(0))
                    .setEditOption(new EditOption.Builder().create())
                    .startForResult(10020);
        }
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException; true sends "保存成功"
     * (saved) and false sends the message asking the user to check storage permission.
     */
    public static void sendBridgeResult(Boolean isSuccess, BridgeResponder resultCallback) {
        if (isSuccess) {
            resultCallback.sendResult(H5JSBridgeCallback.applySuccess("保存成功", null));
        } else {
            resultCallback.sendResult(H5JSBridgeCallback.applyFail("保存失败，请检查存储权限是否打开"));
        }
    }

    @JsBridgeMethod
    public static void wChooseImage(final WebViewHost container, JSONObject jsonParam, final BridgeResponder callback) {
        openStoragePermission(container, new Runnable() {
            @Override
            public void run() {
                container.getWebContainer().getController().registerCallback("OnChoosePic", callback.getPort());
                ImagePicker.openChooser(container.getPageControl().getActivity());
            }
        });
    }

    /**
     * Shows a dialog saying camera permission is off; each button listener only reports the click
     * to the analytics helper.
     */
    public static void showMissingPermissionDialog(Activity activity) {
        BaseDialog<CancelDialog> dialog = new CancelDialog(activity);
        dialog.setContent("您未开启相机权限，请点击设置打开所需权限。");
        dialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setRightButton("设置", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.show();
    }

    @JsBridgeMethod
    public static void wDownload(final WebViewHost container, JSONObject jsonParam, final BridgeResponder callback) {
        final String imageUrl = jsonParam.optString("url");
        openStoragePermission(container, new Runnable() {
            @Override
            public void run() {
                try {
                    // The download and save run in doInBackground, off the main thread; the pre-
                    // and post-execute hooks only call their super methods.
                    AsyncTask<String, Void, Void> asyncTask = new AsyncTask<String, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(String... strings) {
                            String imageUrl = strings[0];
                            try {
                                // The file goes into the storage save directory and is named by
                                // the current time in milliseconds, as in <millis>.jpg, so two
                                // saves in the same millisecond would use the same name.
                                String filePath = StorageUtils.getSaveDir() + File.separator + System.currentTimeMillis() + ".jpg";
                                // saveUrlImage's boolean decides between the success and failure
                                // replies; any exception during the save also sends failure.
                                boolean result = BitmapUtils2.saveUrlImage(container.getContext(), imageUrl, filePath);
                                sendBridgeResult(result, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendBridgeResult(false, callback);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                        }

                    };
                    // The URL passed here arrives in doInBackground as strings[0].
                    asyncTask.execute(imageUrl);
                } catch (Exception e) {
                    callback.sendResult(H5JSBridgeCallback.applyFail("保存失败，请检查存储权限是否打开"));
                    e.printStackTrace();
                }
            }
        });
    }
}
