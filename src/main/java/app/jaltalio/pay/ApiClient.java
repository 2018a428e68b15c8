/*
 * Holds one lazily built OkHttp client and Retrofit instance aimed at EnvConfig.upayHost, plus
 * static helpers for JSON request bodies, Base64 text and Authorization headers. Each request
 * passes through a body-level logger, then through an interceptor that rewrites it with
 * HttpDnsResolver and forces a JSON Content-Type. Responses are adapted to RxJava 2 types and
 * parsed with Gson.
 */
package app.jaltalio.pay;

import com.brisatix.http.interceptor.HttpLoggerInterceptor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.http3.HttpDnsResolver;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.config2.EnvConfig;
import android.util.Base64;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public class ApiClient {

    /**
     * 超时策略
     */
    public static final int TIMEOUT_CONNECT_SECONDS = 20;

    public static final int TIMEOUT_WRITE_SECONDS = 30;

    /**
     * Reads may wait 120 seconds, far longer than the 20 second connect and 30 second write
     * limits.
     */
    public static final int TIMEOUT_READ_SECONDS = 120;

    public static ApiClient instance;

    public final OkHttpClient okHttpClient;

    public final Retrofit retrofit;

    public ApiClient() {
        this.okHttpClient = new OkHttpClient().newBuilder()
            .addInterceptor(new HttpLoggerInterceptor().setLevel(HttpLoggerInterceptor.Level.BODY))
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    // The header is set after DNS resolution, and header() replaces any existing
                    // Content-Type instead of adding a second one.
                    return chain.proceed(HttpDnsResolver.getInstance().resolve(chain.request())
                        .newBuilder()
                        .header("Content-Type", "application/json")
                        .build());
                }
            })
            .connectTimeout(TIMEOUT_CONNECT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_READ_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_WRITE_SECONDS, TimeUnit.SECONDS)
            .build();
        this.retrofit = new Retrofit.Builder().baseUrl(EnvConfig.upayHost)
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }

    /**
     * 调用 Retrofit 接口会使用到 RequestBody, 这里提供一个快捷的方式
     */
    public static RequestBody jsonRequestBody(String json) {
        // Matches the forced header: the body's own media type also declares JSON, with UTF-8.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public static String encodeBase64(String str) {
        byte[] result = str.getBytes(StandardCharsets.UTF_8);
        // NO_WRAP keeps the output on one line; for example "ab" becomes bytes 0x61 0x62 and
        // encodes to "YWI=".
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    /**
     * 构造 Authorization 请求头
     */
    public static Map<String, String> authorizationHeaders(String terminalSn,
        String sign) {
        Map<String, String> header = new HashMap<>();
        // Terminal serial and sign are joined by one space, so "T1" and "S1" give "T1 S1"; a new
        // map is built on each call.
        header.put("Authorization", terminalSn + " " + sign);
        return header;
    }

    public static ApiClient getInstance() {
        // The null check is repeated inside the lock so two threads that both saw null build only
        // one ApiClient.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
