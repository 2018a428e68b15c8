/*
 * Fetches the allowed card change types, which needs no input, and returns them in
 * ChangeTypesResult. Failures go through the base observer's handling and are then passed to the
 * callback too.
 */
package app.bankcard.action;

import com.brisatix.rennevel.ui.finance.card.domain.model.AllowChangeTypesResult;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.BankCardRepository;

public class ChangeTypesUseCase extends BaseMvpPresenter<ChangeTypesUseCase.ChangeTypesParams, ChangeTypesUseCase.ChangeTypesResult> {

    public ChangeTypesUseCase(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ChangeTypesParams params) {

        // The params argument is never read; ChangeTypesParams exists only to fill the presenter's
        // type parameters.
        BankCardRepository.getInstance().getAllowChangeTypes().subscribe(new LoadingObserver<AllowChangeTypesResult>(this, getView()) {
            @Override
            public void onNext(AllowChangeTypesResult result) {
                getCallback().onSuccess(new ChangeTypesResult(result));
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Forwarding the error lets the caller react to a failed fetch, which the base
                // observer's handling alone would not report to it.
                getCallback().onError(e);
            }
        });

    }

    public static class ChangeTypesParams implements ApiCall.Params {

    }

    public static class ChangeTypesResult implements ApiCall.Result {
        public final AllowChangeTypesResult result;

        public ChangeTypesResult(AllowChangeTypesResult result) {
            this.result = result;
        }

        public AllowChangeTypesResult getResult() {
            return result;
        }
    }



}
