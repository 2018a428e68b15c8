/*
 * Requests the latest apply record using a caller-supplied parameter map and returns the
 * LatestApplyResult through the callback. On failure, both the base observer handling and the
 * callback's onError run.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;

import java.util.Map;

public class LatestApplyQuery extends BaseMvpPresenter<LatestApplyQuery.Params, LatestApplyQuery.Result> {
    public LatestApplyQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(final Params params) {
        // There is no observeOn here, so onNext and onError run on whichever thread the
        // repository's Observable emits on.
        BankCardRepository.getInstance().getLatestApply(params.params)
                .subscribe(new LoadingObserver<LatestApplyResult>(this,getView()) {
                    @Override
                    public void onNext(LatestApplyResult result) {
                        getCallback().onSuccess(new Result(result));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first so the base observer finishes its own handling
                        // before the callback sees the same throwable.
                        super.onError(throwable);
                        getCallback().onError(throwable);
                    }
                });
    }

    public static class Params implements ApiCall.Params{
        public Map<String,Object> params;
        public Params(Map<String,Object> params){
             // The map reference is kept as given, so changes the caller makes before perform runs
             // reach the request.
             this.params = params;
        }
    }

    public static class Result implements ApiCall.Result{
        public LatestApplyResult getResult() {
            return result;
        }

        public final LatestApplyResult result;
        public Result(LatestApplyResult result){
            this.result = result;
        }
    }
}
