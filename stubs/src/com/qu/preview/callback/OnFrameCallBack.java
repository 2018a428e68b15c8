// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews, takes pictures and records through android.hardware.Camera and
// MediaRecorder; without a camera, opening fails (OnFrameCallBack.openFailed / RecordCallback.onError).
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

public interface OnFrameCallBack {
    void onFrameBack(byte[] bytes, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size defaultSize);

    void openFailed();
}
