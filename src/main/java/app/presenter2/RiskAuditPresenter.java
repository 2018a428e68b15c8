/*
 * Fetches the risk audit details for one risk id and delivers them through the presenter callback.
 * request passes the id to RiskApi.getRiskAuditInfo and observes on the Android main thread. A
 * LoadingObserver given the loading view and the data view wraps each RiskAuditInfo in a
 * Response2.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.risk.RiskAuditInfo;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.RiskApi;

/**
 * No constructor is declared, so instances come only from the implicit no-argument one, which
 * passes no views to the base class.
 */
public class RiskAuditPresenter extends BaseMvpPresenter<RiskAuditPresenter.Request, RiskAuditPresenter.Response2> {

    @Override
    public void request(Request request) {
        RiskApi.getInstance().getRiskAuditInfo(Request.getRiskId(request))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<RiskAuditInfo>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(RiskAuditInfo info) {
                        getCallback().onSuccess(new Response2(info));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
        public final int riskId;

        public Request(int riskId) {
            this.riskId = riskId;
        }

        public static int getRiskId(Request request) {
            return request.riskId;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public final RiskAuditInfo info;

        public Response2(RiskAuditInfo info) {
            this.info = info;
        }

        public RiskAuditInfo getInfo() {
            return info;
        }
    }
}
