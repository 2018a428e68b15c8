package com.brisatix.pushservice.pushsdk.model;

import com.brisatix.pushservice.pushsdk.common.PushChannel;

/**
 * A channel's own client id waiting to be bound to the app's push client id.
 */
public class ClientIdBindRequest {

    private final String clientId;
    private final PushChannel channel;

    public ClientIdBindRequest(String clientId, PushChannel channel) {
        this.clientId = clientId;
        this.channel = channel;
    }

    public String getClientId() {
        return clientId;
    }

    public PushChannel getChannel() {
        return channel;
    }
}
