/*
 * Presenter that loads the available coupon type infos from the repository and returns the array
 * through the base class callback.
 */
package app.finance.query;

import com.brisatix.rennevel.ui.finance.domain.model.AvailableCouponTypeInfo;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

/**
 * Uses the implicit no-argument constructor, so no loading view is passed to the base class, and
 * the observer is built with the presenter alone rather than with getView().
 */
public class CouponTypesTask extends BaseMvpPresenter<CouponTypesTask.Request, CouponTypesTask.Result> {
    @Override
    public void execute(Request request) {
        FinanceRepository.getInstance()
                .getAvailableCouponTypeInfos()
                .subscribe(new LoadingObserver<AvailableCouponTypeInfo[]>(this) {
                    @Override
                    public void onNext(AvailableCouponTypeInfo[] couponTypes) {
                        CouponTypesTask.this.getCallback().onSuccess(new Result(couponTypes));
                    }
                });
    }

    /**
     * Empty marker: the repository call takes no arguments.
     */
    public static class Request implements ApiCall.Params {
    }

    public static class Result implements ApiCall.Result {
        /**
         * Holds the array exactly as the observer delivered it; no copy is made here, so callers
         * share it.
         */
        public final AvailableCouponTypeInfo[] types;

        public Result(AvailableCouponTypeInfo[] types) {
            this.types = types;
        }

        public AvailableCouponTypeInfo[] getTypes() {
            return types;
        }
    }
}
