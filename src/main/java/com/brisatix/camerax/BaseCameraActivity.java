package com.brisatix.camerax;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import app.camera.CameraManager2;
import app.camera.filter.FilterCallback;
import app.camera.filter.FilterChain;
import app.camera.filter.ImageData;
import app.camera.util.BitmapUtils;
import app.camera2.CameraLauncher;
import app.device.ui.AppUtils;
import app.display.ToastManager;

/**
 * The camera page CameraLauncher opens: a preview of the back camera and a shutter. The picture
 * taken runs through the shared FilterChain (every filter's prepare, then every filter's execute),
 * is saved at the ImageData's path and handed back as PhotoPath, with the filters' extras as
 * PhotoExtra.
 */
public class BaseCameraActivity extends Activity implements SurfaceHolder.Callback {

    public CameraManager2 cameraManager;
    public SurfaceView preview;
    public Button shutter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        preview = new SurfaceView(this);
        root.addView(preview);
        shutter = new Button(this);
        shutter.setText("拍照");
        root.addView(shutter, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        cameraManager = new CameraManager2(this);
        preview.getHolder().addCallback(this);
        shutter.setOnClickListener(v -> takePicture());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openOrCancel(this, cameraManager) && preview.getHolder().getSurface() != null
                && preview.getHolder().getSurface().isValid()) {
            startPreview(cameraManager, preview.getHolder());
        }
    }

    /** Opens the back camera for page; a camera that can't be opened closes the page as cancelled. */
    public static boolean openOrCancel(Activity page, CameraManager2 cameraManager) {
        try {
            cameraManager.open();
            return true;
        } catch (IOException | RuntimeException e) {
            ToastManager.getInstance().showLong("无法打开相机");
            page.setResult(RESULT_CANCELED);
            page.finish();
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraManager.close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(cameraManager, holder);
    }

    /** Shows the open camera's preview on holder (nothing while the camera or the surface is missing). */
    public static void startPreview(CameraManager2 cameraManager, SurfaceHolder holder) {
        Camera camera = cameraManager.getCamera();
        if (camera != null && holder != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void takePicture() {
        Camera camera = cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        shutter.setEnabled(false);
        camera.takePicture(null, null, (data, cam) -> {
            ImageData image = new ImageData()
                    .setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length))
                    .setDirectory(AppUtils.getPicturesDirectory(this).getAbsolutePath())
                    .setFileName(System.currentTimeMillis() + ".jpg")
                    // the turn that brings the sensor's picture upright is undone by UprightFilter
                    .setRotation((360 - backCameraOrientation()) % 360);
            runFilters(image, 0, false);
        });
    }

    /** The sensor orientation of the back camera, the one CameraManager2 opens. */
    public static int backCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return info.orientation;
            }
        }
        return 0;
    }

    /** Runs filter index's phase; after the last prepare the execute phase starts, after it the photo is saved. */
    private void runFilters(ImageData image, int index, boolean executing) {
        FilterChain chain = FilterChain.getInstance();
        if (index >= chain.getFilterCount()) {
            if (executing) {
                runOnUiThread(() -> finishWithPhoto(image));
            } else {
                runFilters(image, 0, true);
            }
            return;
        }
        FilterCallback next = data -> runFilters(data, index + 1, executing);
        if (executing) {
            chain.getFilter(index).execute(image, next);
        } else {
            chain.getFilter(index).prepare(image, next);
        }
    }

    private void finishWithPhoto(ImageData image) {
        File file = BitmapUtils.saveToFile(image.getBitmap(), image.getPath());
        Intent data = new Intent();
        data.putExtra(CameraLauncher.EXTRA_PHOTO_PATH, file.getAbsolutePath());
        data.putExtra(CameraLauncher.EXTRA_PHOTO, image.getExtras());
        setResult(RESULT_OK, data);
        finish();
    }
}
