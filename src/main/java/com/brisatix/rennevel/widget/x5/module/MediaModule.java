/*
 * Serves page requests for video work and media capture. The video handlers read a JSON object,
 * fill a request, ask CameraSdk for play auth, play info or an info update, and relay the result.
 * sGetVideoUrl can poll instead of asking once, sharing the static timer and periodCount with
 * getVideoInfo. The camera, album and recording handlers first ask for runtime permissions. Once
 * granted, they register the caller's bridge port on the web container's controller and start a
 * screen for result: 10017 for the camera, 10018 for the album. A denied request shows a settings
 * dialog and sends nothing back to the page.
 */
package com.brisatix.rennevel.widget.x5.module;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AlertDialog;

import com.brisatix.album.MimeType;
import com.brisatix.valnoro.model.GetVideoPlayAuthReq;
import com.brisatix.valnoro.model.GetVideoPlayAuthRes;
import com.brisatix.valnoro.model.UpdateVideoInfoReq;
import com.brisatix.valnoro.model.UpdateVideoInfoRes;
import com.brisatix.valnoro.model.VideoPlayInfoReq;
import com.brisatix.valnoro.model.VideoPlayInfoRes;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.x5.bridge.H5JSBridgeCallback;
import com.brisatix.photocrop.model.EditOption;
import com.brisatix.webview.module.H5BaseModule;

import java.util.Set;

