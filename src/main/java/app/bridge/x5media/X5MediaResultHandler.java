/*
 * Turns activity results from native screens into callbacks for the page in a web container.
 * onActivityResult saves the request code and routes on it: payment, scans, liveness checks,
 * addresses, sharing and media. Picked or captured images go to handleSelectedPaths, which either
 * compresses and uploads each image in parallel or passes the local paths straight through.
 * finishUpload then either dispatches a named event or goes through requestLocationPermission and
 * startLocation to attach coordinates before sendResult calls onChoosePic. Batch state
 * (completedCount, imageUrls, uploadSuccess, errorMessage, requestCode) lives in fields that each
 * new batch resets and that later callbacks read.
 */
package app.bridge.x5media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.amap.api.location.AMapLocation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.Tencent;
import com.brisatix.valnoro.model.PhotoResult;
import com.brisatix.valnoro.model.UploadVideoInfoReq;
import com.brisatix.valnoro.model.VideoResult;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.http.model.UploadImageResult;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PayFailInfo;
import com.brisatix.rennevel.widget.idcard_captor.model.LiveDetectResult;
import com.brisatix.rennevel.widget.map.domain.model.AddressInfo;
import com.brisatix.rennevel.widget.webview.response.H5Response;
import com.brisatix.rennevel.widget.webview.response.H5ScanResponse;
import com.brisatix.rennevel.widget.x5.X5Fragment;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.rennevel.widget.x5.model.UploadImageDetail;
import com.brisatix.rennevel.widget.x5.response.ImageResponse;
import com.brisatix.rennevel.widget.x5.response.PageResultResp;
import com.brisatix.util.app.BaseApplication;
import com.brisatix.webview.bean.H5Bean;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.album.ImagePicker;
import app.base.ErrorObserver;
import app.bridge.core.WebResponder;
import app.device.DeviceInfo2;
import app.display.ToastManager;
import app.files.FileUtils;
import app.h5.nav.RenneVelWebViewClient;
import app.image.BitmapUtils2;
import app.location.LocationCallback;
import app.location.LocationRequester;
import app.page.route2.RouteNavigator;
import app.popup.view.LocationServiceDialog;
import app.qqshare.QQShareManager;
import app.remote.usecase.UploadImageUseCase;
import app.util2.StringUtils;
import app.webview.host.PermissionCallback;
import app.webview.host.WebContainer;
import async.task.TaskRunner;
import valnoro.sdk.CameraSdk;
import valnoro.sdk.VideoUploader;
import face.verify.FaceVerifyManager;

public class X5MediaResultHandler extends WebContainer {
    /**
     * Counts finished items in the current image batch. handleSelectedPaths resets it to zero, and
     * each completion path adds one: success, upload error, compression error or empty path. The
     * batch ends when it equals the number of selected paths.
     */
    public int completedCount = 0;
    /**
     * Set in onActivityResult before dispatching. finishUpload and uploadVideo read it later to
     * choose between the "valnoRo" and "fileChooseUpdate" events.
     */
    public int requestCode;
    /**
     * Sent with each file in the upload request; set through setUploadType.
     */
    public String uploadType;
    /**
     * When true, the location-permission step runs before the image result goes to the page; when
     * false, the result is sent at once.
     */
    public boolean locationRequired;
    /**
     * Chooses between compressing and uploading each image and returning the local paths
     * unchanged.
     */
    public boolean compressImages;
    /**
     * Only read for request code 10020, where true returns the photo as Base64 under "photoCrop"
     * without any upload.
     */
    public boolean cropEnabled;
    /**
     * uploadSuccess, errorMessage and imageUrls are rebuilt for each batch and read again by the
     * location callbacks, which run after the upload callbacks have returned.
     */
    public boolean uploadSuccess;
    public StringBuilder errorMessage;
    public List<String> imageUrls;
    public X5Fragment fragment;

    public X5MediaResultHandler(X5Fragment fragment, H5Bean viewModel, WebView webView) {
        super(fragment, viewModel, webView);
        this.fragment = fragment;
    }

