/*
 * Runs a full-screen capture screen that takes photos or records video through the recorder's
 * camera preview, shows the result, optionally crops it, and hands a result back to the calling
 * activity. onCreate reads the intent extras and then builds the recorder, player, orientation
 * listener, views and listeners in that order. A photo flows from takePicture through
 * onPictureBack and startCapture into the photo pipeline, and ends in photo-preview mode. A video
 * flows from the record button through onFinish into film-preview mode, where the player loops it.
 * setMode switches between the four modes, and the lifecycle callbacks read the shared mode field
 * to decide whether the recorder or the player is paused or resumed.
 */
package com.brisatix.valnoro.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.source.UrlSource;
import com.aliyun.recorder.AliyunRecorderCreator;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;
import com.brisatix.valnoro.R;
import com.brisatix.valnoro.model.PhotoResult;
import com.brisatix.valnoro.ui.view.BtnTakeVideo;
import com.brisatix.valnoro.ui.view.FocusView;
import com.brisatix.valnoro.ui.view.GridView;
import com.brisatix.photocrop.model.EditOption;

import java.io.File;
import java.util.List;

import app.device.ui.AppInfoUtils;
import app.display.NavigationBarHelper;
import app.display.ScreenUtil;
import app.display.ToastManager;
import app.files.FileUtils;
import app.files.StorageUtils;
import app.image.BitmapUtils2;
import app.common.crop.CropCallback;
import app.common.crop.CropManager;
import app.camera.bridge.CameraResultHandler;
import app.photo.process.PhotoContext;
import app.photo.process.PhotoPipeline;
import app.photo.process.ProcessCallback;
import app.photo.util.ExifUtils;
import app.photo.util.ImageUtils;
import app.photo.util.LogUtils;
import app.photo.util.OrientationListener;
import app.photo.util.PermissionUtils;

public class CameraActivity extends AppCompatActivity {
    //模式
    private static final int MODE_CAMERA = 1;
    /**
     * The modes are the states of the screen: 1 and 3 show the live camera for photo and video,
     * and 2 and 4 show the captured photo or recorded clip. The mode field starts at 1, which is
     * camera mode.
     */
    private static final int MODE_PHOTO_PREVIEW = 2;
    private static final int MODE_FILM = 3;
    private static final int MODE_FILM_PREVIEW = 4;

    //Intent参数
    private static final String PHOTO_ENABLE = "photo_enable";
    /**
     * Extra keys read by readIntentExtras, plus the two keys used to put the video path or the
     * PhotoResult into the result intent.
     */
    private static final String VIDEO_ENABLE = "video_enable";
    private static final String SHOW_GRID = "show_grid";
    private static final String MAX_DURATION = "max_duration";
    private static final String THEME_COLOR = "theme_color";
    private static final String EDIT_OPTION = "edit_option";
    private static final String SAVE_ALBUM = "save_album";
    private static final String FILE_NAME = "file_name";
    private static final String MUST_EDIT = "must_edit";
    private static final String VIDEO_RESULT = "video_result";
    private static final String PHOTO_RESULT = "photo_result";

    /**
     * Public view and state fields are mostly reached from anonymous callbacks through the static
     * accessors at the bottom of the class, not directly.
     */
    public AliyunIRecorder recorder;
    public BtnTakeVideo takePhotoButton;
    public BtnTakeVideo takeVideoButton;
    public TextView cancelText;
    public TextView cropText;
    public Button completeButton;
    public TextView takeTipText;
    public ImageView backButton;
    public ImageView playBackButton;
    public ImageView switchLensButton;
    public SurfaceView playSurface;
    public SurfaceView recorderSurface;
    public ImageView flashButton;
    public RelativeLayout playLayout;
    public RelativeLayout recorderLayout;
    public RelativeLayout topLayout;
    public RelativeLayout bottomLayout;
    public ImageView previewImage;
    public TextView leftText;
    public TextView middleText;
    public TextView rightText;

