package com.elvotix.yhb.cameralib.listener;

import android.graphics.Bitmap;

/** Gets what the camera view took: a photo, or a video saved under its save path. */
public interface JCameraListener {
    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);
}
