// Stand-in for the Aliyun VOD upload SDK (com.aliyun.video.android:upload, not served). It uploads each queued
// file with an HTTP PUT to the address the upload address gives (base64 JSON {Endpoint, Bucket, FileName}, OSS
// virtual-host style), reporting start, progress, success or failure to the callback on the main thread.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/** Upload events; all optional. */
public abstract class VODUploadCallback {
    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadTokenExpired() {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }
}
