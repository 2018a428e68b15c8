/*
 * Builds a Retrofit instance on top of an OkHttpClient that it makes itself. Builder collects the
 * base URL and three ordered lists: interceptors, converter factories and call adapter factories.
 * build(Context) first makes the OkHttpClient with fixed timeouts and connection retry, adding the
 * interceptors in list order. It then builds Retrofit on that client with the factories in list
 * order, and keeps both objects as final fields. Services made by create therefore send their
 * calls through getOkHttpClient's interceptors and timeouts.
 */
package app.core.net;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A Retrofit instance with its own OkHttpClient, put together by Builder: base URL, interceptors
 * (in the order added), converter and call adapter factories. create gives the service proxy.
 */
public class RetrofitClient {

    /**
     * All three values are seconds: build passes each one with TimeUnit.SECONDS.
     */
    public static final int CONNECT_TIMEOUT = 20;
    public static final int READ_TIMEOUT = 30;
    public static final int WRITE_TIMEOUT = 120;

    /**
     * Both fields are set once in the constructor and never replaced, so every proxy from create
     * shares this one client.
     */
    public final Retrofit retrofit;
    public final OkHttpClient okHttpClient;

    public RetrofitClient(Retrofit retrofit, OkHttpClient okHttpClient) {
        this.retrofit = retrofit;
        this.okHttpClient = okHttpClient;
    }

    public <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static class Builder {
        public String baseUrl;
        public final List<Interceptor> interceptors = new ArrayList<>();
        public final List<Converter.Factory> converterFactories = new ArrayList<>();
        public final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        /** The context is the application's; the client keeps no reference to it. */
        public RetrofitClient build(Context context) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true);
            // These are added as application interceptors in list order, and OkHttp runs them in
            // that order. The first one added sees the request first and the response last.
            for (Interceptor interceptor : interceptors) {
                httpBuilder.addInterceptor(interceptor);
            }
            OkHttpClient client = httpBuilder.build();
            // Retrofit.Builder rejects a null base URL, so baseUrl must be called before build.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl).client(client);
            // Retrofit asks converter and call adapter factories in the order they were added. The
            // first one that handles a type is used.
            for (Converter.Factory factory : converterFactories) {
                retrofitBuilder.addConverterFactory(factory);
            }
            for (CallAdapter.Factory factory : callAdapterFactories) {
                retrofitBuilder.addCallAdapterFactory(factory);
            }
            // The lists are not cleared, so calling build again reuses the same interceptors and
            // factories but makes a new OkHttpClient.
            return new RetrofitClient(retrofitBuilder.build(), client);
        }
    }
}
