/*
 * Lazily created singleton that wraps a WithdrawService built from the shared Retrofit client.
 * Each method forwards its arguments unchanged to one service call and returns that call after
 * passing it through the apply method inherited from RetryTransformer.
 */
package app.finance.data;

import com.brisatix.rennevel.http.model.AllowWithdraw;
import com.brisatix.rennevel.ui.finance.domain.service.WithdrawService;
import com.brisatix.rennevel.ui.finance.withdraw.record.domain.model.WithdrawRecord;

import java.util.List;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;

import io.reactivex.Observable;

public final class WithdrawRepository extends RetryTransformer {

    public static WithdrawRepository INSTANCE;

    /**
     * Creates the instance only while INSTANCE is null and returns that same object on every later
     * call.
     */
    public static WithdrawRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WithdrawRepository();
        }
        return INSTANCE;
    }

    public WithdrawService service;

    public WithdrawRepository() {
        service = RetrofitClient.getInstance().create(WithdrawService.class);
    }

    public Observable<AllowWithdraw> checkBankcardWritable() {
        return apply(service.checkBankcardWritable());
    }

    public Observable<List<WithdrawRecord>> getWithdrawList(int propertyRecordId) {
        return apply(service.getWithdrawList(propertyRecordId));
    }

    public Observable<Object> sendToken(String id) {
        return apply(service.sendToken(id));
    }

    /**
     * Takes the token before the id, the same order as the service call, while sendToken takes
     * only the id.
     */
    public Observable<Object> validateToken(String token, String id) {
        return apply(service.validateToken(token, id));
    }
}