    /**
     * Raw device orientation in degrees, as last read by computeRotation; it keeps its initial 90
     * until the orientation callback first fires.
     */
    public int rotation = 90;
    /**
     * The orientation snapped to 0, 90, 180 or 270 by computeRotation, and pushed to the recorder
     * as both preview and record rotation.
     */
    public int rotationOffset = 0;
    public CameraType cameraType = CameraType.BACK;
    /**
     * The user's flash choice; it stays true after switching to the front lens even though the
     * light is then turned off there.
     */
    public boolean flashOn = false;
    /**
     * Tracks whether the light is currently in continuous torch state, which is only used while
     * filming, so that setMode can toggle it exactly once per transition.
     */
    public boolean torchOn = false;
    /**
     * Current mode, one of the MODE_ constants; onPause and onResume branch on it.
     */
    public int mode = 1;
    public Bitmap bitmap;
    /**
     * Destination of the final photo, built once from the album or app directory and the file_name
     * extra.
     */
    public String photoPath;
    /**
     * Holds the captured photo, its rotation and its edit option; it is replaced by the pipeline's
     * result in startCapture and updated after a successful crop.
     */
    public PhotoContext cropTask;
    public OrientationListener orientationListener;
    public AliPlayer player;
    public SurfaceHolder surfaceHolder;
    public boolean photoEnabled;
    public boolean videoEnabled;
    public boolean showGrid;
    public Paint paint;
    /**
     * Set once in initView when photo or video capture is disabled; afterwards setMode never
     * touches the mode-switch bar.
     */
    public boolean bottomHidden = false;
    /**
     * Temporary JPEG written just before cropping, deleted again in onCropSuccess.
     */
    public String cropPath;
    public int maxDuration;
    public String themeColor;
    public EditOption editOption;
    public boolean saveAlbum;
    /**
     * Output path reported by the recorder's onFinish, used for playback and returned as the video
     * result.
     */
    public String videoPath;
    public boolean mustEdit;
    //双指缩放比例
    public float lastScaleFactor;
    //焦距
    public float zoomLevel;
    public ScaleGestureDetector scaleDetector;
    //触摸位置
    public float touchDownX = 0;
    /**
     * Swipe start and end x positions on the bottom bar; their difference picks the mode switch.
     */
    public float touchUpX = 0;
    //对焦视图
    public FocusView focusView;
    /**
     * Set on the first tap-to-focus so the recorder's focus mode is changed to 1 only once;
     * nothing in this class clears it.
     */
    public boolean focusing;

    /**
     * Flips the stored choice and applies it, so the button icon, the flash mode and the torch all
     * follow the new value.
     */
    private void toggleFlash(){
        //由开变关，由关变开
        flashOn = !flashOn;
        applyFlash(flashOn);
    }

    /**
     * Sets the icon and the recorder's flash mode from the argument only, leaving flashOn itself
     * unchanged; the lens-switch handler relies on this to turn off the light on the front lens
     * while keeping the user's choice.
     */
    private void applyFlash(boolean on){
        FlashType lightAction;
        //第1步设置按钮样式，判断是否打开
        flashButton.setImageResource(on ? R.mipmap.ic_flash_open : R.mipmap.ic_flash_close);
        //第2步 设置闪光灯模式
        lightAction = on ? FlashType.ON : FlashType.OFF;
        recorder.setLight(lightAction);
        //第3步 如果是拍视频，开启手电筒功能
        if (MODE_FILM == mode && on){
            // In film mode a flash is useless for a continuous clip, so the light is toggled into
            // torch mode; torchOn records this so setMode can undo it when returning to photo
            // mode.
            recorder.switchLight();
            torchOn = true;
        }
        //第4步 如果关闭闪关灯，也要关闭手电筒
        if (!on){
            // Turning the flash off also clears the torch flag so a later mode change does not try
            // to toggle the light again.
            torchOn = false;
        }
    }

