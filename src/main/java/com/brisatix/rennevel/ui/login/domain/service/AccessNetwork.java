/*
 * Retrofit interface with two GET calls: one fetches a string response from the feedback URL path,
 * and the other fetches the merchant registration gate rule.
 */
package com.brisatix.rennevel.ui.login.domain.service;

import com.brisatix.rennevel.data.model.base.StringResponse;
import com.brisatix.rennevel.ui.login.domain.model.MerchantRegisterGray;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface AccessNetwork {
    @GET("feedback/generateUrl")
    Observable<StringResponse> generateUrl();

    @GET("gated/getAccessNetworkRule")
    Observable<MerchantRegisterGray> getMerRegisterGray();
}