import app.album.ImagePicker;
import app.album.PickerBuilder;
import app.album.capture.CaptureConfig;
import app.album.loader.impl.GlideImageLoader;
import app.photo.util.ResultCallback;
import valnoro.sdk.CameraRequestBuilder;
import valnoro.sdk.CameraSdk;
import app.config2.EnvConfig;
import app.bridge.x5media.X5MediaResultHandler;
import app.device.ui.AppInfoUtils;
import app.alarm.PeriodicTimer;
import app.bridge.annotation.JsBridgeMethod;
import app.bridge.core.BridgeResponder;
import app.webview.host.PermissionCallback;
import app.webview.host.WebViewHost;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaModule extends H5BaseModule {


    /**
     * Polling timer shared by every page, because it is static. sGetVideoUrl creates it when
     * queryTimeout is non-zero and drops it when queryTimeout is zero; getVideoInfo reads it to
     * decide whether errors are reported at once.
     */
    public static PeriodicTimer alarmTimerExecutor;
    /**
     * Set to queryTimeout / 3 with integer division, so a queryTimeout of 10 gives 3. getVideoInfo
     * compares it with the timer's own period count to decide when to give up.
     */
    public static int periodCount;

    /**
     * Fetches play auth for a video; "videoId" is required, and when it is missing a raw text
     * reply is sent and nothing is requested. If reading a key throws JSONException, the trace is
     * printed and the request is still sent with whatever was filled in. The result is relayed
     * unwrapped: the error text through replyRaw, the response object through sendResult.
     */
    @JsBridgeMethod
    public static void sGetVideoAuth(final WebViewHost container, JSONObject param, final BridgeResponder callback) {

        GetVideoPlayAuthReq req = new GetVideoPlayAuthReq();

        try {

            if (param.has("videoId")) {
                req.setVideoId((String) param.get("videoId"));
            } else {
                callback.replyRaw("缺少参数videoId");
                return;
            }

            if (param.has("authInfoTimeout")) {
                req.setAuthInfoTimeout((String) param.get("authInfoTimeout"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        CameraSdk.getInstance().fetchVideoPlayAuth(req, new ResultCallback<GetVideoPlayAuthRes>() {
            @Override
            public void onError(String msg) {
                callback.replyRaw(msg);
            }

            @Override
            public void onSuccess(GetVideoPlayAuthRes res) {
                callback.sendResult(res);
            }
        });

    }

    /**
     * Fetches play info for a video, either once or repeatedly through the static timer, depending
     * on "queryTimeout". The request object is final so the timer's callback can send the same
     * request on every tick.
     */
    @JsBridgeMethod
    public static void sGetVideoUrl(final WebViewHost container, JSONObject param, final BridgeResponder callback) {


        final VideoPlayInfoReq req = new VideoPlayInfoReq();
        int queryTimeout = 0;
        try {

            if (param.has("videoId")) {
                req.setVideoId((String) param.get("videoId"));
            } else {
                callback.replyRaw("缺少参数videoId");
                return;
            }

            if (param.has("outputType")) {
                req.setOutputType((String) param.get("outputType"));
            }

            if (param.has("formats")) {
                req.setFormats((String) param.get("formats"));
            }

            if (param.has("authTimeout")) {
                // Going through toString before parseLong lets "authTimeout" arrive as either a
                // JSON number or a numeric string.
                req.setAuthTimeout(Long.parseLong(param.get("authTimeout").toString()));
            }

            if (param.has("queryTimeout")) {
                queryTimeout = (int) param.get("queryTimeout");
                periodCount = queryTimeout / 3;
            }

            if (param.has("definition")) {
                req.setDefinition((String) param.get("definition"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (queryTimeout != 0) {

            // Each tick calls getVideoInfo with the same request and responder. A call made while
            // an earlier timer exists replaces the reference without shutting the older timer down
            // here.
            alarmTimerExecutor = new PeriodicTimer() {
                @Override
                public void timeout() {
                    getVideoInfo(container, req, callback);
                }
            };

            // Starts with the arguments 0, queryTimeout times 1000, and periodCount; for a
            // queryTimeout of 9 that is start(0, 9000, 3).
            alarmTimerExecutor.start(0, queryTimeout * 1000, periodCount);

        } else {
            // Clearing the timer makes getVideoInfo's error path see null, so a one-off query
            // reports its error straight to the page.
            if (alarmTimerExecutor != null) {
                alarmTimerExecutor.shutDown();
                alarmTimerExecutor = null;
            }
            getVideoInfo(container, req, callback);
        }

    }

    /**
     * Asks CameraSdk for play info. How an error is handled depends on whether the shared timer is
     * set.
     */
    public static void getVideoInfo(WebViewHost container, VideoPlayInfoReq req, final BridgeResponder callback) {

        CameraSdk.getInstance().fetchVideoPlayInfo(req, new ResultCallback<VideoPlayInfoRes>() {
            @Override
            public void onError(String msg) {
                if (alarmTimerExecutor == null) {
                    callback.replyRaw(msg);
                } else {
                    // While polling, errors stay silent until the timer's period count reaches
                    // periodCount. Only then does the page get the busy message, so one failing
                    // poll run produces at most that single reply.
                    if (alarmTimerExecutor.getPeriodCount() == periodCount) {
                        callback.replyRaw("服务器忙碌，请重新上传");
                    }
                }
            }

            @Override
            public void onSuccess(VideoPlayInfoRes res) {
                // Unlike the other video handlers, this one wraps the result with applySuccess.
                // The timer is then shut down so no further polls fire, but the field is not
                // cleared.
                callback.sendResult(H5JSBridgeCallback.applySuccess(res));
                if (alarmTimerExecutor != null) {
                    alarmTimerExecutor.shutDown();
                }
            }
        });
    }

    /**
     * Updates the title, file name and cover URL of a video. "videoId" is required and each of the
     * other keys is optional. The result is relayed unwrapped, in the same way as sGetVideoAuth.
     */
    @JsBridgeMethod
    public static void sUpdateVideoInfo(WebViewHost container, JSONObject param, final BridgeResponder callback) {
        UpdateVideoInfoReq req = new UpdateVideoInfoReq();

        try {

            if (param.has("videoId")) {
                req.setVideoId((String) param.get("videoId"));
            } else {
                callback.replyRaw("缺少参数videoId");
                return;
            }

            if (param.has("title")) {
                req.setTitle((String) param.get("title"));
            }

            if (param.has("fileName")) {
                req.setFileName((String) param.get("fileName"));
            }

            if (param.has("coverURL")) {
                req.setCoverURL((String) param.get("coverURL"));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        CameraSdk.getInstance().updateVideoInfo(req, new ResultCallback<UpdateVideoInfoRes>() {
            @Override
            public void onError(String msg) {
                callback.replyRaw(msg);
            }

            @Override
            public void onSuccess(UpdateVideoInfoRes res) {
                callback.sendResult(res);
            }
        });
    }


    /**
     * Opens the custom camera. It reads each option with its default, asks for permissions, and on
     * grant configures the result handler and starts the camera for request 10017.
     */
    @JsBridgeMethod
    public static void sOpenCustomCamera(final WebViewHost container, JSONObject param, final BridgeResponder callback) {

        // A JSONException from any option read ends the method before the permission request, so
        // no camera opens and no reply is sent.
        try {
            // 是否允许拍照
            boolean photoEnable = true;
            if (param.has("photoEnable")) {
                photoEnable = (boolean) param.get("photoEnable");
            }
            // 是否允许拍摄视频
            boolean videoEnable = true;
            if (param.has("videoEnable")) {
                videoEnable = (boolean) param.get("videoEnable");
            }
            // 是否显示网格
            boolean showGrid = false;
            if (param.has("showGrid")) {
                showGrid = (boolean) param.get("showGrid");
            }
            // 是否需要裁剪
            boolean cropEnable = false;
            if (param.has("cropEnable")) {
                cropEnable = (boolean) param.get("cropEnable");
            }

            boolean brushEnable = false;
            if (param.has("brushEnable")) {
                brushEnable = (boolean) param.get("brushEnable");
            }
            boolean maskEnable = false;
            if (param.has("maskEnable")) {
                maskEnable = (boolean) param.get("maskEnable");
            }
            // 主题色
            String themeColor = "#D9AF5C";
            if (param.has("themeColor")) {
                themeColor = (String) param.get("themeColor");
            }
            // 标题
            String title = "Examplepay短视频";
            if (param.has("title")) {
                title = (String) param.get("title");
            }
            // 录像时长上限，默认 30 秒
            int maxDuration = 30 * 1000;
            if (param.has("maxDuration")) {
                maxDuration = (int) param.get("maxDuration");
            }
            // 保存的文件名
            String saveFileName = "examplepay_" + System.currentTimeMillis();
            if (param.has("filename")) {
                saveFileName = (String) param.get("filename");
            }
            boolean photoMustEdit = false;
            if (param.has("photoMustEdit")) {
                photoMustEdit = (boolean) param.get("photoMustEdit");
            }
            boolean saveAlbum = true;
            if (param.has("saveAlbum")) {
                saveAlbum = (boolean) param.get("saveAlbum");
            }

            // RECORD_AUDIO is requested only when video is enabled; a photo-only camera asks for
            // storage and camera alone.
            String[] permissions = videoEnable ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            // These final copies exist because the anonymous PermissionCallback can only capture
            // effectively final locals.
            boolean finalBrushEnable = brushEnable;
            boolean finalMaskEnable = maskEnable;
            String finalThemeColor = themeColor;
            String finalTitle = title;
            int finalMaxDuration = maxDuration;
            String finalSaveFileName = saveFileName;
            boolean finalPhotoMustEdit = photoMustEdit;
            boolean finalSaveAlbum = saveAlbum;
            boolean finalShowGrid = showGrid;
            boolean finalPhotoEnable = photoEnable;
            boolean finalVideoEnable = videoEnable;
            boolean finalCropEnable = cropEnable;
            container.requestPermissions(permissions, 2, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    // The handler is set before the camera starts, so whatever comes back on 10017
                    // is handled with crop off, compression on, and the upload address built from
                    // EnvConfig.apiHost.
                    X5MediaResultHandler mediaResultHandler = (X5MediaResultHandler) container.getWebContainer();
                    mediaResultHandler.setCropEnabled(false);
                    mediaResultHandler.setCompressImages(true);
                    mediaResultHandler.setUploadType(EnvConfig.apiHost + "/v3/Image/upload");
                    // The bridge port is registered under "valnoRo" so the result handler can
                    // answer this call when the camera returns.
                    mediaResultHandler.getController().registerCallback("valnoRo", callback.getPort());


                    CameraRequestBuilder builder = CameraSdk.getInstance()
                            .newBuilder(container.getActivityCompact());
                    // An EditOption is built only if at least one of crop, brush or mask is on.
                    // The aspect ratio is applied only when both "resizeRatioX" and "resizeRatioY"
                    // are present.
                    if (finalCropEnable || finalBrushEnable || finalMaskEnable) {
                        try {
                            EditOption editOption = null;
                            editOption = new EditOption.Builder()
                                    .setEditItems(finalCropEnable, finalBrushEnable, finalMaskEnable)
                                    .create();
                            if (param.has("resizeRatioX") && param.has("resizeRatioY")) {
                                editOption.setAspectRatioX((int) param.get("resizeRatioX"));
                                editOption.setAspectRatioY((int) param.get("resizeRatioY"));
                            }
                            builder.setEditOption(editOption);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    builder.setPhotoEnabled(finalPhotoEnable)
                            .setVideoEnabled(finalVideoEnable)
                            .setShowGrid(finalShowGrid)
                            .setThemeColor(finalThemeColor)
                            .setTitle(finalTitle)
                            .setMaxDuration(finalMaxDuration)
                            .setFileName(finalSaveFileName)
                            .setMustEdit(finalPhotoMustEdit)
                            .setSaveAlbum(finalSaveAlbum)
                            .startForResult(10017);

                }

                @Override
                public void onPermissionDenied(String[] deniedPermissions) {
                    // The page receives no reply on denial; the user only sees the settings
                    // dialog.
                    showMissingPermissionDialog(container.getActivityCompact());
                }
            }, false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the album picker. Here permissions are requested first and the options are read inside
     * the grant callback, so a bad option fails only after permission is granted.
     */
    @JsBridgeMethod
    public static void sOpenCustomAlbum(final WebViewHost container, JSONObject param, final BridgeResponder callback) {
        container.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    int maxPhotoCount = 9;
                    if (param.has("maxPhotoCount")) {
                        maxPhotoCount = (int) param.get("maxPhotoCount");
                    }
                    int maxVideoCount = 1;
                    if (param.has("maxVideoCount")) {
                        maxVideoCount = (int) param.get("maxVideoCount");
                    }
                    // 是否允许选择图片
                    boolean photoEnable = true;
                    if (param.has("photoEnable")) {
                        photoEnable = (boolean) param.get("photoEnable");
                    }

                    // 是否允许选择视频
                    boolean videoEnable = true;
                    if (param.has("videoEnable")) {
                        videoEnable = (boolean) param.get("videoEnable");
                    }

                    // 是否需要裁剪
                    boolean cropEnable = false;
                    if (param.has("cropEnable")) {
                        cropEnable = (boolean) param.get("cropEnable");
                    }

                    boolean brushEnable = false;
                    if (param.has("brushEnable")) {
                        brushEnable = (boolean) param.get("brushEnable");
                    }
                    boolean maskEnable = false;
                    if (param.has("maskEnable")) {
                        maskEnable = (boolean) param.get("maskEnable");
                    }
                    // 视频时长上限
                    int maxDuration = Integer.MAX_VALUE;
                    if (param.has("maxDuration")) {
                        maxDuration = (int) param.get("maxDuration");
                    }
                    int maxVideoSize = Integer.MAX_VALUE;
                    if (param.has("maxVideoSize")) {
                        maxVideoSize = (int) param.get("maxVideoSize");
                    }
                    // 主题色
                    String themeColor = "#D9AF5C";
                    if (param.has("themeColor")) {
                        themeColor = (String) param.get("themeColor");
                    }


                    // Both types allowed gives all MIME types, and photos only gives images. With
                    // photoEnable false the result is video even if videoEnable is also false.
                    final Set<MimeType> mimeTypes = photoEnable ? (videoEnable ? MimeType.ofAll() : MimeType.ofImage()) : MimeType.ofVideo();
                    // Any edit flag overrides the choice above with ofImage(false). Example:
                    // photoEnable true, videoEnable true, cropEnable true gives images only.
                    final Set<MimeType> mimeTypes2 = (cropEnable || brushEnable || maskEnable) ? MimeType.ofImage(false) : mimeTypes;

                    int finalMaxDuration = maxDuration;
                    String finalThemeColor = themeColor;
                    int finalMaxPhotoCount = maxPhotoCount;
                    int finalMaxVideoCount = maxVideoCount;
                    boolean finalBrushEnable = brushEnable;
                    boolean finalMaskEnable = maskEnable;
                    boolean finalCropEnable = cropEnable;
                    boolean finalPhotoEnable = photoEnable;
                    boolean finalVideoEnable = videoEnable;
                    int finalMaxVideoSize = maxVideoSize;
                    X5MediaResultHandler mediaResultHandler = (X5MediaResultHandler) container.getWebContainer();
                    mediaResultHandler.setCropEnabled(false);
                    mediaResultHandler.setCompressImages(true);
                    mediaResultHandler.setUploadType(EnvConfig.apiHost + "/v3/Image/upload");
                    // The album registers the port under "fileChooseUpdate", not the camera's
                    // "valnoRo".
                    mediaResultHandler.getController().registerCallback("fileChooseUpdate", callback.getPort());

                    // multiSelectable is true when photos are allowed with maxPhotoCount above 1,
                    // or videos with maxVideoCount above 1. The defaults of 9 and 1 give true
                    // because of the photo count.
                    PickerBuilder pickerBuilder = ImagePicker.from(container.getActivityCompact())
                            .choose(mimeTypes2)//设置选择的资源类型，图片？视频？
                            .multiSelectable((finalPhotoEnable && finalMaxPhotoCount > 1) || (finalVideoEnable && finalMaxVideoCount > 1))
                            .maxSelectable(finalMaxPhotoCount, finalMaxVideoCount)//设置选择数量
                            .theme(R.style.Matisse_Bosscircle)//主题样式
                            .themeColor(finalThemeColor)//主色
                            .cropAfterCapture(false)
                            .captureConfig(new CaptureConfig(true, container.getActivityCompact().getPackageName() + ".fileprovider"))
                            .orientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//横屏 竖屏，默认系统决定
                            .thumbnailScale(0.85f)//尺寸大小比例
                            .imageLoader(new GlideImageLoader())//图片加载类
                            .maxDuration(finalMaxDuration)//视频时长
                            .maxVideoSize(finalMaxVideoSize);//最大视频尺寸

                    if (finalCropEnable || finalBrushEnable || finalMaskEnable) {
                        try {
                            EditOption editOption = null;

                            editOption = new EditOption.Builder()
                                    .setEditItems(finalCropEnable, finalBrushEnable, finalMaskEnable)
                                    .create();
                            if (param.has("resizeRatioX") && param.has("resizeRatioY")) {
                                editOption.setAspectRatioX((int) param.get("resizeRatioX"));
                                editOption.setAspectRatioY((int) param.get("resizeRatioY"));
                            }
                            pickerBuilder.editOption(editOption);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    pickerBuilder.forResult(10018);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                showMissingPermissionDialog(container.getActivityCompact());
            }
        }, false);


    }


    // 显示缺失权限提示
    public static void showMissingPermissionDialog(final Activity activity) {
        // Because the dialog is not cancelable, back or an outside tap will not close it; the user
        // must pick "退出" to dismiss or "设置" to open this app's settings through AppInfoUtils.
        new AlertDialog.Builder(activity)
                .setTitle("帮助")
                .setMessage("当前应用缺少相机权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击后退按钮，即可返回。")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        AppInfoUtils.openAppSettings(activity);
                    }
                })
        .setCancelable(false)
        .show();
    }

    @Override
    public String moduleName() {
        return "media";
    }

    @JsBridgeMethod
    public static void sRecordVideo(final WebViewHost container, JSONObject param, final BridgeResponder callback){

        // isNull is true both for a missing key and for JSON null. Either one falls back to 10 seconds.
        if(param.isNull("maxDuration")){
            takeVideos(container ,  10 * 1000 ,  callback);
            return;
        }

        try {
            // getInt also accepts a numeric string. A non-numeric value throws, the trace is
            // printed, and nothing is recorded or replied.
            takeVideos(container , param.getInt("maxDuration") , callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 拍摄视频
     */
    public static void takeVideos(final WebViewHost container, final int maxDuration , final BridgeResponder callback){
        // Only CAMERA is requested here, not RECORD_AUDIO or storage. This method does not set
        // crop, compression or upload address on the result handler, so whatever it already holds
        // applies.
        container.requestPermissions(new String[]{Manifest.permission.CAMERA},  2, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                try {
                    // The recorded video comes back as request 10017 and is uploaded; the page hears "valnoRo".
                    container.getWebContainer().getController().registerCallback("valnoRo", callback.getPort());
                    CameraSdk.getInstance().newBuilder(container.getActivityCompact())
                            .setPhotoEnabled(false).setVideoEnabled(true).setMaxDuration(maxDuration).startForResult(10017);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions) {
                showMissingPermissionDialog(container.getActivityCompact());
            }
        }, false);
    }


}
