/*
 * Handles page bridge calls that pick, capture, edit, view and upload photos and videos, and that
 * read or update video info and play auth through a camera SDK. Calls that open a picker, camera
 * or editor store the page host and callback in fields. The launched screen's result comes back
 * through onActivityResult, keyed by request codes 10003, 10017, 10018 and 10020. Photo paths are
 * compressed (GIFs excepted) and uploaded into an index-ordered list, which is delivered once
 * every file has finished; videos go to a separate uploader. Host, callback and the batch counters
 * are shared fields, so a newer call replaces the callback an earlier one would have been answered
 * on.
 */
package app.bridge.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brisatix.album.MimeType;
import com.brisatix.valnoro.model.GetVideoPlayAuthReq;
import com.brisatix.valnoro.model.GetVideoPlayAuthRes;
import com.brisatix.valnoro.model.PhotoResult;
import com.brisatix.valnoro.model.UpdateVideoInfoReq;
import com.brisatix.valnoro.model.UpdateVideoInfoRes;
import com.brisatix.valnoro.model.UploadVideoInfoReq;
import com.brisatix.valnoro.model.VideoPlayInfoReq;
import com.brisatix.valnoro.model.VideoPlayInfoRes;
import com.brisatix.valnoro.model.VideoResult;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.http.model.UploadImageResult;
import com.brisatix.rennevel.widget.weex.WeexFragment;
import com.brisatix.photocrop.model.EditOption;
import com.brisatix.util.app.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.album.ImagePicker;
import app.album.PickerBuilder;
import app.album.capture.CaptureConfig;
import app.album.loader.impl.GlideImageLoader;
import app.alarm.PeriodicTimer;
import app.base.ErrorObserver;
import app.bridge.ActivityResultListener;
import app.bridge.HostEventRegistry;
import app.bridge.PageHost;
import app.bridge.PermissionCallback;
import app.config2.EnvConfig;
import app.device.ui.ActivityStack;
import app.display.ToastManager;
import app.camera2.CameraLauncher;
import async.task.TaskRunner;
import app.image.BitmapUtils2;
import app.files.FileUtils;
import app.module.component.RecordStore;
import app.photocrop.PhotoEditBuilder;
import app.photocrop.listener.OnCreatedListener;
import app.photocrop.listener.OnDestroyListener;
import app.popup.view.ImagePickerLauncher;
import app.remote.usecase.UploadImageUseCase;
import app.util2.StringUtils;
import app.weex.container.WeexPageContainer;
import app.photo.util.ResultCallback;
import valnoro.sdk.CameraRequestBuilder;
import valnoro.sdk.CameraSdk;
import valnoro.sdk.VideoUploader;

public class MediaPickerModule implements RecordStore, ActivityResultListener {

    /**
     * Page host of the latest call; the upload paths use it for the loading indicator, so it must
     * be set before any activity result arrives.
     */
    public PageHost host;
    /**
     * Callback of the latest update, delete, query, transfer or refresh call; create2 and cancel
     * answer on their own parameter and leave it untouched. Every activity result and every poll
     * is answered here.
     */
    public RecordStore.ResultCallback callback;
    /**
     * Number of files in the current photo batch that have finished, by upload success, upload or
     * compression failure, or empty path; delivery happens when it equals the batch size.
     */
    public int uploadCount;
    /**
     * Last error seen in the current photo batch; empty means the batch succeeded. Reset at the
     * start of each batch.
     */
    public String errorMessage = "";
    /**
     * Request code of the latest activity result, read by deliverResults to pick the shape of the
     * result.
     */
    public int requestCode;
    /**
     * Set by the editor mode of update; when true an edited photo (code 10020) is returned as
     * base64 instead of being uploaded.
     */
    public boolean returnBase64;
    /**
     * Polls play info while a query with a nonzero queryTimeout is running; shut down on the first
     * successful response.
     */
    public PeriodicTimer queryTimer;
    /**
     * queryTimeout divided by 3, e.g. 9 gives 3; a failed poll is reported only when the timer's
     * period count equals this value.
     */
    public int queryInterval;

