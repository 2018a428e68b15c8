/*
 * A single shared client sends signed JSON POSTs to the push server. The setters store the app id,
 * app key and base URL, and postJson reads them on each call, so values set before a call apply to
 * that request. postJson builds the request, adds the signature headers when credentials are
 * present, and runs it synchronously. It returns the body text, or throws IOException when the
 * server does not answer with success.
 */
package com.brisatix.pushservice.pushsdk.http.core;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP access to the push server. Requests are signed with the app's push credentials (from the
 * manifest's WOSAIPUSH_APPID / WOSAIPUSH_APPKEY): headers X-App-Id, X-Timestamp and X-Sign, the
 * hex HMAC-SHA256 of timestamp + body keyed with the app key.
 */
public class BrisatixHttpClient {

    public static final String DEFAULT_BASE_URL = "https://push.service.example/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final BrisatixHttpClient INSTANCE = new BrisatixHttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Volatile so values set on one thread are seen by the threads making requests; while appId or
     * appKey is null, postJson leaves out its header.
     */
    private volatile String appId;
    private volatile String appKey;
    private volatile String baseUrl = DEFAULT_BASE_URL;

    public static BrisatixHttpClient getInstance() {
        return INSTANCE;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    /** The push server, ending with "/". */
    public void setBaseUrl(String baseUrl) {
        if (baseUrl != null && !baseUrl.isEmpty()) {
            this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        }
    }

    /** POSTs the JSON body to path (relative to the base URL) and returns the response text. */
    public String postJson(String path, String json) throws IOException {
        // The same timestamp string goes into the header and into the signed text, so the server
        // can rebuild the signed text from the request.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Request.Builder builder = new Request.Builder()
                .url(baseUrl + path)
                .post(RequestBody.create(JSON, json))
                .header("X-Timestamp", timestamp);
        if (appId != null) {
            builder.header("X-App-Id", appId);
        }
        if (appKey != null) {
            // The signed text is the timestamp followed by the exact body sent, e.g. timestamp
            // "1700" and body "{}" sign "1700{}".
            builder.header("X-Sign", sign(timestamp + json, appKey));
        }
        // execute() blocks the calling thread; try-with-resources closes the response on every
        // path.
        try (Response response = client.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("push server answered HTTP " + response.code());
            }
            return body.string();
        }
    }

    static String sign(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two lowercase hex digits, so the 32-byte SHA-256 digest becomes
                // 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Failures are rethrown unchecked, so they do not appear as the IOException that
            // postJson declares.
            throw new IllegalStateException("cannot sign request", e);
        }
    }
}
