/*
 * Fetches the merchant's bank account list for a given id and passes it back wrapped in
 * BankcardListResult. Failures go through the base observer's handling and are then also reported
 * to the callback. A paging ViewController can be handed to that observer.
 */
package app.bankcard.action;

import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.BankCardRepository;

public class BankcardListUseCase extends BaseMvpPresenter<BankcardListUseCase.BankcardListParams, BankcardListUseCase.BankcardListResult> {


    public BankcardListUseCase() {
    }

    public BankcardListUseCase(LoadingView2 view) {
        super(view);
    }

    /**
     * The dataView is given to the LoadingObserver together with the loading view, which the
     * one-argument constructor does not do.
     */
    public BankcardListUseCase(LoadingView2 view, ViewController dataView) {
        super(view, dataView);
    }

    @Override
    public void execute(BankcardListParams params) {
        BankCardRepository.getInstance().getMerchantBankAccounts(BankcardListParams.getBankcardId(params))
                .subscribe(new LoadingObserver<BankcardManageModel>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(BankcardManageModel bankcardManageModel) {
                        getCallback().onSuccess(new BankcardListResult(bankcardManageModel));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs first; the same throwable is then forwarded to
                        // the callback so the caller can react to the failure itself.
                        super.onError(e);
                        getCallback().onError(e);
                    }
                });
    }

    public static class BankcardListParams implements ApiCall.Params {

        public int bankcardId;

        public BankcardListParams(int bankcardId) {
            this.bankcardId = bankcardId;
        }

        /**
         * Static accessor that execute uses to read the id. It dereferences params, so execute
         * cannot take null params.
         */
        public static int getBankcardId(BankcardListParams params) {
            return params.bankcardId;
        }
    }

    public static class BankcardListResult implements ApiCall.Result {
        public final BankcardManageModel model;

        public BankcardListResult(BankcardManageModel model) {
            this.model = model;
        }

        public BankcardManageModel getModel() {
            return model;
        }
    }


}
