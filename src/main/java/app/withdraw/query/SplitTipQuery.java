/*
 * Query presenter that asks getWithDrawBaseInfo about an amount and type and delivers the
 * WithdrawSplitTip it emits to the callback on the main thread. The params class carries the two
 * values into the call through static accessors, and the result class wraps the tip.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawSplitTip;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

public class SplitTipQuery extends BaseMvpPresenter<SplitTipQuery.SplitTipParams, SplitTipQuery.SplitTipResult> {
    @Override
    public void perform(SplitTipParams params) {
        // Only amount and type are sent; unlike the deposit request, no channel is passed.
        WithdrawApi.getInstance().getWithDrawBaseInfo(SplitTipParams.getAmount(params), SplitTipParams.getType(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawSplitTip>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawSplitTip result) {
                        SplitTipQuery.this.getCallback().onSuccess(new SplitTipResult(result));
                    }
                });
    }

    public static class SplitTipParams implements ApiCall.Params {
        /**
         * Sent as a long, as in DepositParams.
         */
        public long amount;
        public int type;

        public SplitTipParams(long amount, int type) {
            this.amount = amount;
            this.type = type;
        }

        /**
         * The static accessors read the given instance's fields, so a null params throws
         * NullPointerException.
         */
        public static long getAmount(SplitTipParams params) {
            return params.amount;
        }

        public static int getType(SplitTipParams params) {
            return params.type;
        }
    }


    public static class SplitTipResult implements ApiCall.Result {
        public WithdrawSplitTip tip;

        public SplitTipResult(WithdrawSplitTip tip) {

            this.tip = tip;
        }

        public WithdrawSplitTip getTip() {
            return tip;
        }
    }
}
