// Stand-in for the Aliyun VOD upload SDK (com.aliyun.video.android:upload, not served). It uploads each queued
// file with an HTTP PUT to the address the upload address gives (base64 JSON {Endpoint, Bucket, FileName}, OSS
// virtual-host style), reporting start, progress, success or failure to the callback on the main thread.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;
    private String coverUrl;
    private String fileName;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
