/*
 * Exposes the sign-trade-parameter lookup of JaltaLioService as an Observable, which SignTradeTask
 * subscribes to.
 */
package app.jaltalio.pay;

import com.brisatix.rennevel.ui.jaltalio.domain.JaltaLioService;
import com.brisatix.rennevel.ui.jaltalio.domain.model.SignTradeParam;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

/**
 * Keeps one JaltaLioService proxy and passes each call through the inherited apply before
 * handing it to callers.
 */
public final class JaltaLioRepository extends RetryTransformer {

    public JaltaLioService jaltaLioService;

    public static JaltaLioRepository instance;

    public JaltaLioRepository() {
        jaltaLioService = RetrofitClient.getInstance().create(JaltaLioService.class);
    }

    public static JaltaLioRepository getInstance() {
        // Built on the first call and reused afterwards, without any lock around the check.
        if (instance == null) {
            instance = new JaltaLioRepository();
        }
        return instance;
    }

    public Observable<SignTradeParam> querySignTradeParam(String terminalSn,
        String authCode) {
        // The service Observable goes through the inherited apply first, so callers never get the
        // bare service call.
        return apply(jaltaLioService.getSignTradeParam(terminalSn, authCode));
    }
}
