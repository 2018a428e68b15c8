package com.brisatix.pushservice.pushsdk.model;

/**
 * A message as sent by the push server on every channel: its id (a snowflake id), how long it
 * stays valid (ms), the payload for the app and an optional local action payload.
 */
public class BrisatixPushSDKMsg {
    public String id;
    public long expiry;
    public String payload;
    public String action;
}
