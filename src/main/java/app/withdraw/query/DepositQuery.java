/*
 * Query presenter that submits a withdraw deposit request built from an amount, type and channel,
 * and delivers the returned WithdrawDeposit to the callback on the Android main thread. The
 * loading view and view controller from the constructor go to the base class, and LoadingObserver
 * receives the presenter and both views. Only successful emissions are handled here.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.WithdrawDeposit;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;

public class DepositQuery extends BaseMvpPresenter<DepositQuery.DepositParams, DepositQuery.DepositResult> {

    public DepositQuery(LoadingView2 loadingView2, ViewController controller) {
        super(loadingView2, controller);
    }

    @Override
    public void perform(DepositParams params) {
        // observeOn moves onNext to the main thread so the callback can touch views.
        WithdrawApi.getInstance().withdrawDeposit(DepositParams.getAmount(params), DepositParams.getType(params), DepositParams.getChannel(params))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<WithdrawDeposit>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(WithdrawDeposit result) {
                        DepositQuery.this.getCallback().onSuccess(new DepositResult(result));
                    }
                });
    }

    public static class DepositParams implements ApiCall.Params {
        /**
         * Passed to the API as a long, with no conversion here.
         */
        public long amount;
        public int type;
        public String channel;

        public DepositParams(long amount, int type, String channel) {
            this.amount = amount;
            this.type = type;
            this.channel = channel;
        }

        /**
         * These static accessors read the fields of the given instance; a null params throws
         * NullPointerException.
         */
        public static long getAmount(DepositParams params) {
            return params.amount;
        }

        public static int getType(DepositParams params) {
            return params.type;
        }

        public static String getChannel(DepositParams params) {
            return params.channel;
        }

    }

    public static class DepositResult implements ApiCall.Result {

        public WithdrawDeposit deposit;

        public DepositResult(WithdrawDeposit deposit) {
            this.deposit = deposit;
        }

        public WithdrawDeposit getDeposit() {
            return deposit;
        }
    }
}
