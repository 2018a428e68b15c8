/*
 * Query presenter that calls the withdraw API's replaceWithCoupon endpoint and hands whatever it
 * emits to the callback, wrapped in AccountStatusResult; the params class carries nothing.
 */
package app.withdraw.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

public class AccountStatusQuery extends BaseMvpPresenter<AccountStatusQuery.AccountStatusParams, AccountStatusQuery.AccountStatusResult> {
    @Override
    public void perform(AccountStatusParams params) {
        // No observeOn is applied, so onNext runs on whichever thread the returned observable
        // emits on. Errors and completion are left to LoadingObserver.
        WithdrawApi.getInstance().replaceWithCoupon()
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object result) {
                        AccountStatusQuery.this.getCallback().onSuccess(new AccountStatusResult(result));
                    }
                });
    }

    public static class AccountStatusParams implements ApiCall.Params {

    }

    public static class AccountStatusResult implements ApiCall.Result {
        /**
         * Untyped because the endpoint's result is passed through as Object.
         */
        public Object result;

        public AccountStatusResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }
}
