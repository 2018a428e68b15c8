package app.net.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The plain OkHttp client for requests to hosts outside the app's own domains (no signing,
 * no session headers).
 */
public class OkHttpProvider {

    private static final OkHttpProvider INSTANCE = new OkHttpProvider();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build();

    public static OkHttpProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
