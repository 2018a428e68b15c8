/*
 * Immutable value that hands a message's id, text content and validity to the app; each field is
 * set once in the constructor and then only read.
 */
package com.brisatix.pushservice.pushsdk.model;

/**
 * A message handed to the app: id, text content and validity.
 */
public class StringMessage {

    private final String messageId;
    private final String content;
    private final long expiry;

    public StringMessage(String messageId, String content, long expiry) {
        this.messageId = messageId;
        this.content = content;
        this.expiry = expiry;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    public long getExpiry() {
        return expiry;
    }
}
