/*
 * Shared access point for WalletService; getInstance creates one instance on first use and builds
 * the service from RetrofitClient. getMerchantWithdrawSplitConfig forwards its useCache flag and
 * returns the call after the inherited apply.
 */
package app.service.api;

import com.brisatix.rennevel.data.model.finance.withdraw.WithdrawSplitConfig;
import com.brisatix.rennevel.service.service.WalletService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class WalletApi extends RetryTransformer {
    public static WalletApi instance;
    public WalletService service;

    public WalletApi() {
        service = RetrofitClient.getInstance().create(WalletService.class);
    }

    public static WalletApi getInstance() {
        if (instance == null) {
            instance = new WalletApi();
        }
        return instance;
    }

    /**
     * WithdrawSplitConfigPresenter supplies this flag from its Request.enabled field.
     */
    public Observable<WithdrawSplitConfig> getMerchantWithdrawSplitConfig(boolean useCache) {
        return apply(service.getMerchantWithdrawSplitConfig(useCache));
    }
}
