package com.brisatix.valnoro.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/** Robolectric's camera with one back lens whose shutter delivers a supplied JPEG picture. */
@Implements(Camera.class)
public class SuppliedPictureCamera extends ShadowCamera {

    private static byte[] jpeg = new byte[0];

    /** A back camera is fitted and each picture taken is a width x height JPEG. */
    public static void supply(int width, int height) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(120, 160, 200));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        jpeg = out.toByteArray();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpegCallback != null) {
            jpegCallback.onPictureTaken(jpeg, null);
        }
    }
}
