/*
 * Looks up the status of one risk audit by its id through RiskApi and hands the RiskAuditStatus to
 * the callback inside a Result. The only constructor requires both a loading view and a paging
 * ViewController. Both go to the LoadingObserver along with the task, and results are observed on
 * the main thread.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.service.api.RiskApi;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.risk.RiskAuditStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RiskAuditTask extends BaseMvpPresenter<RiskAuditTask.Params, RiskAuditTask.Result> {

    public RiskAuditTask(LoadingView2 loadingView, ViewController pagingViewController) {
        super(loadingView, pagingViewController);
    }

    @Override
    public void execute(Params params) {
        RiskApi.getInstance().getRiskAuditStatus(Params.getAuditId(params)).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<RiskAuditStatus>(this, getView(), getDataView()) {
            @Override
            public void onNext(RiskAuditStatus status) {
                getCallback().onSuccess(new Result(status));
            }
        });
    }

    public static class Params implements ApiCall.Params {
        /**
         * Passed unchanged to RiskApi.getRiskAuditStatus.
         */
        public int auditId;

        public Params(int auditId) {
            this.auditId = auditId;
        }

        public static int getAuditId(Params params) {
            return params.auditId;
        }
    }

    public static class Result implements ApiCall.Result {
        /**
         * Holds the status object exactly as the API returned it.
         */
        public RiskAuditStatus status;

        public Result(RiskAuditStatus status) {
            this.status = status;
        }

        public RiskAuditStatus getStatus() {
            return status;
        }
    }

}
