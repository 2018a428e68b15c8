package com.brisatix.pushservice.pushsdk.model;

/**
 * A received message as stored on the device until the app has read it.
 */
public class MessageModel {
    public String id;
    public String content;
    public boolean offline;
    public long expiry;
    public long receivedTime;
    public boolean read;

    public MessageModel() {
    }

    public MessageModel(String id, String content, boolean offline, long expiry, long receivedTime) {
        this.id = id;
        this.content = content;
        this.offline = offline;
        this.expiry = expiry;
        this.receivedTime = receivedTime;
    }
}
