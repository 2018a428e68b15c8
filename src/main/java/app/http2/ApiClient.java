/*
 * Holds one process-wide Retrofit client for the API. It is built lazily on the first buildClient
 * call with the signing interceptor, the FastJson converters and the RxJava2 call adapter, and
 * services are created from it.
 */
package app.http2;

import android.content.Context;

import app.device.DeviceInfo2;
import app.device.ui.AppUtils;
import app.core.net.RetrofitClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.http.json.JsonConverterFactory;
import app.http.sign.SignatureInterceptor;

public class ApiClient {
    public RetrofitClient client;
    public static volatile ApiClient instance = null;

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when threads
     * race.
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

    public <S> S createService(Class<S> service) {
        // buildClient must have run first, as ApiConfig.init does; until then client is null.
        return client.create(service);
    }

    public RetrofitClient buildClient(Context context) {
        // Only the first call builds the client. Later calls return it unchanged even with another
        // context, so the common parameters stay as read at that moment. For example, device_model
        // is 2 when isMt6580Device is true and 1 otherwise.
        if (null == client) {
            client = new RetrofitClient.Builder()
                    .baseUrl(valnoro.config.ApiConfig.VIDEO_API_BASE_URL)
                    .addInterceptor(
                            new SignatureInterceptor.Builder()
                                    .addHeader("client_version", AppUtils.getVersionName(context.getApplicationContext()))
                                    .addHeader("deviceId", DeviceInfo2.getAppDeviceId())
                                    .addHeader("device_model", DeviceInfo2.isMt6580Device() ? "2" : "1")
                                    .addHeader("os_type", "0")
                                    .build()
                    )
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build(context.getApplicationContext());

        }

        return client;
    }
}
