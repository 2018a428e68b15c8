package com.brisatix.rennevel.ui.jaltalio.domain;

import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * The pay gateway's calls made through app.jaltalio.pay.ApiClient (base EnvConfig.upayHost). Its
 * answers are the gateway's own {"result_code", "biz_response"} form, not the app envelope.
 */
public interface UpayService {

    /** Pre-creates an order: the Authorization header is "terminal_sn sign", the body the trade's JSON. */
    @POST("upay/v2/precreate")
    Observable<PrePayOrder> createPayOrder(@HeaderMap Map<String, String> headers, @Body RequestBody body);
}
