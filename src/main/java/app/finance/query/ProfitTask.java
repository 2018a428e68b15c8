/*
 * Presenter that asks the repository for profit data for a period type and a start time and
 * returns it through the base class callback. Unlike most tasks here, it builds the observer with
 * this presenter only, not with getView(). A no-argument constructor is also provided for use
 * without a loading view.
 */
package app.finance.query;

import com.brisatix.rennevel.ui.finance.domain.model.ProfitTimeResult;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class ProfitTask extends BaseMvpPresenter<ProfitTask.Request, ProfitTask.Result> {
    public ProfitTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    /**
     * Calls the base class's no-argument constructor implicitly, so no loading view is passed in.
     */
    public ProfitTask() {
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getProfitTime(Request.getPeriodType(request), Request.getStartTime(request))
                .subscribe(new LoadingObserver<ProfitTimeResult>(this) {
                    @Override
                    public void onNext(ProfitTimeResult profitTimeResult) {
                        ProfitTask.this.getCallback().onSuccess(new Result(profitTimeResult));
                    }
                });
    }

    public static class Request implements ApiCall.Params {
        /**
         * Forwarded as given to getProfitTime; its allowed codes are defined by that call and are
         * not checked here.
         */
        public int periodType;
        /**
         * A long forwarded unchanged; its unit is whatever getProfitTime expects.
         */
        public long startTime;

        public Request(int periodType, long startTime) {
            this.periodType = periodType;
            this.startTime = startTime;
        }

        public static int getPeriodType(Request request) {
            return request.periodType;
        }

        public static long getStartTime(Request request) {
            return request.startTime;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * Not final, unlike most Result fields here, so holders can replace it after delivery.
         */
        public ProfitTimeResult result;

        public Result(ProfitTimeResult result) {
            this.result = result;
        }

        public ProfitTimeResult getResult() {
            return result;
        }
    }
}
