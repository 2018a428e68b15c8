/*
 * Builds one shared OkHttp client and a Retrofit instance on top of it, reached through
 * getInstance. The constructor reads the static baseUrl, useCertificatePinning and
 * certificateAssets once, so setDomain, setCertificatePinning and setCertificateAssets must run
 * before the first getInstance call for their values to reach the client. Each request passes
 * first through SignInterceptor, which adds device headers and a query parameter, and then through
 * a body-level logging interceptor. Header maps are stored per URL in HttpLogger, where
 * HttpReporter later reads them to work out latency.
 */
package app.net.http;

import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.brisatix.http.interceptor.HttpLoggerInterceptor;
import com.brisatix.util.app.BaseApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import app.device.DeviceInfo2;
import app.device.ui.AppUtils;
import app.http3.HttpLogger;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.http.json.JsonConverterFactory;
import app.net.ssl.SslUtils;
import app.net.sign.SignInterceptor.RequestLogger;
import app.net.sign.SignInterceptor;
import app.session.storage.PreferenceStore;

import retrofit2.Retrofit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @desc 使用Hills搭建的网络层,OkHttp3 + Retrofit2
 */
public class ApiClient {


    /**
     * Read by the constructor for the pinning host and by buildRetrofit; setDomain changes it, but
     * an existing Retrofit keeps its old base URL until buildRetrofit runs again.
     */
    public static String baseUrl;

    public static final String DOMAIN_KEY = "hillsDomain";

    public Retrofit retrofit;

    public OkHttpClient okHttpClient;

    public static final int WRITE_TIMEOUT_SECONDS = 30;

    public static final int READ_TIMEOUT_SECONDS = 120;

    public static final int CONNECT_TIMEOUT_SECONDS = 20;

    public volatile static ApiClient instance;

    /**
     * Holds up to 10 * 1024 * 1024 = 10485760 bytes on disk, in the http folder that
     * HttpResponseCache.cacheDir resolves.
     */
    public final HttpResponseCache responseCache = new HttpResponseCache(BaseApplication.getInstance(), 10 * 1024 * 1024);

    /**
     * 是否启用证书锁定
     */
    public static boolean useCertificatePinning = true;

    public static List<String> certificateAssets = Arrays.asList("certs/acmepay.example.cer");

    public ApiClient(){
        // CPU核数大于4时提高并发请求数
        Dispatcher dispatcher = new Dispatcher();
        // Caps concurrent calls at 10 on devices with more than four cores running API 21 or
        // later, and at 5 otherwise; for example, four cores on any API level gives 5.
        dispatcher.setMaxRequests(DeviceInfo2.getCpuCount() > 4 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 10 : 5);

        // Interceptors run in the order added, so the logging interceptor sees each request after
        // SignInterceptor has added its headers and query parameter.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()

                .addInterceptor(new SignInterceptor.Builder()
                        .addHeader("client_version", AppUtils.getVersionName(BaseApplication.getInstance()))
                        .addHeader("deviceId", DeviceInfo2.getAppDeviceId())
                        .addHeader("device_model", DeviceInfo2.isMt6580Device() ? "2" : "1")
                        .addHeader("os_type", "0")
                        .addQuery("Acmepay-Hills-Client", "acmepay-app-native")
                        .logger(new RequestLogger() {
                            @Override
                            public void log(String url,Map<String, String> headers) {
                                // Keyed by the full URL; HttpReporter.reportResponse looks up the
                                // timestamp entry of this map to compute latency.
                                HttpLogger.getResponseHeaders().put(url, headers);
                            }
                        })
                        .build())

                .addInterceptor(new HttpLoggerInterceptor().setLevel(HttpLoggerInterceptor.Level.BODY))

                .retryOnConnectionFailure(true)

                .dispatcher(dispatcher)

                //超时
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)

                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)

                .writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)

                .eventListener(new EventListener(){
                    @Override
                    public void requestHeadersEnd(Call call, Request request) {
                        super.requestHeadersEnd(call, request);
                        // Stores the sent header block as text under the URL, so a later request
                        // to the same URL replaces the earlier entry.
                        HttpLogger.getRequestHeaders().put(call.request().url().toString(), request.headers().toString());
                    }

                    @Override
                    public void responseHeadersEnd(Call call, Response response) {
                        super.responseHeadersEnd(call, response);
                    }
                });

        //创建SSL连接工厂和信任管理器
        Pair<SSLSocketFactory, X509TrustManager> sslConfig = null;

        // 使用证书锁定
        if (useCertificatePinning) {
            // Builds a socket factory and trust manager from the listed asset certificates.
            // baseUrl must already be set, because its host is parsed for the hostname verifier.
            sslConfig = SslUtils.createSslFactoryFromAssets(BaseApplication.getInstance(), certificateAssets);
            //自定义验证器
            HostnameVerifier pinHostnameVerifier = SslUtils.createHostnameVerifier(Uri.parse(baseUrl).getHost());
            clientBuilder.hostnameVerifier(pinHostnameVerifier);
        }else{
            // 不启用证书锁定, 使用系统默认的证书和主机名校验
            sslConfig = null;
        }

        // 设置SSL连接工厂和信任管理器
        if (sslConfig != null) {
            // When pinning is off no factory is set here, so OkHttp keeps the platform defaults.
            clientBuilder.sslSocketFactory(sslConfig.first, sslConfig.second);
        }

        okHttpClient=clientBuilder.build();

        // Must follow the client build, because the Retrofit instance takes okHttpClient as its
        // client.
        buildRetrofit();
    }

    public static String getDomain() {
        // Returns only the stored domain; it does not update baseUrl.
        return PreferenceStore.getDefault().getString(DOMAIN_KEY);
    }

    /**
     * Double-checked locking: instance is volatile, so a second thread never sees a partly built
     * client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;

    }

    /**
     * 设置证书文件列表
     */
    public static void setCertificateAssets(List<String> certFiles) {
        certificateAssets = certFiles;
    }

    public static boolean setDomain(String domain) {
        baseUrl = domain;
        // Sets baseUrl at once and returns whether the preference commit succeeded. The running
        // client and Retrofit are not rebuilt.
        return PreferenceStore.getDefault().commitObject(DOMAIN_KEY, domain);
    }

    /**
     * 设置是否启用证书锁定
     */
    public static void setCertificatePinning(boolean enabled) {
        // Only affects clients built after this call.
        useCertificatePinning = enabled;
    }

    public <S> S createService(Class<S> service) {
        return retrofit.create(service);
    }

    public HttpResponseCache getResponseCache() {
        return responseCache;
    }

    public OkHttpClient getClient() {
        return okHttpClient;
    }

    /**
     * Rebuilds Retrofit on the current baseUrl with the existing client, while services created
     * earlier keep the old instance. Retrofit rejects a null baseUrl, so a domain must have been
     * set.
     */
    public void buildRetrofit(){
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JsonConverterFactory.create())
                .build();
    }
}
