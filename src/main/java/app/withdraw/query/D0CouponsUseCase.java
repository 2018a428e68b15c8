/*
 * Fetches D+0 coupons for a date range from WithdrawApi and delivers them, wrapped in a
 * D0CouponsResult, to the presenter callback on the main thread. The class declares no
 * constructor, so it is built through the superclass no-argument constructor and no loading view
 * is supplied here.
 */
package app.withdraw.query;

import com.brisatix.rennevel.ui.finance.withdraw.domain.model.D0Coupons;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * D+0卡券
 */
public class D0CouponsUseCase extends BaseMvpPresenter<D0CouponsUseCase.D0CouponsParams, D0CouponsUseCase.D0CouponsResult> {

    @Override
    public void execute(D0CouponsParams params) {
        //D+0卡券
        WithdrawApi.getInstance().getD0Coupons(1, 100, D0CouponsParams.getStartDate(params), D0CouponsParams.getEndDate(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<D0Coupons>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(D0Coupons d0Coupons) {
                        getCallback().onSuccess(new D0CouponsResult(d0Coupons));
                    }
                });
    }

    //emit params
    public static class D0CouponsParams implements Params {
        public String startDate;
        public String endDate;

        /**
         * Both dates are stored unvalidated, so an empty or reversed range reaches the API
         * unchanged.
         */
        public D0CouponsParams(String startDate, String endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
        }

        public static String getStartDate(D0CouponsParams params) {
            return params.startDate;
        }

        public static String getEndDate(D0CouponsParams params) {
            return params.endDate;
        }
    }

    //emit result
    public static class D0CouponsResult implements Result {
        public final D0Coupons coupons;

        public D0CouponsResult(D0Coupons coupons) {
            this.coupons = coupons;
        }

        public D0Coupons getCoupons() {
            return coupons;
        }
    }
}
