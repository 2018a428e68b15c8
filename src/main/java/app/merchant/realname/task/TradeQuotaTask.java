/*
 * Fetches a UserTradeQuota from RealNameApi.getUserTradeQuota, moves delivery to the Android main
 * thread, and passes the value to the callback inside a TradeQuotaResult. TradeQuotaParams has no
 * fields and perform ignores it, so each call makes the same request. There is no constructor
 * taking a loading view.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.UserTradeQuota;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import async.task.ApiCall;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TradeQuotaTask extends BaseMvpPresenter<TradeQuotaTask.TradeQuotaParams, TradeQuotaTask.TradeQuotaResult> {

    public static class TradeQuotaParams implements ApiCall.Params {

        public TradeQuotaParams() {
        }
    }

    /**
     * Wraps one emitted quota; getTradeQuota returns the same reference as the public final field.
     */
    public static class TradeQuotaResult implements ApiCall.Result {

        public final UserTradeQuota tradeQuota;

        public TradeQuotaResult(UserTradeQuota tradeQuota) {
            this.tradeQuota = tradeQuota;
        }

        public UserTradeQuota getTradeQuota() {
            return tradeQuota;
        }
    }

    @Override
    public void perform(TradeQuotaParams params) {
        // observeOn moves the callback onto the Android main thread. The observer gets only
        // the presenter, not getView().
        RealNameApi.getInstance().getUserTradeQuota().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<UserTradeQuota>(this) {
                    @Override
                    public void onNext(UserTradeQuota userTradeQuota) {
                        getCallback().onSuccess(new TradeQuotaResult(userTradeQuota));
                    }
                });
    }
}
