package com.brisatix.rennevel.widget.webview.plugins.horn;

import com.brisatix.rennevel.widget.webview.response.H5WifiInfoResponse;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit calls of ApConnectRepository (answers use the server's {"code", "msg", "data"} envelope).
 */
public interface ApConnectIntService {

    @FormUrlEncoded
    @POST("V2/ApConnectInt/toConnect")
    Observable<H5WifiInfoResponse> toConnect(@Field("ssid") String ssid, @Field("password") String password);
}
