/*
 * Fetches the balance text, which this class calls the withdraw rules, from WithdrawApi and hands
 * it, wrapped in a WithdrawRuleResult, to the presenter callback on the main thread.
 */
package app.withdraw.query;

import com.brisatix.rennevel.data.model.base.StringResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 提现规则
 */
public class WithdrawRuleUseCase extends BaseMvpPresenter<WithdrawRuleUseCase.WithdrawRuleParams, WithdrawRuleUseCase.WithdrawRuleResult> {

    /**
     * Gives the superclass both a loading view and a ViewController.
     */
    public WithdrawRuleUseCase(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    /**
     * The params argument is never read, so every call makes the same request.
     */
    @Override
    public void execute(WithdrawRuleParams params) {
        //提现规则
        WithdrawApi.getInstance().getBalanceText()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        getCallback().onSuccess(new WithdrawRuleResult(stringResponse));
                    }
                });
    }

    //emit data
    public static class WithdrawRuleParams implements Params {

    }

    //result
    public static class WithdrawRuleResult implements Result {
        /**
         * Final, so the rule stays fixed for the life of the result.
         */
        public final StringResponse rule;

        public WithdrawRuleResult(StringResponse rule) {
            this.rule = rule;
        }

        public StringResponse getRule() {
            return rule;
        }
    }
}
