/*
 * Wraps PaySdkService from the shared RetrofitClient in a lazily created singleton and exposes its
 * WAP pay call, passed through the inherited apply, to WapPayTask.
 */
package app.jaltalio.pay;

import com.brisatix.rennevel.ui.jaltalio.domain.PaySdkService;
import com.brisatix.rennevel.ui.jaltalio.domain.model.PrePayOrder.BizResponse.DataBean.WapPayRequest;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class PaySdkRepository extends RetryTransformer {

    public PaySdkService paySdkService;

    public static PaySdkRepository instance;

    public PaySdkRepository() {
        this.paySdkService = RetrofitClient.getInstance().create(PaySdkService.class);
    }

    public static PaySdkRepository getInstance() {
        if (instance == null) {
            instance = new PaySdkRepository();
        }
        return instance;
    }

    public Observable<WapPayRequest> createWapPay(String moduleName,
        String orderSn,
        String payway,
        String timestamp) {
        // Arguments reach payWithModuleName in the order they arrive; the timestamp is whatever
        // string the caller gives.
        return apply(paySdkService.payWithModuleName(moduleName, orderSn, payway, timestamp));
    }
}
