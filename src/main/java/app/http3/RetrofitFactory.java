/*
 * Separate singleton for a simpler Retrofit setup. init stores the base url and builds an
 * OkHttpClient with a 40-second read timeout, a 20-second connect timeout and an app header
 * interceptor. build then creates a new Retrofit over that client on every call. init must come
 * first, since build needs both the client and the base url.
 */
package app.http3;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import app.net.converter.JsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.net.interceptors.AppHeaderWrapInterceptor;
import okhttp3.OkHttpClient;

public class RetrofitFactory {

    final String TAG = RetrofitFactory.class.getName();

    OkHttpClient okHttpClient;
    OkHttpClient.Builder clientBuilder;
    String baseUrl;
    final int timeout =20;

    static class Holder{

        /**
         * Created when Holder is first used, which the class loader does once and under its own
         * lock, so getInstance needs no synchronization.
         */
        public static final RetrofitFactory INSTANCE = new RetrofitFactory();

        static RetrofitFactory getInstance() {
            return INSTANCE;
        }
    }

    public static RetrofitFactory getInstance(){
        return Holder.getInstance();
    }


    RetrofitFactory() {


    }


    public Retrofit build(){
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public  void init(Context  context, String baseUrl){
        this.baseUrl =baseUrl;
        clientBuilder = new OkHttpClient.Builder();
         //connect time out
        clientBuilder.readTimeout(timeout*2L, TimeUnit.SECONDS);
         //read time out
        clientBuilder.connectTimeout(timeout*1L, TimeUnit.SECONDS);
        // Each init call replaces the builder and the client, so interceptors do not accumulate
        // across calls.
        clientBuilder.addInterceptor(new AppHeaderWrapInterceptor(context));
        okHttpClient = clientBuilder.build();
    }


}
