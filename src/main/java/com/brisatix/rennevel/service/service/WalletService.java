/*
 * One form POST that fetches the merchant withdraw split config.
 */
package com.brisatix.rennevel.service.service;

import com.brisatix.rennevel.data.model.finance.withdraw.WithdrawSplitConfig;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface WalletService {
    /**
     * The primitive ignore flag is always sent as true or false.
     */
    @FormUrlEncoded
    @POST("V2/Wallet/getMerchantWithdrawSplitConfig")
    Observable<WithdrawSplitConfig> getMerchantWithdrawSplitConfig(
            @Field("ignore") boolean ignore
    );
}
