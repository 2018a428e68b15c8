package com.brisatix.rennevel.ui.camera.store;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.camerax.BaseCameraActivity;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.events.EventPhotoTake;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;
import com.brisatix.rennevel.ui.viewcase.CameraSampleDialog;
import com.brisatix.util.rx.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

import app.camera.CameraManager2;
import app.camera.save.ImageSaveLocationTask;
import io.fotoapparat.result.BitmapPhoto;

/**
 * The store camera a web page's "take photo" opens (ImageModule.openCamera, request 10010): the
 * page's desc, its sample in a {@link CameraSampleDialog}, a preview of the back camera and a
 * shutter. The picture goes to {@link ImageSaveLocationTask}, which opens the result page; the
 * photo used there comes back as {@link EventPhotoTake} and this page returns its path as "result".
 */
@Route(path = "/page/camera/store")
public class StoreCameraActivity extends SimpleRenneVelActivity implements SurfaceHolder.Callback {

    public CameraManager2 cameraManager;
    public SurfaceView preview;
    public View shutter;
    /** The preview's surface while it exists. */
    public SurfaceHolder surface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_camera_activity);
        ((TextView) findViewById(R.id.store_camera_desc)).setText(getIntent().getStringExtra("camera_desc"));
        preview = findViewById(R.id.store_camera_preview);
        shutter = findViewById(R.id.store_camera_shutter);
        cameraManager = new CameraManager2(this);
        preview.getHolder().addCallback(this);
        shutter.setOnClickListener(v -> takePicture());
        String sampleTitle = getIntent().getStringExtra("camera_sample_title");
        if (!TextUtils.isEmpty(sampleTitle)) {
            new CameraSampleDialog(this)
                    .setTitle(sampleTitle)
                    .setIcon(getIntent().getStringExtra("camera_sample_icon"))
                    .setContent(getIntent().getStringExtra("camera_sample_content"))
                    .showDialog();
        }
        RxBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!BaseCameraActivity.openOrCancel(this, cameraManager)) {
            return;
        }
        // back from the result page (retake): the surface is still there, so the preview restarts here
        BaseCameraActivity.startPreview(cameraManager, surface);
        shutter.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cameraManager.close();
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        BaseCameraActivity.startPreview(cameraManager, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    private void takePicture() {
        Camera camera = cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        shutter.setEnabled(false);
        // BitmapPhoto's rotation is undone by the task (it turns the picture by its negation)
        camera.takePicture(null, null, (data, cam) -> new ImageSaveLocationTask(this).execute(
                new BitmapPhoto(BitmapFactory.decodeByteArray(data, 0, data.length),
                        (360 - BaseCameraActivity.backCameraOrientation()) % 360)));
    }

    /** The result page's photo was used: it goes back to the page that opened the camera. */
    @Subscribe
    public void onPhotoTake(EventPhotoTake event) {
        setResult(RESULT_OK, new Intent().putExtra("result", event.getFile().getAbsolutePath()));
        finish();
    }
}
