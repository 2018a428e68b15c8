// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews, takes pictures and records through android.hardware.Camera and
// MediaRecorder; without a camera, opening fails (OnFrameCallBack.openFailed / RecordCallback.onError).
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnAudioCallBack;
import com.qu.preview.callback.OnFrameCallBack;

public interface AliyunIRecorder {
    void setDisplayView(SurfaceView view);

    void setOutputPath(String path);

    void setVideoQuality(VideoQuality quality);

    void setMediaInfo(MediaInfo info);

    void setVideoBitrate(int bitrateKbps);

    void setRecordRotation(int rotation);

    void setRotation(int rotation);

    void setLight(FlashType flashType);

    FlashType switchLight();

    void setRecordCallBack(RecordCallback callback);

    void setOnFrameCallback(OnFrameCallBack callback);

    void setOnAudioCallback(OnAudioCallBack callback);

    void setCamera(CameraType cameraType);

    int switchCamera();

    void setFocusMode(int mode);

    void setFocus(float xRatio, float yRatio);

    void setZoom(float rate);

    AliyunIClipManager getClipManager();

    void takePicture(boolean needBitmap);

    void startPreview();

    void stopPreview();

    void startRecording();

    void stopRecording();

    void finishRecording();

    void destroy();
}
