// Stand-in for the Aliyun short-video recorder SDK (com.aliyun.recorder / com.aliyun.svideo / com.qu.preview, not
// served; native). The recorder previews, takes pictures and records through android.hardware.Camera and
// MediaRecorder; without a camera, opening fails (OnFrameCallBack.openFailed / RecordCallback.onError).
package com.qu.preview.callback;

public interface OnAudioCallBack {
    void onAudioDataBack(byte[] data, int size);
}