    /**
     * Reports the image result through onChoosePic, and msg is only passed on failure. One
     * trailing full-width comma is removed, so "失败原因：图片上传失败，" becomes "失败原因：图片上传失败".
     */
    private void sendResult(boolean success, ImageResponse imageResponse, String msg) {
        if (!TextUtils.isEmpty(msg) && msg.lastIndexOf('，') == msg.length() - 1) {
            msg = msg.substring(0, msg.length() - 1);
        }

        if (success) {
            getController().onChoosePic(H5JSBridgeCallback.applySuccess(imageResponse));
        } else {
            getController().onChoosePic(H5JSBridgeCallback.applyFail(msg, imageResponse));
        }
    }

    private void requestLocationPermission() {
        if (locationRequired) {
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };

            // Request code 6 identifies this permission request to the host.
            getHost().requestPermissions(permissions, 6, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // With permission granted, location services that are off lead to
                    // LocationServiceDialog instead of an attempt to locate.
                    if (!DeviceInfo2.isLocationEnabled(getContext())) {
                        showLocationDialog();
                    } else {
                        startLocation();
                    }

                }

                @Override
                public void onPermissionDenied(String[] permissions) {
                    // errorMessage is empty when the uploads succeeded and already begins with the
                    // reason prefix when they failed, so the prefix is added only in the first
                    // case. Either way the result goes out as a failure.
                    sendResult(false, new ImageResponse(imageUrls),
                            errorMessage.append(uploadSuccess ? "失败原因：缺少定位权限" : "缺少定位权限").toString());
                }
            }, false);
        } else {
            // Without the location step, the upload outcome and its message are reported as they
            // stand.
            sendResult(uploadSuccess, new ImageResponse(imageUrls), errorMessage.toString());
        }
    }

    /**
     * Collects each detail's URL into imageUrls in selection order and derives uploadSuccess from
     * the codes: 500 marks an empty local path, 501 an upload failure, 502 a compression failure.
     * Example: codes 500 and 502 give uploadSuccess false and a message made of the prefix, then
     * the local-path text, then the compression text.
     */
    private void processUploadResults(List<UploadImageDetail> uploadImageDetails) {
        fragment.hideLoading();
        boolean error500 = false;
        boolean error501 = false;
        boolean error502 = false;
        imageUrls = new ArrayList<>();

        for (UploadImageDetail detail : uploadImageDetails) {
            int code = detail.getCode();
            String url = detail.getUrl();
            // Failed entries still add whatever URL they carry, which keeps imageUrls aligned
            // index for index with the details.
            imageUrls.add(url);

            if (code == 500) {
                error500 = true;
            }

            if (code == 501) {
                error501 = true;
            }

            if (code == 502) {
                error502 = true;
            }
        }

        uploadSuccess = !error500 && !error501 && !error502;
        errorMessage = new StringBuilder();

        if (!uploadSuccess) {
            String localPathError = error500 ? "本地路径出错，" : "";
            String uploadError = error501 ? "图片上传失败，" : "";
            String compressError = error502 ? "图片压缩失败，" : "";
            // Parts are appended in local-path, compression, upload order. Each ends with a
            // full-width comma, and sendResult trims the last one.
            errorMessage.append("失败原因：")
                    .append(localPathError)
                    .append(compressError)
                    .append(uploadError);
        }
    }

    /**
     * Runs once per batch, from whichever callback completes the last item, and routes on the
     * requestCode saved in onActivityResult.
     */
    private void finishUpload(List<UploadImageDetail> uploadImageDetails) {
        processUploadResults(uploadImageDetails);

        // 10018 reports as "fileChooseUpdate" and 10017 as "valnoRo". Neither asks for location.
        if (10018 == requestCode || 10017 == requestCode) { // valnoRo 或 fileChooseUpdate
            fragment.hideLoading();
            Map<String, List<UploadImageDetail>> result = new HashMap<>();
            result.put("photoPath", uploadImageDetails);

            if (uploadSuccess) {
                // Both branches send the full detail list under "photoPath", failed items
                // included, so the page can read each item's code.
                getController().dispatch(10018 != requestCode ? "valnoRo" : "fileChooseUpdate",
                        H5JSBridgeCallback.applySuccess(result));
            } else {
                getController().dispatch(10018 != requestCode ? "valnoRo" : "fileChooseUpdate",
                        H5JSBridgeCallback.applyFail(errorMessage.toString(), result));
            }
        } else if (10020 == requestCode) { // 裁剪
            // Request 10020 only reaches this point when cropEnabled is false, because the crop
            // branch in onActivityResult returns Base64 without uploading.
            getController().dispatch("photoCrop", H5JSBridgeCallback.applySuccess(uploadImageDetails));
        } else { // 其余情况按需获取定位后回调
            // Other request codes, such as 10007 and 10010, go through the location step and end
            // in onChoosePic.
            requestLocationPermission();
        }
    }

    /**
     * The dialog uses request code 10015, and that activity result calls startLocation. Its
     * negative button also calls startLocation, so both declining and returning from 10015 lead to
     * an attempt to locate.
     */
    private void showLocationDialog() {
        new LocationServiceDialog(getHost().getActivityCompact(), 10015)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        startLocation();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .show();
    }

    /**
     * Uploads one file through the task runner and writes its UploadImageDetail into slot index,
     * so the list keeps selection order whatever order the uploads finish in. The URL is the first
     * non-empty of pic, the first pics entry and url. With none of these, or no result at all, the
     * code is 501. When completedCount reaches imagePath's size, finishUpload runs.
     */
    private void uploadImage(File compressedFile, List<UploadImageDetail> uploadImageDetails, int index, List<String> imagePath) {
        TaskRunner.direct().startTask(new UploadImageUseCase(), new UploadImageUseCase.Request(uploadType, compressedFile), new ErrorObserver<UploadImageUseCase.Response2>() {
            @Override
            public void onSuccess(UploadImageUseCase.Response2 response) {
                UploadImageResult result = response.getImageResult();
                UploadImageDetail uploadImageModel = new UploadImageDetail();

                if (result != null) {
                    if (!TextUtils.isEmpty(result.getPic())) {
                        uploadImageModel.setUrl(result.getPic());
                    } else if (result.getPics() != null && !result.getPics().isEmpty() && !TextUtils.isEmpty(result.getPics().get(0))) {
                        uploadImageModel.setUrl(result.getPics().get(0));
                    } else if (!TextUtils.isEmpty(result.getUrl())) {
                        uploadImageModel.setUrl(result.getUrl());
                    } else {
                        uploadImageModel.setCode(501);
                    }
                } else {
                    uploadImageModel.setCode(501);
                }

                // Dimensions are read from the uploaded file, so a compressed image reports its
                // compressed size. They are recorded even when the code is 501.
                Point point = BitmapUtils2.getImageSize(compressedFile.getPath());
                uploadImageModel.setWidth(point.x);
                uploadImageModel.setHeight(point.y);
                uploadImageDetails.set(index, uploadImageModel);
                completedCount++;

                if (imagePath != null && completedCount == imagePath.size()) {
                    finishUpload(uploadImageDetails);
                }
            }

            // super.onError runs first for the base observer's handling. The slot then gets a
            // fresh detail with code 501 and no URL.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UploadImageDetail uploadImageModel = new UploadImageDetail();
                uploadImageModel.setCode(501);
                uploadImageDetails.set(index, uploadImageModel);
                completedCount++;

                if (imagePath != null && completedCount == imagePath.size()) {
                    finishUpload(uploadImageDetails);
                }
            }
        });
    }

    /**
     * With compression on, each path is handled asynchronously and finishUpload fires once all are
     * counted. With it off, the local paths become imageUrls directly and the location step
     * follows without any upload.
     */
    private void handleSelectedPaths(List<String> selectedPaths) {
        if (compressImages) {
            fragment.showLoading();
            // Arrays.asList over a new array gives a fixed-size list filled with nulls. It allows
            // set but not add, so each slot is filled by index as results arrive.
            List<UploadImageDetail> uploadImageDetails = Arrays.asList(new UploadImageDetail[selectedPaths.size()]);
            completedCount = 0;

            for (int i = 0; i < selectedPaths.size(); ++i) {
                // An empty path counts as done at once with code 500. If every path is empty, the
                // last one triggers finishUpload here synchronously.
                if (TextUtils.isEmpty(selectedPaths.get(i))) {
                    UploadImageDetail uploadImageModel = new UploadImageDetail();
                    uploadImageModel.setCode(500);
                    uploadImageDetails.set(i, uploadImageModel);
                    ++completedCount;

                    if (completedCount == selectedPaths.size()) {
                        finishUpload(uploadImageDetails);
                    }
                } else {
                    File imageFile = new File(selectedPaths.get(i));

                    // GIF files are uploaded as picked and skip compression.
                    if (FileUtils.isGifFile(imageFile)) {
                        uploadImage(imageFile, uploadImageDetails, i, selectedPaths);
                    } else {
                        // finalI holds the loop index for the compression callbacks, which run
                        // after the loop has moved on.
                        int finalI = i;
                        // When compression succeeds, the compressed file is uploaded rather than
                        // the original. When it fails, the slot gets code 502 and counts as done.
                        Luban.with(BaseApplication.getInstance().getApplicationContext()).setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                uploadImage(file, uploadImageDetails, finalI, selectedPaths);
                            }

                            @Override
                            public void onError(Throwable e) {
                                UploadImageDetail uploadImageModel = new UploadImageDetail();
                                uploadImageModel.setCode(502);
                                uploadImageDetails.set(finalI, uploadImageModel);
                                ++completedCount;

                                if (selectedPaths != null && completedCount == selectedPaths.size()) {
                                    finishUpload(uploadImageDetails);
                                }

                            }
                        }).load(imageFile).launch();
                    }
                }
            }

        } else {
            // Builds a new list, so later reassignment or reads don't depend on the caller's list
            // type.
            imageUrls = new ArrayList<>();

            for (String path : selectedPaths) {
                imageUrls.add(path);
            }

            // Nothing was uploaded, so success is assumed with an empty message, and only the
            // location step can turn the result into a failure.
            uploadSuccess = true;
            errorMessage = new StringBuilder();
            requestLocationPermission();
        }
    }

    /**
     * An empty videoId shows a toast and is reported to the page as a failure. Loading is hidden
     * on every outcome.
     */
    private void uploadVideo(UploadVideoInfoReq request, String localPath) {
        fragment.showLoading();
        VideoUploader
                .getInstance()
                .setRequest(request)
                .setCallback(new VideoUploader.UploadCallback() {
                    @Override
                    public void onSuccess(String videoId) {
                        VideoResult videoResult = new VideoResult();

                        if (!TextUtils.isEmpty(videoId)) {
                            videoResult.setVideoId(videoId)
                                    .setLocalUrl(Uri.fromFile(new File(localPath))
                                            .toString());
                            getController().dispatch(10018 == requestCode ? "fileChooseUpdate" : "valnoRo", H5JSBridgeCallback.applySuccess(videoResult));
                        } else {
                            ToastManager.getInstance().showLong("上传视频失败");
                            getController().dispatch(10018 == requestCode ? "fileChooseUpdate" : "valnoRo", H5JSBridgeCallback.applyFail("上传视频失败"));
                        }

                        fragment.hideLoading();
                    }

                    @Override
                    public void onFail() {
                        getController().dispatch(10018 == requestCode ? "fileChooseUpdate" : "valnoRo", H5JSBridgeCallback.applyFail("上传视频失败"));
                        fragment.hideLoading();
                    }
                })
                .upload(localPath);
    }

    /**
     * Calls the JavaScript callback whose name the page's web view client holds and passes the
     * scan result as a single-quoted string argument.
     */
    public void sendScanResultToJs(String result) {
        RenneVelWebViewClient webViewClient = (RenneVelWebViewClient) getPageCallbacks().webViewListener;
        String url = webViewClient.getCallbackUrl();
        // 转义后作为 JS 字符串字面量传入
        String escaped = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped first so that the backslashes added for quotes and line breaks
        // are not doubled again. Example: it's becomes it\'s and is passed as 'it\'s'.
        new WebResponder(getHost().getWebView()).callJsFunction(url, "'" + escaped + "'");
    }

    public void setLocationRequired(boolean locationRequired) {
        this.locationRequired = locationRequired;
    }

    public void setCompressImages(boolean compressImages) {
        this.compressImages = compressImages;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Shows loading and asks for one location fix with a 30000 ms (30 s) timeout. Each outcome
     * hides loading and sends the image result through sendResult, with coordinates attached when
     * a location object is available.
     */
    public void startLocation() {
        fragment.showLoading();
        LocationRequester.create(getContext())
                .withTimeout(30000, new LocationCallback() {
                    @Override
                    public void onLocationSuccess(AMapLocation aMapLocation) {
                        fragment.hideLoading();
                        // Only this path keeps the upload outcome unchanged; the other two always
                        // report failure.
                        sendResult(uploadSuccess, new ImageResponse(imageUrls,
                                aMapLocation.getLongitude(),
                                aMapLocation.getLatitude()), errorMessage.toString());
                    }

                    @Override
                    public void onLocationError(AMapLocation aMapLocation) {
                        fragment.hideLoading();
                        // A null location falls back to 0 for both coordinates. The prefix rule
                        // matches the permission-denied path, because errorMessage is empty only
                        // after successful uploads.
                        sendResult(false, new ImageResponse(imageUrls, aMapLocation != null ? aMapLocation.getLongitude() : 0,
                                aMapLocation != null ? aMapLocation.getLatitude() : 0), errorMessage.append(
                                uploadSuccess ? "失败原因:定位失败" : "定位失败").toString());
                    }

                    @Override
                    public void onLocationException() {
                        fragment.hideLoading();
                        sendResult(false, new ImageResponse(imageUrls),
                                errorMessage.append(
                                uploadSuccess ? "失败原因：定位异常" : "定位异常").toString());
                    }
                })
                .startLocation();
    }

    /**
     * Saves the request code, then routes on it. 10015 and the share codes 10103/10104 are handled
     * whatever the result code; all other codes need RESULT_OK. A cancelled 10011 payment is
     * reported separately. Results that start uploads or location requests finish later in
     * callbacks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base container sees every result before this routing.
        super.onActivityResult(requestCode, resultCode, data);
        // Set before any branch because finishUpload and uploadVideo read it in async callbacks
        // after this method has returned.
        this.requestCode = requestCode;

        // Returning from the location-services screen always retries location, whatever the result
        // code.
        if (requestCode == 10015) { // 定位服务弹窗返回
            startLocation();
            return;
        } else if (requestCode == 10103 || requestCode == 10104) { // QQ分享
            // Share results go to the share listener stored for this host's instance id.
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    QQShareManager.getInstance().getListener(getHost().getInstanceId()));
            return;
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10011: { // 收银台
                    Bundle bundle = data.getExtras();
                    // A missing result reads as -1, which matches no case, so the page gets no
                    // payment callback. 0 fails with fail_info or an empty object, 1 succeeds and
                    // may load returnUrl, and 2 reports code "-10000" with the message.
                    int result = bundle.getInt("result", -1);
                    String message = bundle.getString("message");

                    switch (result) {
                        case 0: { // 支付失败
                            PayFailInfo payFailInfo = null;

                            if (bundle.containsKey("fail_info")) {
                                payFailInfo = (PayFailInfo) bundle.getSerializable("fail_info");
                            }

                            getController().onPay(H5JSBridgeCallback.applyFail(message,
                                    payFailInfo == null ? new Object() : payFailInfo));
                            break;
                        }
                        
                        case 1: { // 支付成功后 返回到h5指定的 returnUrl
                            getController().onPay(H5JSBridgeCallback.applySuccess());

                            // returnUrl is loaded in this same web view, after onPay has already
                            // been sent.
                            if (bundle.containsKey("returnUrl")) {
                                String url = bundle.getString("returnUrl");
                                WebView webView = getWebView();
                                webView.loadUrl(url);
                                SensorsDataAutoTrackHelper.loadUrl2(webView, url);
                            }

                            break;
                        }
                        
                        case 2: { // 调用异常
                            getController().onPay(new H5Response<>("-10000", message, new Object()));
                            break;
                        }
                    }
                    break;
                }
                
                // A single image from another screen, handled the same way as picked images.
                case 10010: {
                    String imagePath = data.getExtras().getString("result");
                    handleSelectedPaths(Collections.singletonList(imagePath));
                    break;
                }
                
                case 10009: { //活体检测结果
                    LiveDetectResult result = (LiveDetectResult) data.getExtras().get("result");
                    
                    if (result.isResult()) {
                        getController().dispatch("livenessDetection", H5JSBridgeCallback.applySuccess(result.getData()));
                    } else {
                        getController().dispatch("livenessDetection", H5JSBridgeCallback.applyFail(result.getMessage()));
                    }
                    
                    break;
                }
                
                // A single path, sent with no compression or upload straight to the location step.
                case 10008: {
                    String imagePath = data.getExtras().getString("result");
                    imageUrls = Collections.singletonList(imagePath);
                    uploadSuccess = true;
                    errorMessage = new StringBuilder();
                    requestLocationPermission();
                    break;
                }
                
                case 10004: { //扫码结果回调给 JS
                    String result = data.getExtras().getString("result");
                    sendScanResultToJs(result);
                    break;
                }
                
                // Unlike 10003 and 10005, an empty result sends nothing to the page.
                case 10000: { //扫码
                    String result = data.getExtras().getString("result");
                    
                    if (StringUtils.isNotEmpty(result)) {
                        getController().onScanCode(H5JSBridgeCallback.applySuccess(new H5ScanResponse(result)));
                    }
                    
                    break;
                }
                
                case 10007: { //选图片
                    List<String> selectedPaths = ImagePicker.getResultPaths(data);
                    
                    // An empty selection sends nothing back.
                    if (selectedPaths.size() > 0) {
                        handleSelectedPaths(selectedPaths);
                    }
                    
                    break;
                }
                
                case 10016: { //人脸识别结果
                    EventLivenessDetectionResult result = (EventLivenessDetectionResult) data.getExtras().get("result");
                    FaceVerifyManager.getInstance().handleResult(fragment.getHostActivity(), fragment.getLoadingView(), result);
                    break;
                }
                
                case 10003: { //扫码
                    // Only the first returned path is reported, as the scan value.
                    List<String> scannedResult = ImagePicker.getResultPaths(data);
                    
                    if (scannedResult.size() > 0) {
                        getController().onScanCode(H5JSBridgeCallback.applySuccess(new H5ScanResponse(scannedResult.get(0))));
                    }
                    
                    break;
                }
                
                case 10005: { //终端扫码结果
                    String result = data.getExtras().getString("result");
                    getController().dispatch("terminalScan", H5JSBridgeCallback.applySuccess(new H5ScanResponse(result)));
                    break;
                }
                
                case 20011: {
                    AddressInfo addressInfo = (AddressInfo) data.getExtras().get("addressInfo");
                    getController().dispatch("addressChoose", H5JSBridgeCallback.applySuccess(addressInfo));
                    break;
                }

                case 10018: { //选取照片或视频
                    if (getController() == null) {
                        return;
                    }

                    // An empty selection ends here and the page gets no reply.
                    List<String> selectedPaths = ImagePicker.getResultPaths(data);

                    if (selectedPaths.isEmpty()) {
                        break;
                    }

                    // The type is taken from the first path's extension alone, and the whole
                    // selection is treated as video or as images on that basis. For a video, only
                    // the first file is uploaded. Example: a path ending .MP4 gives suffix mp4 and
                    // a video MIME type.
                    String suffix = MimeTypeMap.getFileExtensionFromUrl(StringUtils.urlEncode(selectedPaths.get(0)))
                            .toLowerCase();
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);

                    if (mimeType != null && mimeType.contains("video")) {
                        // The file name is a fixed prefix plus the current time in milliseconds.
                        UploadVideoInfoReq request = new UploadVideoInfoReq().setApp(CameraSdk.getInstance()
                                .getAppId()).setFileName("shouqianba_" + System.currentTimeMillis()).setTitle("收钱吧短视频");
                        uploadVideo(request, selectedPaths.get(0));
                    } else {
                        handleSelectedPaths(selectedPaths);
                    }

                    break;
                }

                case 10021: { //实时人脸检测照片
                    // The stored photo set is read and then cleared, so each set is reported once,
                    // and a later return with nothing stored reports failure.
                    Set<String> imageSet = MMKVHelper.getLiveDetectPhoto();
                    MMKVHelper.removeLiveDetectPhoto();

                    if (imageSet == null || imageSet.isEmpty()) {
                        getController().dispatch("liveDetectPhoto", H5JSBridgeCallback.applyFail());
                    } else {
                        Map<String, Set<String>> result = new HashMap<>();
                        result.put("images", imageSet);
                        getController().dispatch("liveDetectPhoto", H5JSBridgeCallback.applySuccess(result));
                    }

                    break;
                }

                case 10017: { //valnoRo 拍摄
                    if (getController() == null) {
                        return;
                    }

                    // A photo takes the image upload path. A video is uploaded with cover, title
                    // and file name taken from the extras. If neither extra is present, nothing is
                    // sent.
                    if (data.hasExtra("photo_result")) {
                        PhotoResult photoResult = data.getParcelableExtra("photo_result");
                        handleSelectedPaths(Collections.singletonList(photoResult.getUrl()));
                    } else if (data.hasExtra("video_result")) {
                        UploadVideoInfoReq request = new UploadVideoInfoReq()
                                .setApp(CameraSdk.getInstance().getAppId())
                                .setCoverURL(data.getStringExtra("cover_url"))
                                .setTitle(data.getStringExtra("title"))
                                .setFileName(data.getStringExtra("file_name"));
                        uploadVideo(request, data.getStringExtra("video_result"));
                    }

                    break;
                }
                
                case 10020: { //拍照，可裁剪
                    if (data.hasExtra("photo_result")) {
                        String path = data.getStringExtra("photo_result");

                        // With cropping on, the photo is returned as Base64 in a one-item list and
                        // never uploaded. Otherwise it is uploaded and finishUpload sends
                        // "photoCrop" with the details.
                        if (cropEnabled) {
                            getController().dispatch("photoCrop",
                                    H5JSBridgeCallback.applySuccess(Collections.singletonList(BitmapUtils2.fileToBase64(path))));
                        } else {
                            handleSelectedPaths(Collections.singletonList(path));
                        }
                    }

                    break;
                }

                default: {
                    // Any other OK result is passed to the page with its request code.
                    getController().onPageResult(H5JSBridgeCallback.applySuccess(new PageResultResp(requestCode)));
                    break;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 10011) {
            // Leaving the payment screen reports the same "-10000" code as a payment error, with a
            // message that the user went back.
            getController().onPay(new H5Response<>("-10000", "用户返回", new Object()));
        }
    }

    @Override
    public void finishPage() {
        // Closes the host page's activity through the route navigator.
        RouteNavigator.getInstance().exitActivity(getHost().getPageControl().getActivity());
    }
}
