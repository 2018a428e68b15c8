package com.brisatix.pushservice.pushsdk.utils;

import java.nio.charset.StandardCharsets;

import app.mqtt.util.ByteTransformer;

/**
 * Turns an MQTT push payload into the message text the push SDK parses
 * ({@code PushUtils.parseMessage}): a JSON object with id, expiry, payload and action, UTF-8
 * encoded.
 */
public class ProtobufTransformer implements ByteTransformer<String> {

    @Override
    public String transform(byte[] bytes) {
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }
}
