package app.http3;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import app.net.converter.JsonConverterFactory;
import app.net.core.RxCallAdapterFactory;
import app.net.interceptors.AppHeaderWrapInterceptor;
import y.OkHttpClient;

public class RetrofitFactory {

    final String TAG = RetrofitFactory.class.getName();

    OkHttpClient okHttpClient;
    OkHttpClient.Builder clientBuilder;
    String baseUrl;
    final int timeout =20;

    static class Holder{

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


    public Retrofit build2(){
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    public  void init(Context  context, String baseUrl){
        this.baseUrl =baseUrl;
        clientBuilder = new OkHttpClient.Builder();
         //connect time out
        clientBuilder.C(timeout*2L, TimeUnit.SECONDS);
         //read time out
        clientBuilder.i(timeout*1L, TimeUnit.SECONDS);
        clientBuilder.a(new AppHeaderWrapInterceptor(context));
        okHttpClient = clientBuilder.d();
    }


}
