/*
 * Fetches sign-trade parameters from PayService and returns them as an Observable after the
 * inherited apply step.
 */
package app.remote.api;

import com.brisatix.rennevel.http.service.PayService;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import app.http3.RetryTransformer;
import app.net.http.ApiClient;
import io.reactivex.Observable;

/**
 * 支付仓库，使用<see>ApiClient</see>
 * 了解更多：<see>com.brisatix.rennevel.http.service.PayService</see>
 */
public final class PayRepository extends RetryTransformer {

    public static PayRepository instance;

    public static PayRepository getInstance() {
        if (instance == null) {
            instance = new PayRepository();
        }
        return instance;
    }

    /**
     * Built by ApiClient.createService, not by RetrofitClient as in the other repositories in this
     * package.
     */
    public PayService payService = ApiClient.getInstance().createService(PayService.class);


    /**
     * authCode and subTitle are passed through in that order.
     */
    public Observable<SignTradeParam> getSignTradeParam(String authCode, String subTitle) {
        return apply(payService.getSignTradeParam(authCode, subTitle));
    }
}
