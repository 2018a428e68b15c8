/*
 * Asks the card repository whether a bank card change is allowed for a given pre-check model, and
 * returns the answer in ChangeCardCheckResult. Only a successful response is forwarded; errors
 * stop at the base LoadingObserver.
 */
package app.bankcard.action;

import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeCardResult;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankCardPreCheck;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.BankCardRepository;

public class ChangeCardCheckUseCase extends BaseMvpPresenter<ChangeCardCheckUseCase.ChangeCardCheckParams, ChangeCardCheckUseCase.ChangeCardCheckResult> {

    public ChangeCardCheckUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeCardCheckParams params) {

        // No observeOn is applied here, so onNext runs on whichever thread the repository's
        // observable emits on.
        BankCardRepository.getInstance()
                .checkChangeBankCard(params.preCheck)
                .subscribe(new LoadingObserver<AllowChangeCardResult>(this, getView()) {
                    @Override
                    public void onNext(AllowChangeCardResult result) {
                        getCallback().onSuccess(new ChangeCardCheckResult(result));
                    }
                });
    }


    public static class ChangeCardCheckParams implements ApiCall.Params {
        /**
         * The pre-check model is passed to the repository unchanged; this class does not read its
         * fields.
         */
        public BankCardPreCheck preCheck;

        public ChangeCardCheckParams(BankCardPreCheck preCheck) {
            this.preCheck = preCheck;
        }
    }

    public static class ChangeCardCheckResult implements ApiCall.Result {
        public AllowChangeCardResult result;

        public ChangeCardCheckResult(AllowChangeCardResult result) {
            this.result = result;
        }

        public AllowChangeCardResult getResult() {
            return result;
        }
    }
}
