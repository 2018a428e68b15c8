// Stand-in for the Aliyun VOD upload SDK (com.aliyun.video.android:upload, not served). It uploads each queued
// file with an HTTP PUT to the address the upload address gives (base64 JSON {Endpoint, Bucket, FileName}, OSS
// virtual-host style), reporting start, progress, success or failure to the callback on the main thread.
package com.alibaba.sdk.android.vod.upload.model;

/** One queued file: its path, VOD info, status, and the auth/address it is uploaded with. */
public class UploadFileInfo {
    private String filePath;
    private VodInfo vodInfo;
    private String status = "INIT";
    String uploadAuth;
    String uploadAddress;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }
}
