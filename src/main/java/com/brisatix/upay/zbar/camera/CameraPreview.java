/*
 * A SurfaceView that displays a camera preview for a Camera supplied by the caller. It hooks into
 * its own surface's lifecycle: surfaceCreated attaches the camera to the surface, and each
 * surfaceChanged restarts the preview with the stored frame and autofocus callbacks. The caller
 * keeps ownership of the camera and must stop and release it.
 */
package com.brisatix.upay.zbar.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import app.util.AppUtil;

/**
 * 处理 surfaceView 回调
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder holder;
    public Camera camera;
    public Camera.PreviewCallback previewCallback;
    public Camera.AutoFocusCallback autoFocusCallback;
    public Context context;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.context = context;
        this.camera = camera;
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // Push buffers are the surface type that legacy camera preview output expects.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w,
                               int h) {
        // Checks the field's holder rather than the parameter. When no surface exists yet, there
        // is nothing to draw on.
        if (this.holder.getSurface() == null) {
            return;
        }

        try {
            // The preview must stop before the display, callback or orientation change, so it
            // restarts with the new settings.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
            // this is not an error
        }

        try {
            if (!AppUtil.isTablet(context)) {
                // Phones rotate the preview by 90 degrees, and tablets keep the sensor's default
                // orientation.
                camera.setDisplayOrientation(90);
            }
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Autofocus is triggered once per restart, and the callback receives the result.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            String msg = "Error starting camera preview: " + e.getMessage();
            // Any failure in the restart is only logged, so the view stays without a running
            // preview and reports no error to the caller.
            Log.e("CameraPreview", msg, e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // An IOException is logged and not rethrown; surfaceChanged later sets the display
            // again anyway.
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            String msg = "Error setting camera preview: " + e.getMessage();
            Log.e("CameraPreview", msg, e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Empty. Take care of releasing the Camera preview in your activity.
    }
}