    public MediaPickerModule() {
        HostEventRegistry.getInstance().addListener(this);
    }

    /**
     * Fetches play info once; success is forwarded and stops any polling timer, so no further
     * requests follow.
     */
    private void requestVideoPlayInfo(final VideoPlayInfoReq request) {
        CameraSdk.getInstance().fetchVideoPlayInfo(request, new app.photo.util.ResultCallback<VideoPlayInfoRes>() {
            @Override
            public void onSuccess(VideoPlayInfoRes response) {
                callback.onSuccess(response);
                if (queryTimer != null) {
                    queryTimer.shutDown();
                }
            }

            @Override
            public void onError(String msg) {
                // With no timer (a single query) every error is forwarded; while polling, only the
                // error at the period count equal to queryInterval is forwarded, and errors at any
                // other count are dropped.
                if (queryTimer == null || queryTimer.getPeriodCount() == queryInterval){
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Looks up the page container of the fragment whose instance id equals pageId. The first match
     * wins, and null comes back when no such fragment is attached.
     */
    private WeexPageContainer findWeexLoader(FragmentActivity activity, String pageId) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof WeexFragment) {
                WeexFragment weexFragment = (WeexFragment) fragment;
                if (TextUtils.equals(weexFragment.getInstanceId(), pageId)) {
                    return weexFragment.getWeexLoaderControl();
                }
            }
        }
        return null;
    }

    /**
     * Finishes a photo batch: one recorded error fails the whole batch with that message, even if
     * other files uploaded. For the editor result (10020) the list is passed as is; any other code
     * wraps it in a map under photoPath. The loading indicator is hidden in both cases.
     */
    private void deliverResults(List<PhotoResult> photoResults) {
        if (TextUtils.isEmpty(errorMessage)) {
            if (requestCode == 10020) {
                callback.onSuccess(photoResults);
            } else {
                Map<String, Object> result = new HashMap<>();
                result.put("photoPath", photoResults);
                callback.onSuccess(result);
            }
        } else {
            callback.onError(errorMessage);
        }
        host.hideLoading();
    }

    /**
     * Stores the host, then asks the host for perms and runs action only from the granted
     * callback.
     */
    private void requestPermissionThen(PageHost host, String[] perms, final Runnable action) {
        this.host = host;
        host.requestPermissions2(perms, 2, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                action.run();
            }

            @Override
            public void onPermissionDenied(String[] deniedPerms) {

            }
        }, false);
    }

