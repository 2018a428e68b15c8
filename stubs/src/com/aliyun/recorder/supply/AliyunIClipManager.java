// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews, takes pictures and records through android.hardware.Camera and
// MediaRecorder; without a camera, opening fails (OnFrameCallBack.openFailed / RecordCallback.onError).
package com.aliyun.recorder.supply;

/** The recorded parts of one take and the take's maximum duration (ms). */
public interface AliyunIClipManager {
    void setMaxDuration(int maxDurationMs);

    int getMaxDuration();

    int getDuration();

    int getPartCount();

    void deleteAllPart();
}
