package com.brisatix.pushservice.pushsdk.api;

import com.brisatix.pushservice.pushsdk.common.PushChannel;

/**
 * Start-up events of the push SDK: the push service is bound, and a channel got its client id.
 */
public interface PushInitCallback {

    void onServiceReady(BrisatixPushContextual contextual);

    void onChannelReady(BrisatixPushContextual contextual, PushChannel channel, String clientId);
}