    //模式切换
    private void setMode(int mode) {
        // Each case sets visibility for every view it depends on, so the result does not depend on
        // the previous mode. The capture modes re-enable the orientation listener and the preview
        // modes disable it, which freezes rotationOffset while a result is shown.
        this.mode = mode;
        switch (mode) {
            case MODE_CAMERA://相机功能
                takePhotoButton.setVisibility(View.VISIBLE);
                takeVideoButton.setVisibility(View.GONE);
                recorderLayout.setVisibility(View.VISIBLE);
                recorderSurface.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.GONE);
                takeTipText.setVisibility(View.GONE);
                // Entering photo mode with the torch lit turns the torch off with switchLight and
                // then restores the ordinary flash mode, so the flash only fires on capture.
                enableOrientationListener();
                //启动拍照控制闪关灯之前，先关闭所有闪光灯，然后打开闪光灯
                if(flashOn && torchOn) {
                    recorder.switchLight();
                    FlashType lightAction = flashOn ? FlashType.ON : FlashType.OFF;
                    recorder.setLight(lightAction);
                    torchOn = false;
                }
                // The bottom bar is touched only when both modes are offered; otherwise it was
                // hidden for good in initView.
                if (!bottomHidden){
                    bottomLayout.setVisibility(View.VISIBLE);
                    middleText.setText("拍照");
                    leftText.setVisibility(View.GONE);
                    rightText.setVisibility(View.VISIBLE);
                }
                break;
            case MODE_FILM:
                takePhotoButton.setVisibility(View.GONE);
                takeVideoButton.setVisibility(View.VISIBLE);
                recorderLayout.setVisibility(View.VISIBLE);
                recorderSurface.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.GONE);
                playSurface.setVisibility(View.GONE);
                takeTipText.setVisibility(View.VISIBLE);
                enableOrientationListener();
                // Leaving film preview for filming stops and resets the player so the looping clip
                // does not keep playing behind the camera preview.
                player.stop();
                player.reset();
                // Mirror of the photo-mode case: with the flash chosen but the torch off, the
                // flash mode is set and then switched to torch for recording.
                if(flashOn && !torchOn) {
                    FlashType lightAction = flashOn ? FlashType.ON : FlashType.OFF;
                    recorder.setLight(lightAction);
                    recorder.switchLight();
                    torchOn = true;
                }
                if (!bottomHidden){
                    bottomLayout.setVisibility(View.VISIBLE);
                    middleText.setText("视频");
                    leftText.setVisibility(View.VISIBLE);
                    rightText.setVisibility(View.GONE);
                }
                break;
            case MODE_PHOTO_PREVIEW:
                // The photo preview shows the rotated bitmap that startCapture stored; the crop
                // action is offered only when an edit option was passed in.
                disableOrientationListener();
                previewImage.setImageBitmap(bitmap);
                previewImage.setVisibility(View.VISIBLE);
                playSurface.setVisibility(View.GONE);
                recorderLayout.setVisibility(View.GONE);
                recorderSurface.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                cropText.setVisibility(null == editOption ? View.GONE : View.VISIBLE);
                if (!bottomHidden){
                    bottomLayout.setVisibility(View.GONE);
                }
                //如果必须切图
                if (mustEdit) {
                    // With must_edit, cropping starts immediately; cancelling that crop sends the
                    // user back to camera mode in onCropCancel.
                    cropCapturedPhoto();
                }
                break;
            case MODE_FILM_PREVIEW:
                // Film preview shows the playback surface; startPlayback, called after this in
                // onFinish, puts the clip on it.
                disableOrientationListener();
                playSurface.setVisibility(View.VISIBLE);
                previewImage.setVisibility(View.GONE);
                recorderLayout.setVisibility(View.GONE);
                recorderSurface.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);
                cropText.setVisibility(View.GONE);
                if (!bottomHidden){
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Enabling is skipped when the listener reports it cannot detect orientation, so
     * rotationOffset then keeps its last value, 0 by default.
     */
    private void enableOrientationListener() {
        if (null != orientationListener && orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void disableOrientationListener() {
        if (null != orientationListener) {
            orientationListener.disable();
        }
    }

    /**
     * Stores the raw reading in the rotation field and returns it snapped to the nearest quarter
     * turn. For example, 100 gives 90, 200 gives 180 and 300 gives 270, while anything below 45 or
     * from 315 up, such as 20 or 330, gives 0.
     */
    private int computeRotation(){
        rotation = orientationListener.getOrientation();
        LogUtils.printLong("rotation >>> "+rotation);
        // The local variable shadows the field; the comparisons below use this.rotation, the raw
        // reading, and the local becomes the snapped return value.
        int rotation = 0;
        if (this.rotation>= 45 && this.rotation < 135) {
            rotation = 90;
        }
        if (this.rotation >= 135 && this.rotation < 225) {
            rotation = 180;
        }
        if (this.rotation >= 225 && this.rotation < 315) {
            rotation = 270;
        }
        return rotation;
    }

    private void cropCapturedPhoto(){
        // A millisecond timestamp gives each crop attempt its own file under a crop subfolder of
        // the temporary directory; cropTask must already be set, which startCapture does before
        // switching to photo preview.
        cropPath = StorageUtils.getTempDirPath(CameraActivity.this) + File.separator + "crop" + File.separator + System.currentTimeMillis() + ".jpg";
        ImageUtils.saveJpeg(CameraActivity.this, cropTask.getBitmap(), cropPath);
        // The crop runs as a separate activity and its outcome arrives in onActivityResult through
        // CropManager.handleResult.
        CropManager.getInstance().startCrop(CameraActivity.this, cropPath, cropTask.getEditOption());
    }

    /**
     * Configures the single recorder used for both photos and video. The output path is computed
     * once here, so every clip recorded in this activity instance is written to the same
     * DCIM/Camera file name.
     */
    private void setupRecorder() {
        // 创建recorder
        recorder = AliyunRecorderCreator.getRecorderInstance(CameraActivity.this);
        // 设置预览视图
        recorder.setDisplayView(recorderSurface);
        // 设置输出路径
        recorder.setOutputPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera" + File.separator+ System.currentTimeMillis() + ".mp4");
        // 设置视频质量
        recorder.setVideoQuality(VideoQuality.HD);

        // Encoding settings: 480x640 frames, software H.264, CRF 25 and a bitrate setting of 480.
        MediaInfo mediaInfo = new MediaInfo();
        mediaInfo.setVideoWidth(480);
        mediaInfo.setVideoHeight(640);
        mediaInfo.setVideoCodec(VideoCodecs.H264_SOFT_FFMPEG);
        mediaInfo.setCrf(25);
        recorder.setMediaInfo(mediaInfo);
        //设置视频码率
        recorder.setVideoBitrate(480);
        // 设置录制旋转角度
        recorder.setRecordRotation(0);
        // The flash starts off, which matches flashOn's initial false value.
        FlashType lightAction = FlashType.OFF;
        recorder.setLight(lightAction);

        // 设置录制回调
        recorder.setRecordCallBack(new RecordCallback() {
            @Override
            public void onComplete(boolean validClip, long clipDuration) {
                //录制完毕回调
                LogUtils.printLong("recordCallBack complete:" + validClip + "   " + clipDuration);
            }

            @Override
            public void onError(int errorCode) {
                LogUtils.printLong("recordCallBack onError:" + errorCode);
            }

            @Override
            public void onFinish(String outputPath) {
                //录制结束回调
                LogUtils.printLong("recordCallBack finish:" + outputPath);
                // onFinish is the only place videoPath is set, so the complete button's video
                // branch depends on a finished recording.
                setVideoPath(CameraActivity.this, outputPath);
                // Clears the clip manager's recorded parts once the file is written, so the next
                // recording starts from an empty clip list.
                getRecorder(CameraActivity.this).getClipManager().deleteAllPart();
                // Switches to film preview before starting playback, so the play surface is
                // visible when the player starts.
                setModeOf(CameraActivity.this, MODE_FILM_PREVIEW);
                startPlaybackOf(CameraActivity.this);
            }

            @Override
            public void onInitReady() {
                //初始化完成
                LogUtils.printLong("recordCallBack onInitReady:");
            }

            @Override
            public void onMaxDuration() {
                //达到最大时长
                LogUtils.printLong("recordCallBack onMaxDuration:");
            }

            @Override
            public void onPictureBack(Bitmap bitmap) {
                //图片录制完成，返回一个bitmap
                LogUtils.printLong("recordCallBack onPictureBack:");
                // The picture taken by takePicture arrives here; startCapture rotates it by
                // rotationOffset and sends it through the photo pipeline.
                setBitmap(CameraActivity.this, bitmap);

                //处理拍到的照片
                startCaptureFor(CameraActivity.this);
            }

            @Override
            public void onPictureDataBack(byte[] data) {
                LogUtils.printLong("recordCallBack onPictureDataBack:");
            }

            @Override
            public void onProgress(long duration) {
                //录制进度回调
                LogUtils.printLong("recordCallBack onProgress:" + duration);

            }

            @Override
            public void onDrawReady() {
                LogUtils.printLong("recordCallBack onDrawReady:");
            }
        });

        recorder.setOnFrameCallback(new OnFrameCallBack() {
            /**
             * 帧数据回调
             * @param bytes 数据
             * @param width 数据的宽
             * @param height 数据的高
             * @param info 相机信息
             */
            @Override
            public void onFrameBack(byte[]  bytes, int width, int height, Camera.CameraInfo info) {

            }

            /**
             * 相机打开失败回调
             */
            @Override
            public void openFailed() {
                LogUtils.printLong("FrameCallback openFailed");
            }

            /**
             * 打开相机选择分辨率回调
             * @param supportedPreviewSizes 系统可选择的分辨率
             * @param defaultSize 默认的分辨率
             */
            @Override
            public Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size defaultSize) {
                // Returning null from the preview-size callback leaves the size choice to the
                // recorder.
                return null;
            }
        });

        recorder.setOnAudioCallback((data, size) -> {
            LogUtils.printLong("AudioCallback ");
        });

        //使用后置摄像头
        recorder.setCamera(CameraType.BACK);

        // Focus mode 0 is the starting mode; the first tap switches it to 1 in the tap handler.
        recorder.setFocusMode(0);
        // The clip limit comes from the max_duration extra, which readIntentExtras must have read
        // before this runs.
        recorder.getClipManager().setMaxDuration(maxDuration);
    }

    private void readIntentExtras(){
        Intent intent = getIntent();
        photoEnabled = intent.getBooleanExtra(PHOTO_ENABLE, true);
        videoEnabled = intent.getBooleanExtra(VIDEO_ENABLE, true);
        showGrid = intent.getBooleanExtra(SHOW_GRID, false);
        // Defaults: both photo and video enabled, grid off, saving to the album on, must_edit off,
        // and a maximum duration of 30 * 1000 = 30000.
        maxDuration = intent.getIntExtra(MAX_DURATION, 30 * 1000);
        themeColor = intent.getStringExtra(THEME_COLOR);
        editOption = intent.getParcelableExtra(EDIT_OPTION);
        saveAlbum = intent.getBooleanExtra(SAVE_ALBUM, true);
        String fileName = intent.getStringExtra(FILE_NAME);
        // The album directory is used when save_album is true and the app directory otherwise; the
        // name comes from the file_name extra with .jpg appended.
        photoPath = (saveAlbum ? StorageUtils.getAlbumDirPath() : StorageUtils.getAppDirPath(this)) + File.separator + fileName + ".jpg";
        mustEdit = intent.getBooleanExtra(MUST_EDIT, false);
    }

    private void initFocusView() {
        focusView = new FocusView(this);
        focusView.setPadding(10, 10, 10, 10);
        addFocusViewToLayout(focusView);
    }

    private void addFocusViewToLayout(View view) {
        // -1 is MATCH_PARENT in both directions, so the focus view covers the whole preview and
        // can draw its marker anywhere.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        recorderLayout.addView(view, params);
    }

    /**
     * Wires every control. Several handlers compare mode to pick the target mode, so they must run
     * after setMode has set it.
     */
    private void bindListeners(){
        //拍照
        takePhotoButton.setOnClickListener(v -> {
            // Blocks back, capture, lens and flash until the pipeline's onProcessed re-enables
            // them, which prevents a second capture while one is being processed.
            setPreviewClickable(false);
            recorder.takePicture(true);
        });

        //录制视频
        takePhotoButton.setOnTouchListener(null);
        // The video button drives recording: start begins a clip, stop pauses it, and finish ends
        // it, which leads to the recorder's onFinish callback.
        takeVideoButton.setRecordListener(new BtnTakeVideo.RecordListener() {
            @Override
            public void finish() {
                //录制完成
                getRecorder(CameraActivity.this).finishRecording();
            }

            @Override
            public void start() {
                takeTipText.setVisibility(View.GONE);
                getRecorder(CameraActivity.this).startRecording();
            }

            @Override
            public void stop() {
                getRecorder(CameraActivity.this).stopRecording();
            }
        });

        backButton.setOnClickListener(v -> {
            // Back from the camera returns RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
            finish();
        });

        flashButton.setOnClickListener(v -> {
            toggleFlash();
        });

        playBackButton.setOnClickListener(v -> {
            // Leaves the preview for the capture mode it came from: film preview goes back to
            // filming, and photo preview goes back to the photo camera.
            setMode(MODE_FILM_PREVIEW == mode ? MODE_FILM : MODE_CAMERA);
        });

        switchLensButton.setOnClickListener(v -> {
            //更换相机
            recorder.switchCamera();
            // The lens type is tracked here because the recorder is only told to switch; for
            // example, BACK becomes FRONT after one press.
            cameraType = cameraType == CameraType.BACK ? CameraType.FRONT : CameraType.BACK;
            //切换相机后重新开启闪关灯
            if(flashOn) {
                // With the flash chosen, the back lens re-applies it and the front lens gets it
                // off.
                applyFlash(cameraType == CameraType.BACK);
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same return rule as the back arrow in the preview.
                setModeOf(CameraActivity.this, MODE_FILM_PREVIEW == getMode(CameraActivity.this) ? MODE_FILM : MODE_CAMERA);
            }
        });

        cropText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropOf(CameraActivity.this);
            }
        });

        completeButton.setOnClickListener(v -> {
            if (MODE_PHOTO_PREVIEW == mode) {
                // Saving a photo needs storage permission; without it, permission is requested and
                // the user must press complete again.
                if (PermissionUtils.isPermissionDenied(CameraActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionUtils.requestStoragePermission(CameraActivity.this);
                    return;
                }
                // cropTask is null until the first capture has been processed, so a press before
                // that does nothing.
                if (null == cropTask) {
                    return;
                }
                //按钮暂时不能点击，防止二次点击
                setCompleteClickable(false);
                // Processing of the final photo is handed to the pipeline, with
                // CameraResultHandler receiving its result for this activity.
                PhotoPipeline.getInstance().process(cropTask, new CameraResultHandler(CameraActivity.this));
            } else {
                //按钮暂时不能点击，防止二次点击
                setCompleteClickable(false);
                // Video branch: the clip is registered with the media scanner and its path is
                // returned in the launching intent under video_result.
                AppInfoUtils.scanMediaFilePath(this, videoPath);
                Intent intent = getIntent();
                intent.putExtra(VIDEO_RESULT, videoPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        bottomLayout.setClickable(true);
        // Horizontal swipes on the bottom bar switch modes when both are offered. Returning false
        // leaves the event for the bar's own click handling.
        bottomLayout.setOnTouchListener((v, event) -> {
            if (MotionEvent.ACTION_DOWN == event.getAction()) {
                touchDownX = event.getX();
            }
            if (MotionEvent.ACTION_UP == event.getAction()) {
                touchUpX = event.getX();
                // A swipe of more than 10 px to the left, for example down at 300 and up at 200,
                // goes from photo to film; more than 10 px to the right goes back. A move of 10 px
                // or less does nothing.
                if (touchDownX - touchUpX > 10) {
                    if (MODE_CAMERA == mode){
                        setMode(MODE_FILM);
                    }
                } else if (touchUpX - touchDownX > 10) {
                    if (MODE_FILM == mode) {
                        setMode(MODE_CAMERA);
                    }
                }
            }
            return false;
        });

        leftText.setOnClickListener(v -> {
            setMode(MODE_CAMERA);
        });

        rightText.setOnClickListener(v -> {
            setMode(MODE_FILM);
        });

        //双指缩放
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom accumulates the change in scale factor since the last event. For
                // example, with last 1.00 and now 1.08, the zoom rises by 0.08.
                float factor = detector.getScaleFactor() - lastScaleFactor;
                zoomLevel += factor;
                lastScaleFactor = detector.getScaleFactor();
                // The zoom is clamped to the range 0 to 1 before it reaches the recorder, so
                // pinching past either end has no further effect.
                if (zoomLevel < 0) {
                    zoomLevel = 0;
                }
                if (zoomLevel > 1) {
                    zoomLevel = 1;
                }
                getRecorder(CameraActivity.this).setZoom(zoomLevel);
                return false;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Recording the starting factor makes the first onScale add only the change since
                // the pinch began.
                lastScaleFactor = detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {

            }
        });
        //对焦
        GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            /**
             * 短按触摸屏-单击
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tap-to-focus is ignored until the recorder exists.
                if (getRecorder(CameraActivity.this) == null) {
                    return true;
                }
                if (!isFocusing(CameraActivity.this)) {
                    setFocusing(CameraActivity.this, true);
                    getRecorder(CameraActivity.this).setFocusMode(1);
                }
                // The recorder takes focus coordinates as fractions of the preview. For example, a
                // tap at x 540 in a 1080 px wide layout gives 0.5.
                getRecorder(CameraActivity.this).setFocus(e.getX() / recorderLayout.getWidth(), e.getY() / recorderLayout.getHeight());
                getFocusView(CameraActivity.this).reset();
                getFocusView(CameraActivity.this).showAt(e.getX(), e.getY());

                return true;
            }
        });
        recorderLayout.setOnTouchListener((v, event) -> { //双指缩放，单指对焦
            // Two or more fingers go to the pinch detector and one finger goes to the tap
            // detector; always returning true keeps the whole gesture on this view.
            if (event.getPointerCount() >= 2) {
                scaleDetector.onTouchEvent(event);
            } else if (event.getPointerCount() == 1) {
                gestureDetector.onTouchEvent(event);
            }
            return true;
        });
    }

    private void initOrientationListener() {
        orientationListener = new OrientationListener(getApplicationContext());
        orientationListener.setCallback(new OrientationListener.OrientationCallback() {
            @Override
            public void onOrientation() {
                // On each orientation change, the snapped angle becomes rotationOffset and is
                // applied to both the preview rotation and the recorded rotation.
                setRotationOffset(CameraActivity.this, computeRotationOf(CameraActivity.this));
                getRecorder(CameraActivity.this).setRotation(getRotationOffset(CameraActivity.this));
                getRecorder(CameraActivity.this).setRecordRotation(getRotationOffset(CameraActivity.this));
            }
        });
    }

    /**
     * The player draws on playSurface only while that surface exists: the callbacks attach it on
     * creation, redraw on size changes and detach it on destruction.
     */
    private void initPlayer(){
        player = AliPlayerFactory.createAliPlayer(getApplicationContext());
        playSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
               getPlayer(CameraActivity.this).setDisplay(holder);
               getPlayer(CameraActivity.this).redraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                getPlayer(CameraActivity.this).redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                getPlayer(CameraActivity.this).setDisplay(null);
            }
        });
        player.setOnErrorListener(errorInfo -> Toast.makeText(getApplicationContext(), "视频预览失败", Toast.LENGTH_SHORT).show());
        // Looping keeps the recorded clip repeating in film preview until the mode changes.
        player.setLoop(true);
    }

    private void startPlayback() {
        // The file Uri is reduced back to its path because the UrlSource is given a plain path
        // string.
        Uri mPlayUri = Uri.fromFile(new File(videoPath));
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(mPlayUri.getPath());
        player.setDataSource(urlSource);

        // prepare comes before start; onResume later calls start again when returning to film
        // preview.
        player.prepare();
        player.start();
    }

    private void initView() {
        // When only one capture type is allowed, the mode bar is hidden permanently, and a
        // video-only screen starts directly in film mode. setMode is used here, so the player and
        // orientation listener must already exist.
        if (!photoEnabled || !videoEnabled) {
            bottomHidden = true;
            bottomLayout.setVisibility(View.GONE);
            if (!photoEnabled) {
                setMode(MODE_FILM);
            }
        }
        //初始化完成按钮
        completeButton.setBackground(BitmapUtils2.solidRoundRectDrawable(ScreenUtil.dpToPxInt(this, 2.0F), Color.parseColor(themeColor)));
        //初始化录制按钮
        takeVideoButton.setMaxDuration(maxDuration).setButtonColor(Color.parseColor(themeColor));
        //初始化时间轴
        takeVideoButton.setTimelineColor(Color.parseColor(themeColor));
        //初始化九宫格
        if (showGrid) {
            // The grid is sized to the recorder layout's dimensions at the time initView runs and
            // is added on top of the preview.
            GridView gridView = new GridView(this);
            gridView.setMinimumHeight(recorderLayout.getHeight());
            gridView.setMinimumWidth(recorderLayout.getWidth());
            gridView.invalidate();
            recorderLayout.addView(gridView);
        }
    }

    /**
     * Writes the final bitmap to photoPath, has it scanned into the media store when saving to the
     * album, stores the capture location in its EXIF data, and returns a PhotoResult with the path
     * and pixel size.
     */
    private void finishWithPhoto() {
        if (null == cropTask) {
            return;
        }
        // The button is disabled while the file is written, and the complete controls are made
        // clickable again before finishing.
        completeButton.setEnabled(false);
        BitmapUtils2.saveBitmapPath(this, cropTask.getBitmap(), photoPath);
        if (saveAlbum) {
            AppInfoUtils.scanMediaFilePath(this, photoPath);
        }
        //修改图片的地址信息
        ExifUtils.writeLatLong(photoPath, cropTask.getLatitude(), cropTask.getLongitude());
        setCompleteClickable(true);
        Intent data = new Intent();
        // Width and height are read from the saved bitmap, so they reflect any rotation and crop
        // already applied.
        data.putExtra(PHOTO_RESULT, new PhotoResult().setUrl(photoPath).setWidth(cropTask.getBitmap().getWidth()).setHeight(cropTask.getBitmap().getHeight()));
        setResult(RESULT_OK, data);
        finish();
    }

    //获取录制器
    public static AliyunIRecorder getRecorder(CameraActivity in){
        // The static accessors below take the activity explicitly; the anonymous callbacks in this
        // class reach its fields and private methods through them.
        return in.recorder;
    }

    /**
     * The preview controls disabled during capture; startCapture's pipeline callback turns them
     * back on.
     */
    private void setPreviewClickable(boolean clickable) {
        backButton.setClickable(clickable);
        takePhotoButton.setClickable(clickable);
        switchLensButton.setClickable(clickable);
        flashButton.setClickable(clickable);
    }

    //获取模式
    public static int getMode(CameraActivity in){
        return in.mode;
    }

    /**
     * Complete and back-from-preview are disabled together so a result is not both submitted and
     * discarded.
     */
    private void setCompleteClickable(boolean clickable) {
        completeButton.setClickable(clickable);
        playBackButton.setClickable(clickable);
    }

    public static Bitmap setBitmap(CameraActivity in, Bitmap bitmap){
        in.bitmap = bitmap;
        return bitmap;
    }

    private void startCapture() {
        // A fresh context carries the activity, the destination path and the edit option for each
        // capture.
        cropTask = new PhotoContext()
                .setActivity(this)
                .setPath(photoPath)
                .setEditOption(editOption);
        // The bitmap is turned by the snapped offset, and the remaining difference from the raw
        // angle is stored as the context's rotation.
        bitmap = ImageUtils.rotate(bitmap, rotationOffset);
        int rotation = this.rotation - rotationOffset;
        // A negative remainder wraps around. For example, raw 60 with offset 90 gives -30, which
        // becomes 330, while raw 100 with offset 90 gives 10.
        this.rotation = rotation < 0 ? 360 + rotation : rotation;
        cropTask.setBitmap(bitmap);
        //设置自动旋转角度
        cropTask.setRotation(this.rotation);
        // The pipeline prepares the preview asynchronously; its result replaces cropTask before
        // the mode switch, so cropping and completing act on the processed photo.
        PhotoPipeline.getInstance().preview(cropTask, new ProcessCallback() {
            @Override
            public void onProcessed(PhotoContext ctx) {
                setCropTask(CameraActivity.this, ctx);
                //设置相机按钮又可以点击
                runOnUiThread(() -> {
                    // UI changes are posted to the main thread because they touch views from the
                    // pipeline callback.
                    setPreviewClickableOf(CameraActivity.this, true);
                    //切换成图片预览
                    setModeOf(CameraActivity.this, MODE_PHOTO_PREVIEW);
                });
            }
        });
    }

    public static void startCaptureFor(CameraActivity in){
        in.startCapture();
    }

    public static int getRotationOffset(CameraActivity in){
        return in.rotationOffset;
    }

    public static int setRotationOffset(CameraActivity in,int rotationOffset){
        in.rotationOffset = rotationOffset;
        return rotationOffset;
    }

    public static int computeRotationOf(CameraActivity in){
        return in.computeRotation();
    }

    public static PhotoContext getCropTask(CameraActivity in){
        return in.cropTask;
    }

    public static PhotoContext setCropTask(CameraActivity in, PhotoContext pc){
        in.cropTask = pc;
        return pc;
    }

    public static void setPreviewClickableOf(CameraActivity in, boolean clickable){
        in.setPreviewClickable(clickable);
    }

    public static AliPlayer getPlayer(CameraActivity in){
        return in.player;
    }

    public static String getCropPath(CameraActivity in){
        return in.cropPath;
    }

    public static boolean isMustEdit(CameraActivity in){
        return in.mustEdit;
    }

    public static void finishWithPhotoOf(CameraActivity in){
        in.finishWithPhoto();
    }

    public static void setModeOf(CameraActivity in, int mode){
        in.setMode(mode);
    }

    public static void cropOf(CameraActivity in){
        in.cropCapturedPhoto();
    }

    public static float getLastScaleFactor(CameraActivity in){
        return in.lastScaleFactor;
    }

    public static float setLastScaleFactor(CameraActivity in, float factor){
        in.lastScaleFactor = factor;
        return factor;
    }

    public static float getZoomLevel(CameraActivity in){
        return in.zoomLevel;
    }

    public static float setZoomLevel(CameraActivity in, float level){
        in.zoomLevel = level;
        return level;
    }

    public static boolean isFocusing(CameraActivity in){
        return in.focusing;
    }

    public static boolean setFocusing(CameraActivity in, boolean focusing){
        in.focusing = focusing;
        return focusing;
    }

    public static FocusView getFocusView(CameraActivity in){
        return in.focusView;
    }

    public static String setVideoPath(CameraActivity in,String path){
        in.videoPath = path;
        return path;
    }

    public static void startPlaybackOf(CameraActivity in){
        in.startPlayback();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that CropManager recognises reach these callbacks; other request codes are
        // left to the base class.
        CropManager.getInstance().handleResult(requestCode, resultCode, data, new CropCallback() {
            @Override
            public void onCropSuccess(Uri resultUri) {
                // The cropped image replaces the bitmap in cropTask, so completing saves the
                // cropped version.
                getCropTask(CameraActivity.this).setBitmap(BitmapUtils2.decodeUriBitmap(resultUri));
                previewImage.setImageBitmap(getCropTask(CameraActivity.this).getBitmap());
                // Both the temporary source JPEG and the crop output are deleted once the bitmap
                // has been decoded into memory.
                FileUtils.deleteFileByPath(getCropPath(CameraActivity.this));
                FileUtils.deleteFileByUri(resultUri);
            }

            @Override
            public void onCropError(String msg) {
                ToastManager.getInstance().showLong(msg);
            }

            @Override
            public void onCropCancel() {
                // Under must_edit an uncropped photo may not be kept, so cancelling discards it
                // and returns to the photo camera; otherwise the preview stays.
                if (isMustEdit(CameraActivity.this)) {
                    setModeOf(CameraActivity.this, MODE_CAMERA);
                }
            }
        });
    }

    //系统回调
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fullscreen layout flags and a black navigation bar are set before the content view is
        // inflated.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        NavigationBarHelper.setNavigationBarColor(this, Color.BLACK);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        takePhotoButton = findViewById(R.id.take_photo);
        takeVideoButton = findViewById(R.id.take_video);
        cancelText = findViewById(R.id.tv_cancel);
        cropText = findViewById(R.id.tv_crop);
        completeButton = findViewById(R.id.btn_complete);
        takeTipText = findViewById(R.id.tv_take_tip);
        backButton = findViewById(R.id.iv_back);
        playBackButton = findViewById(R.id.iv_back_play);
        switchLensButton = findViewById(R.id.iv_switch_lens);
        playSurface = findViewById(R.id.sv_play_video);
        recorderSurface = findViewById(R.id.sv_recorder);
        flashButton = findViewById(R.id.iv_flash);
        playLayout = findViewById(R.id.rl_play_video);
        recorderLayout = findViewById(R.id.rl_recorder);
        topLayout = findViewById(R.id.top);
        bottomLayout = findViewById(R.id.bottom);
        previewImage = findViewById(R.id.iv_preview);
        leftText = findViewById(R.id.tv_left);
        middleText = findViewById(R.id.tv_middle);
        rightText = findViewById(R.id.tv_right);

        // Extras must be read first, because the recorder uses maxDuration and the views use
        // themeColor and the enable flags.
        readIntentExtras();

        // The recorder, player and orientation listener are created before initView, because
        // initView may call setMode, which uses all three.
        setupRecorder();
        initPlayer();
        initOrientationListener();
        initView();
        // The focus view is added after initView, so it sits above the grid overlay in the
        // recorder layout.
        initFocusView();
        // Listeners are bound last, once every view and helper they use exists.
        bindListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder and player are released and both surfaces freed; the orientation listener
        // is disabled and cleared, and the shared pipeline is cleared.
        recorder.destroy();
        player.release();
        playSurface.getHolder().getSurface().release();
        recorderSurface.getHolder().getSurface().release();

        if (null != orientationListener) {
            orientationListener.disable();
            orientationListener = null;
        }
        PhotoPipeline.getInstance().clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Orientation tracking stops while paused. Only the component active in the current mode
        // is paused: the player in film preview, or the camera preview in either capture mode.
        disableOrientationListener();

        if (MODE_FILM_PREVIEW == mode) {
            player.pause();
        } else if (MODE_CAMERA == mode || MODE_FILM == mode) {
            recorder.stopPreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        switch (mode) {
            case MODE_CAMERA:
            case MODE_FILM:
                // Resuming a capture mode restarts the camera preview and orientation tracking,
                // which are the counterparts of onPause.
                recorder.startPreview();
                if (null != orientationListener && orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
                break;
            case MODE_FILM_PREVIEW:
                player.start();
                break;
            case MODE_PHOTO_PREVIEW:
                // Returning from the crop activity lands here. The preview layout is restored
                // directly instead of through setMode, which would start another crop when
                // must_edit is set.
                if (mustEdit) {
                    previewImage.setVisibility(View.VISIBLE);
                    playSurface.setVisibility(View.GONE);
                    recorderLayout.setVisibility(View.GONE);
                    recorderSurface.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    playLayout.setVisibility(View.VISIBLE);
                    cropText.setVisibility(null == editOption ? View.GONE : View.VISIBLE);
                    if (!bottomHidden){
                        bottomLayout.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Any pending focus marker on the focus view is cancelled when the screen is no longer
        // visible.
        if (focusView != null) {
            focusView.cancel();
        }
    }
}
