/*
 * Requests a RiskLimit from RealNameApi.getRiskLimit with no input, because RiskLimitParams
 * carries no fields, and passes it to the callback as a RiskLimitResult. The result field is
 * final, so a result always holds the value it was built with. Delivery is moved to the Android
 * main thread before the observer sees the value.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.risk.RiskLimit;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import async.task.ApiCall;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RiskLimitTask extends BaseMvpPresenter<RiskLimitTask.RiskLimitParams, RiskLimitTask.RiskLimitResult> {

    public static class RiskLimitParams implements ApiCall.Params {

        public RiskLimitParams() {
        }
    }

    /**
     * One instance is created for each RiskLimit the stream emits.
     */
    public static class RiskLimitResult implements ApiCall.Result {

        public final RiskLimit riskLimit;

        public RiskLimitResult(RiskLimit riskLimit) {
            this.riskLimit = riskLimit;
        }

        public RiskLimit getRiskLimit() {
            return riskLimit;
        }
    }

    @Override
    public void perform(RiskLimitParams params) {
        // observeOn moves onNext, and so the callback, onto the Android main thread. The
        // observer also gets getView().
        RealNameApi.getInstance().getRiskLimit().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<RiskLimit>(this, getView()) {
                    @Override
                    public void onNext(RiskLimit riskLimit) {
                        getCallback().onSuccess(new RiskLimitResult(riskLimit));
                    }
                });
    }
}
