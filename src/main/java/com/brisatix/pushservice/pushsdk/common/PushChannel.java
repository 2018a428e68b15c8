package com.brisatix.pushservice.pushsdk.common;

/**
 * The channels push messages arrive through; the constant's name is what the channel services
 * put under "channelKey".
 */
public enum PushChannel {
    MQTT,
    GETUI,
    XIAOMI
}
