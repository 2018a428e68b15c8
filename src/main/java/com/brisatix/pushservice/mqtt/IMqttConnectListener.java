package com.brisatix.pushservice.mqtt;

/**
 * Hears the state of the MQTT push connection, with a message for the log.
 */
public interface IMqttConnectListener {

    /** A connection attempt started. */
    void onConnect(String message);

    /** A connection attempt failed. */
    void onFailure(String message);

    /** The connection is up. */
    void onSuccess(String message);
}
