/*
 * Query presenter that calls the withdraw API's upgradeCoupon endpoint and hands its untyped
 * result to the callback in ServiceStatusResult.
 */
package app.withdraw.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

public class ServiceStatusQuery extends BaseMvpPresenter<ServiceStatusQuery.ServiceStatusParams, ServiceStatusQuery.ServiceStatusResult> {

    @Override
    public void perform(ServiceStatusParams params) {
        // Same shape as AccountStatusQuery: there is no observeOn, so onNext runs on the emitting
        // thread, and error handling is left to LoadingObserver.
        WithdrawApi.getInstance().upgradeCoupon()
                .subscribe(new LoadingObserver<Object>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(Object result) {
                        ServiceStatusQuery.this.getCallback().onSuccess(new ServiceStatusResult(result));
                    }
                });
    }

    /**
     * Empty because upgradeCoupon is called without arguments.
     */
    public static class ServiceStatusParams implements ApiCall.Params {

    }

    public static class ServiceStatusResult implements ApiCall.Result {
        public Object result;

        public ServiceStatusResult(Object result) {
            this.result = result;
        }

        public Object getResult() {
            return result;
        }
    }


}
