package com.brisatix.pushservice.pushsdk.service;

import com.brisatix.pushservice.mqtt.BrisatixBaseMqttService;

/**
 * The push SDK's MQTT service: keeps the connection to the push broker and hands each message
 * (JSON text, see {@code ProtobufTransformer}) to the bound app.
 */
public class BrisatixMqttService extends BrisatixBaseMqttService<String> {
}