    /**
     * Uploads one file to the image endpoint under the configured API host and writes the outcome
     * into results at index, so the list keeps the order of the input paths whichever upload
     * finishes first.
     */
    private void uploadImage(File file, final List<PhotoResult> results, final int index, final List<String> photos) {
        TaskRunner.direct().startTask(new UploadImageUseCase(), new UploadImageUseCase.Request(EnvConfig.apiHost + "/v3/Image/upload", file),
                new ErrorObserver<UploadImageUseCase.Response2>() {
                    @Override
                    public void onSuccess(UploadImageUseCase.Response2 response2) {
                        UploadImageResult imageResult = response2.getImageResult();
                        PhotoResult result = new PhotoResult();
                        if (imageResult != null) {
                            // Takes the URL from pic, then the first entry of pics, then url; if
                            // all are empty the result has no URL but still counts as a success.
                            if (!TextUtils.isEmpty(imageResult.getPic())) {
                                result.setUrl(imageResult.getPic());
                            } else if (imageResult.getPics() != null && !imageResult.getPics().isEmpty() && !TextUtils.isEmpty(imageResult.getPics().get(0))) {
                                result.setUrl(imageResult.getPics().get(0));
                            } else if (!TextUtils.isEmpty(imageResult.getUrl())) {
                                result.setUrl(imageResult.getUrl());
                            }
                        }
                        // Dimensions are read from the file actually uploaded, which for non-GIF
                        // inputs is the compressed copy.
                        Point size = BitmapUtils2.getImageSize(file.getPath());
                        result.setWidth(size.x);
                        result.setHeight(size.y);
                        results.set(index, result);
                        uploadCount++;
                        // Whichever file finishes last, by success or failure, triggers delivery
                        // of the whole batch.
                        if (photos != null && uploadCount == photos.size()) {
                            deliverResults(results);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // A failure leaves the slot null and records the message, falling back to
                        // toString when the message is empty; it still counts toward completion so
                        // the batch can finish.
                        errorMessage = TextUtils.isEmpty(throwable.getMessage()) ? throwable.toString() : throwable.getMessage();
                        uploadCount++;
                        if (photos != null && uploadCount == photos.size()) {
                            deliverResults(results);
                        }
                    }
                });
    }

    /**
     * Starts a batch: each path must end in exactly one count increment (empty path, compression
     * error or upload result) for delivery to happen.
     */
    private void uploadPhotos(final List<String> photos) {
        errorMessage = "";
        host.showLoading();
        // Fixed-size list of nulls, one per path; set by index works on it, while add or remove
        // would throw.
        final List<PhotoResult> photoResults = Arrays.asList(new PhotoResult[photos.size()]);
        uploadCount = 0;
        for (int index = 0; index < photos.size(); index++) {
            // An empty path counts as finished with an error, so the batch fails but still
            // completes; e.g. with three paths and the second empty, the count is 1 at once and
            // the two uploads bring it to 3.
            if (TextUtils.isEmpty(photos.get(index))) {
                errorMessage = "图片路径为空";
                uploadCount++;
                if (uploadCount == photos.size()) {
                    deliverResults(photoResults);
                }
                continue;
            }
            File file = new File(photos.get(index));
            // GIF files skip the compressor and are uploaded as they are.
            if (FileUtils.isGifFile(file)) {
                uploadImage(file, photoResults, index, photos);
                continue;
            }
            // The index is copied to a final local so the compressor callback can use it.
            final int position = index;
            // Compresses the file and uploads the resulting copy from onSuccess, into the same
            // position.
            top.zibin.luban.Luban.with(BaseApplication.getInstance().getApplicationContext())
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadImage(file, photoResults, position, photos);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure counts as a finished file with an error, the
                            // same as a failed upload.
                            errorMessage = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
                            uploadCount++;
                            if (uploadCount == photos.size()) {
                                deliverResults(photoResults);
                            }
                        }
                    })
                    .load(file)
                    .launch();
        }
    }

    /**
     * Uploads the video at path and answers the stored callback; the loading indicator shown here
     * is hidden on every outcome.
     */
    private void uploadVideo(UploadVideoInfoReq uploadVideoInfoReq, final String path) {
        host.showLoading();
        VideoUploader.getInstance().setRequest(uploadVideoInfoReq).setCallback(new VideoUploader.UploadCallback() {
            @Override
            public void onFail() {
                callback.onError("上传视频失败");
                host.hideLoading();
            }

            @Override
            public void onSuccess(String id) {
                VideoResult videoResult = new VideoResult();
                // An empty video id is treated as a failure, with a toast and an error; otherwise
                // the result carries the id and the local file as a file URI.
                if (!TextUtils.isEmpty(id)) {
                    videoResult.setVideoId(id).setLocalUrl(Uri.fromFile(new File(path)).toString());
                    callback.onSuccess(videoResult);
                } else {
                    ToastManager.getInstance().showLong("上传视频失败");
                    callback.onError("上传视频失败");
                }
                host.hideLoading();
            }
        }).upload(path);
    }

    /**
     * Updates stored video info through the SDK. videoId is required; without it the callback gets
     * an error and no request is sent. title, fileName and coverURL are copied only when present,
     * and the answer goes to the callback parameter, not the stored field.
     */
    @Override
    public void create2(final PageHost host, Map<String, Object> props, final RecordStore.ResultCallback callback) {
        this.host = host;
        final UpdateVideoInfoReq request = new UpdateVideoInfoReq();
        if (props.containsKey("videoId")) {
            request.setVideoId((String) props.get("videoId"));
        } else {
            callback.onError("缺少参数videoId");
            return;
        }
        if (props.containsKey("title")) {
            request.setTitle((String) props.get("title"));
        }
        if (props.containsKey("fileName")) {
            request.setFileName((String) props.get("fileName"));
        }
        if (props.containsKey("coverURL")) {
            request.setCoverURL((String) props.get("coverURL"));
        }
        CameraSdk.getInstance().updateVideoInfo(request, new app.photo.util.ResultCallback<UpdateVideoInfoRes>() {
            @Override
            public void onSuccess(UpdateVideoInfoRes response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Finishes the activity at the top of the stack and reports success with an empty object.
     */
    @Override
    public void bind(RecordStore.ResultCallback callback) {
        ActivityStack.getInstance().getTopActivity().finish();
        callback.onSuccess(new Object());
    }

    /**
     * Opens the image viewer (mode 0, the default) or, for any other mode with exactly one URL,
     * the photo editor. Null or empty props return without calling back. current, mode and
     * isReturnBase64 must be Integer values.
     */
    @Override
    public void update(PageHost host, Map<String, Object> props, final RecordStore.ResultCallback callback) {
        if (props == null || props.keySet().size() == 0) {
            return;
        }
        this.host = host;
        this.callback = callback;
        int current = 0;
        if (props.containsKey("current")) {
            current = ((Integer) props.get("current")).intValue();
        }
        List<String> urls = (List<String>) props.get("urls");
        int mode = 0;
        if (props.containsKey("mode")) {
            mode = ((Integer) props.get("mode")).intValue();
        }
        final AppCompatActivity activity = host.getPageSettings().getActivity();
        // The viewer is laid over the window's decor view. While it is open the page and its
        // container are paused and stopped, and both are resumed when it is destroyed; loader is
        // null when no matching fragment is found.
        if (mode == 0) {
            final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
            final WeexPageContainer loader = findWeexLoader(activity, host.getInstanceId());
            ImagePickerLauncher launcher = new ImagePickerLauncher(activity, rootView, urls, current, new OnCreatedListener() {
                @Override
                public void onCreated() {
                    host.getPageController().onActivityPause();
                    host.getPageController().onActivityStop();
                    if (loader != null) {
                        loader.onPause();
                        loader.onStop();
                    }
                }
            }, new OnDestroyListener() {
                @Override
                public void onDestroy() {
                    host.getPageController().onActivityResume();
                    if (loader != null) {
                        loader.onResume();
                    }
                }
            });
            launcher.launch();
        } else {
            // The editor result comes back as code 10020; with any other number of URLs nothing is
            // launched or answered.
            if (urls != null && urls.size() == 1) {
                //编辑图片
                int isReturnBase64 = 0;
                if (props.containsKey("isReturnBase64")) {
                    isReturnBase64 = ((Integer) props.get("isReturnBase64")).intValue();
                }
                // Only a value of exactly 1 turns base64 output on, and each editor call resets
                // the flag.
                returnBase64 = isReturnBase64 == 1;
                PhotoEditBuilder editBuilder = new PhotoEditBuilder(activity).setPath(urls.get(0));
                EditOption option = new EditOption.Builder().create();
                editBuilder.setEditOption(option).startForResult(10020);
            }
        }
    }

    /**
     * Once storage permissions are granted, opens the gallery picker with result code 10018.
     * Defaults are 9 photos, 1 video, both media types, no crop, a fixed theme color, and no
     * duration or size limit.
     */
    @Override
    public void delete(final PageHost host, final Map<String, Object> props, final RecordStore.ResultCallback callback) {
        this.host = host;
        this.callback = callback;

        requestPermissionThen(host, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
            @Override
            public void run() {
                int maxPhotoCount = 9;
                if (props.containsKey("maxPhotoCount")) {
                    maxPhotoCount = ((Integer) props.get("maxPhotoCount")).intValue();
                }
                int maxFilesCount = 1;
                if (props.containsKey("maxVideoCount")) {
                    maxFilesCount = ((Integer) props.get("maxVideoCount")).intValue();
                }

                boolean photoEnable = true;
                if (props.containsKey("photoEnable")) {
                    photoEnable = (boolean) props.get("photoEnable");
                }

                boolean videoEnable = true;
                if (props.containsKey("videoEnable")) {
                    videoEnable = (boolean) props.get("videoEnable");
                }

                boolean photoCrop = false;
                if (props.containsKey("photoCrop")) {
                    photoCrop = (boolean) props.get("photoCrop");
                }
                String color = "#D9AF5C";
                if (props.containsKey("themeColor")) {
                    color = (String) props.get("themeColor");
                }
                int maxDuration = Integer.MAX_VALUE;
                if (props.containsKey("maxDuration")) {
                    maxDuration = ((Integer) props.get("maxDuration")).intValue();
                }
                int maxVideoSize = Integer.MAX_VALUE;
                if (props.containsKey("maxVideoSize")) {
                    maxVideoSize = ((Integer) props.get("maxVideoSize")).intValue();
                }
                Set<MimeType> mimeTypeSet;
                // With both kinds enabled any media is offered, with only photos just images, and
                // in every other case, including both disabled, videos.
                if (photoEnable && videoEnable) {
                    mimeTypeSet = MimeType.ofAll();
                }else if (photoEnable){
                    mimeTypeSet = MimeType.ofImage();
                }else{
                    mimeTypeSet = MimeType.ofVideo();
                }
                PickerBuilder builder = ImagePicker.from(host.getActivityCompact()).choose(mimeTypeSet)
                        .countable(true)
                        .maxSelectable(maxPhotoCount, maxFilesCount)
                        .theme(R.style.Matisse_Bosscircle)
                        .themeColor(color)
                        .capture(false)
                        .captureConfig(new CaptureConfig(true, host.getActivityCompact().getPackageName() + ".fileprovider"))
                        .orientation(-1)
                        .thumbnailScale(0.85f)
                        .imageLoader(new GlideImageLoader())
                        .maxDuration(maxDuration)
                        .maxVideoSize(maxVideoSize);
                // photoCrop attaches a default edit option to the picker.
                if (photoCrop) {
                    EditOption option = new EditOption.Builder().create();
                    builder.editOption(option);
                }
                builder.forResult(10018);
            }
        });
    }

    /**
     * Fetches play info for videoId, either once or by polling. A missing videoId fails at once.
     * authTimeout must be a Long and queryTimeout an Integer.
     */
    @Override
    public void query(PageHost host, Map<String, Object> props, final RecordStore.ResultCallback callback) {
        this.host = host;
        this.callback = callback;
        final VideoPlayInfoReq request = new VideoPlayInfoReq();
        if (props.containsKey("videoId")) {
            request.setVideoId((String) props.get("videoId"));
        } else {
            callback.onError("缺少参数videoId");
            return;
        }
        if (props.containsKey("outputType")) {
            request.setOutputType((String) props.get("outputType"));
        }
        if (props.containsKey("formats")) {
            request.setFormats((String) props.get("formats"));
        }
        if (props.containsKey("authTimeout")) {
            request.setAuthTimeout((Long) props.get("authTimeout"));
        }
        // queryInterval changes only when queryTimeout is given, so a call without it keeps the
        // previous value.
        int queryTimeout = 0;
        if (props.containsKey("queryTimeout")) {
            queryTimeout = (int) props.get("queryTimeout");
            queryInterval = queryTimeout/3;
        }
        if (props.containsKey("definition")) {
            request.setDefinition((String) props.get("definition"));
        }
        // A nonzero queryTimeout starts a new timer that calls requestVideoPlayInfo, started with
        // queryTimeout * 1000 and queryInterval; e.g. 9 gives 9000 and 3.
        if (queryTimeout != 0) {
            queryTimer = new PeriodicTimer() {
                @Override
                public void timeout() {
                    requestVideoPlayInfo(request);
                }
            };
            queryTimer.start(0, queryTimeout * 1000, queryInterval);
        } else {
            // With no timeout, any earlier timer is stopped and cleared before the single request,
            // so that request's errors are forwarded at once.
            if (queryTimer != null) {
                queryTimer.shutDown();
                queryTimer = null;
            }
            requestVideoPlayInfo(request);
        }
    }

    /**
     * Once storage and camera permissions are granted, starts the camera screen with result code
     * 10003.
     */
    @Override
    public void transfer(final PageHost host, final Map<String, Object> props, RecordStore.ResultCallback callback) {
        this.host = host;
        this.callback = callback;

        requestPermissionThen(host, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new Runnable() {
            @Override
            public void run() {
                int maxCount = 1;
                if (props.containsKey("count")) {
                    maxCount = ((Integer) props.get("count")).intValue();
                }
                new CameraLauncher.Builder().setRequestCode(10003).build().start(host.getActivityCompact());
            }
        });
    }

    /**
     * Opens the SDK capture screen with result code 10017. Defaults are photos and video enabled,
     * no grid, no crop, a fixed theme color and title, a max duration of 30 * 1000, and a file
     * name of a prefix plus the current time in milliseconds.
     */
    @Override
    public void refresh(final PageHost host, final Map<String, Object> props, RecordStore.ResultCallback callback) {
        this.host = host;
        this.callback = callback;

        boolean photoEnable = true;
        if (props.containsKey("photoEnable")) {
            photoEnable = (boolean) props.get("photoEnable");
        }

        boolean videoEnable = true;
        if (props.containsKey("videoEnable")) {
            videoEnable = (boolean) props.get("videoEnable");
        }

        boolean showGrid = false;
        if (props.containsKey("showGrid")) {
            showGrid = (boolean) props.get("showGrid");
        }

        boolean photoCrop = false;
        if (props.containsKey("photoCrop")) {
            photoCrop = (boolean) props.get("photoCrop");
        }

        String color = "#D9AF5C";
        if (props.containsKey("themeColor")) {
            color = (String) props.get("themeColor");
        }

        String title = "演示应用短视频";
        if (props.containsKey("title")) {
            title = (String) props.get("title");
        }

        int maxDuration = 30 * 1000;
        if (props.containsKey("maxDuration")) {
            maxDuration = ((Integer) props.get("maxDuration")).intValue();
        }

        String fileName = "demoapp_" + System.currentTimeMillis();
        if (props.containsKey("filename")) {
            fileName = (String) props.get("filename");
        }
        // The options are reassigned above, so they are copied to final locals that the anonymous
        // Runnable can capture.
        final boolean capturePhotoEnable = photoEnable;
        final boolean captureVideoEnable = videoEnable;
        final String captureTitle = title;
        final int captureMaxDuration = maxDuration;
        final String captureFileName = fileName;
        final boolean captureShowGrid = showGrid;
        final boolean captureCrop = photoCrop;
        final String captureColor = color;
        String[] perms;
        // Audio recording permission is requested only when video capture is enabled.
        if (videoEnable) {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };
        }
        requestPermissionThen(host, perms, new Runnable() {
            @Override
            public void run() {
                CameraRequestBuilder builder = CameraSdk
                        .getInstance()
                        .newBuilder(host.getActivityCompact());
                if (captureCrop) {
                    EditOption option = new EditOption.Builder().create();
                    builder.setEditOption(option);
                }
                builder
                        .setPhotoEnabled(capturePhotoEnable)
                        .setVideoEnabled(captureVideoEnable)
                        .setShowGrid(captureShowGrid)
                        .setThemeColor(captureColor)
                        .setTitle(captureTitle)
                        .setMaxDuration(captureMaxDuration)
                        .setFileName(captureFileName)
                        .startForResult(10017);
            }
        });
    }

    /**
     * Fetches a video play auth for videoId through the SDK. A missing videoId fails at once,
     * authInfoTimeout is passed as a String, and the answer goes to the callback parameter.
     */
    @Override
    public void cancel(PageHost host, Map<String, Object> props, final RecordStore.ResultCallback callback) {
        this.host = host;
        GetVideoPlayAuthReq request = new GetVideoPlayAuthReq();
        if (props.containsKey("videoId")) {
            request.setVideoId((String) props.get("videoId"));
        } else {
            callback.onError("缺少参数videoId");
            return;
        }
        if (props.containsKey("authInfoTimeout")) {
            request.setAuthInfoTimeout((String) props.get("authInfoTimeout"));
        }
        CameraSdk.getInstance().fetchVideoPlayAuth(request, new app.photo.util.ResultCallback<GetVideoPlayAuthRes>() {
            @Override
            public void onSuccess(GetVideoPlayAuthRes response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(String msg) {
                callback.onError(msg);
            }
        });
    }

    /**
     * Handles results from the picker, camera, SDK capture and editor. Without a stored callback
     * nothing is done. The return value is false on every path.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callback == null) {
            return false;
        }
        // Stored before dispatch because deliverResults, reached later from asynchronous uploads,
        // reads it to choose the shape of the result.
        this.requestCode = requestCode;
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10003://拍照
                    // Camera result: each path is converted to base64 and the list is returned; an
                    // empty list gets no answer.
                    List<String> photos = ImagePicker.obtainPathResult(data);
                    if (photos.size() > 0) {
                        List<String> bitmaps = new ArrayList<>();
                        for (String photo : photos) {
                            bitmaps.add(BitmapUtils2.fileToBase64(photo));
                        }
                        callback.onSuccess(bitmaps);
                    }
                    break;
                case 10018:
                    List<String> filePaths = ImagePicker.obtainPathResult(data);
                    // Only the first path decides. Its extension, taken after URL encoding, maps
                    // to a MIME type; e.g. clip.mp4 gives mp4 and then video/mp4, so that one path
                    // is uploaded as a video. Any other or unknown type uploads every path as a
                    // photo.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(StringUtils.urlEncode(filePaths.get(0))).toLowerCase();
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    if (mimeType != null && mimeType.contains("video")) {
                        uploadVideo(new UploadVideoInfoReq().setApp(CameraSdk.getInstance().getAppId())
                                .setTitle("演示应用短视频")
                                .setFileName("demoapp_" + System.currentTimeMillis()), filePaths.get(0));
                    } else {
                        uploadPhotos(filePaths);
                    }
                    break;
                case 10017:
                    // Here photo_result is a parcelable PhotoResult whose URL is uploaded as one
                    // photo, and video_result is a video path, with cover, title and file name
                    // taken from other extras.
                    if (data.hasExtra("photo_result")) {
                        PhotoResult photoResult = data.getParcelableExtra("photo_result");
                        List<String> photo = Collections.singletonList(photoResult.getUrl());
                        uploadPhotos(photo);
                    } else if (data.hasExtra("video_result")) {
                        uploadVideo(new UploadVideoInfoReq().setApp(CameraSdk.getInstance().getAppId())
                                .setCoverURL(data.getStringExtra("cover_url"))
                                .setTitle(data.getStringExtra("title"))
                                .setFileName(data.getStringExtra("file_name")), data.getStringExtra("video_result"));
                    }
                    break;
                case 10020:
                    // For the editor, photo_result is a path string; it is returned as base64 or
                    // uploaded, depending on returnBase64.
                    if (data.hasExtra("photo_result")) {
                        String path = data.getStringExtra("photo_result");
                        if (returnBase64) {
                            callback.onSuccess(Collections.singletonList(BitmapUtils2.fileToBase64(path)));
                        } else {
                            uploadPhotos(Collections.singletonList(path));
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && (requestCode == 10003 || requestCode == 10017
                || requestCode == 10018 || requestCode == 10020)) {
            callback.onError("canceled");
        }
        return false;
    }
}
