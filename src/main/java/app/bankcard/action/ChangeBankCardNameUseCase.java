/*
 * Submits a bank account change whose payload is passed through untouched as an Object, and
 * returns the FinanceModule response in ChangeBankCardNameResult. The outcome is recorded with a
 * LocationPresenter task either way. Both outcomes use the same different-name change label and
 * differ only in the success or failure text.
 */
package app.bankcard.action;

import app.loading.LoadingView2;
import async.task.ApiCall;
import async.task.TaskRunner;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.model.FinanceModule;
import app.remote.api.BankCardRepository;
import app.home.operation.presenter.LocationPresenter;

public class ChangeBankCardNameUseCase extends BaseMvpPresenter<ChangeBankCardNameUseCase.ChangeBankCardNameParams, ChangeBankCardNameUseCase.ChangeBankCardNameResult> {


    public ChangeBankCardNameUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeBankCardNameParams params) {
        BankCardRepository.getInstance().applyBankAccountChange(params.payload)
                .subscribe(new LoadingObserver<FinanceModule>(this, getView()) {
                    @Override
                    public void onNext(FinanceModule financeModule) {
                        // The caller's callback runs before the success event is started, so
                        // whatever the callback does happens first.
                        getCallback().onSuccess(new ChangeBankCardNameResult(financeModule));

                        TaskRunner.direct()
                                .startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改银行卡", "成功").withCardHolder("异名换卡"), null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are not forwarded to the callback; only the base observer's
                        // handling and the failure event run.
                        super.onError(e);
                        TaskRunner.direct()
                                .startTask(new LocationPresenter(), new LocationPresenter.LocationRequest("修改银行卡", "失败").withCardHolder("异名换卡"), null);
                    }
                });
    }


    public static class ChangeBankCardNameParams implements ApiCall.Params {
        /**
         * Typed as Object, so this class puts no constraint on its shape; the repository call
         * decides what it accepts.
         */
        public Object payload;

        public ChangeBankCardNameParams(Object payload) {
            this.payload = payload;
        }
    }

    public static class ChangeBankCardNameResult implements ApiCall.Result {
        public FinanceModule financeModule;

        public ChangeBankCardNameResult(FinanceModule financeModule) {
            this.financeModule = financeModule;
        }
    }

}
