// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews, takes pictures and records through android.hardware.Camera and
// MediaRecorder; without a camera, opening fails (OnFrameCallBack.openFailed / RecordCallback.onError).
package com.aliyun.svideo.sdk.external.struct.recorder;

import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

public class MediaInfo {
    private int videoWidth;
    private int videoHeight;
    private VideoCodecs videoCodec = VideoCodecs.H264_HARDWARE;
    private int crf;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(VideoCodecs videoCodec) {
        this.videoCodec = videoCodec;
    }

    public int getCrf() {
        return crf;
    }

    public void setCrf(int crf) {
        this.crf = crf;
    }
}
