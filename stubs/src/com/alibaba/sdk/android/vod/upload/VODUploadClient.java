// Stand-in for the Aliyun VOD upload SDK (com.aliyun.video.android:upload, not served). It uploads each queued
// file with an HTTP PUT to the address the upload address gives (base64 JSON {Endpoint, Bucket, FileName}, OSS
// virtual-host style), reporting start, progress, success or failure to the callback on the main thread.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

public interface VODUploadClient {
    void init(VODUploadCallback callback);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    void stop();

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);
}
