/*
 * Presenter that fetches the finance ad list from the repository and hands it, wrapped in a
 * Result, to the base class callback. The request's raw parameter map goes to getFinanceAds
 * unchanged. LoadingObserver receives this presenter, the view and the data view, and only onNext
 * is overridden here, so every other outcome is handled by LoadingObserver.
 */
package app.finance.query;

import com.brisatix.rennevel.service.model.Ad;

import java.util.List;
import java.util.Map;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.finance.data.FinanceRepository;

public class AdListTask extends BaseMvpPresenter<AdListTask.Request, AdListTask.Result> {
    public AdListTask(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }


    public AdListTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(Request request) {
        FinanceRepository
                .getInstance()
                .getFinanceAds(Request.getParams(request))
                .subscribe(new LoadingObserver<List<Ad>>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(List<Ad> ads) {
                        AdListTask.this.getCallback().onSuccess(new Result(ads));
                    }
                });
    }

    public static class Request implements ApiCall.Params {

        public Map<String, Object> params;

        public Request(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Returns the raw Map type, so callers get no generic type checking; a null request throws
         * NullPointerException.
         */
        public static Map getParams(Request request) {
            return request.params;
        }
    }

    public static class Result implements ApiCall.Result {
        public final List<Ad> ads;

        public Result(List<Ad> ads) {
            this.ads = ads;
        }

        public List<Ad> getAds() {
            return ads;
        }
    }
}
