/*
 * Fetches the bank account verification status from WithdrawApi and delivers it to the presenter
 * callback, wrapped in a VerifyStatusResult, on the Android main thread. No constructor is
 * declared, so the superclass no-argument constructor is used.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.VerifyStatus;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 银行卡验证信息
 */
public class VerifyStatusUseCase extends BaseMvpPresenter<VerifyStatusUseCase.VerifyStatusParams, VerifyStatusUseCase.VerifyStatusResult> {

    /**
     * execute never reads params, so any VerifyStatusParams, or null, leads to the same request.
     */
    @Override
    public void execute(VerifyStatusParams params) {
        //银行卡验证信息
        WithdrawApi.getInstance().getBankAccountVerifyStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<VerifyStatus>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(VerifyStatus verifyStatus) {
                        getCallback().onSuccess(new VerifyStatusResult(verifyStatus));
                    }
                });
    }

    public static class VerifyStatusParams implements Params {

    }

    //result
    public static class VerifyStatusResult implements Result {
        /**
         * The status field is public and not final, so holders can reassign it.
         */
        public VerifyStatus status;

        public VerifyStatusResult(VerifyStatus status) {
            this.status = status;
        }

        public VerifyStatus getStatus() {
            return status;
        }
    }
}
