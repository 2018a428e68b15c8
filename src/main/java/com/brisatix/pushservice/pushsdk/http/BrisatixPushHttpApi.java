package com.brisatix.pushservice.pushsdk.http;

import android.content.Context;

import com.brisatix.pushservice.pushsdk.http.core.BrisatixHttpClient;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The push server's API: registering the device for a push client id, and binding a channel's
 * own client id (Getui, Xiaomi, MQTT) to it. Calls run when subscribed.
 */
public class BrisatixPushHttpApi {

    public static final String PATH_REGISTER = "api/v1/client/register";
    public static final String PATH_BIND = "api/v1/client/bind";

    private static volatile BrisatixPushHttpApi instance;

    private final Gson gson = new Gson();
    private final Context context;

    private BrisatixPushHttpApi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BrisatixPushHttpApi getInstance(Context context) {
        if (instance == null) {
            synchronized (BrisatixPushHttpApi.class) {
                if (instance == null) {
                    instance = new BrisatixPushHttpApi(context);
                }
            }
        }
        return instance;
    }

    /** Registers the device; the answer holds the push client id and the server time. */
    public Observable<ClientIdResponse> registerClientId(String deviceId, String platform,
                                                         String osVersion, String sdkVersion) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("device_id", deviceId);
        body.put("platform", platform);
        body.put("os_version", osVersion);
        body.put("sdk_version", sdkVersion);
        body.put("package_name", context.getPackageName());
        return post(PATH_REGISTER, body);
    }

    /** Binds the channel's client id to the push client id. */
    public Observable<ClientIdResponse> bindChannel(String clientId, String channel, String channelClientId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("client_id", clientId);
        body.put("channel", channel);
        body.put("channel_client_id", channelClientId);
        return post(PATH_BIND, body);
    }

    private Observable<ClientIdResponse> post(final String path, final Map<String, Object> body) {
        return Observable.fromCallable(() -> {
            String text = BrisatixHttpClient.getInstance().postJson(path, gson.toJson(body));
            ClientIdResponse response = gson.fromJson(text, ClientIdResponse.class);
            if (response == null) {
                throw new IllegalStateException("empty answer from push server");
            }
            return response;
        });
    }
}
