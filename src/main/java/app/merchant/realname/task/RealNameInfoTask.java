/*
 * Fetches a RealNameInfoRes through RealNameApi.getRealNameStatusForNotLogin, using the key from
 * RealNameInfoParams, and returns it to the callback inside a RealNameInfoResult. There is no
 * constructor taking a loading view, and its LoadingObserver is given only the presenter, not
 * getView().
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.RealNameInfoRes;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import async.task.ApiCall;

import io.reactivex.annotations.NonNull;

public class RealNameInfoTask extends BaseMvpPresenter<RealNameInfoTask.RealNameInfoParams, RealNameInfoTask.RealNameInfoResult> {

    public static class RealNameInfoParams implements ApiCall.Params {

        public static String getQueryKey(RealNameInfoTask.RealNameInfoParams params) {
            return params.queryKey;
        }

        public String queryKey;

        public RealNameInfoParams(String queryKey) {
            this.queryKey = queryKey;
        }
    }

    public static class RealNameInfoResult implements ApiCall.Result {

        public RealNameInfoRes realNameInfo;


        public RealNameInfoResult(RealNameInfoRes realNameInfo) {
            this.realNameInfo = realNameInfo;
        }

        public RealNameInfoRes getRealNameInfo() {
            return realNameInfo;
        }
    }

    @Override
    public void perform(RealNameInfoParams params) {
        // Only onNext is overridden, so errors and completion follow LoadingObserver's own
        // handling.
        RealNameApi.getInstance().getRealNameStatusForNotLogin(RealNameInfoParams.getQueryKey(params)).subscribe(new LoadingObserver<RealNameInfoRes>(this) {
            @Override
            public void onNext(@NonNull RealNameInfoRes realNameInfoRes) {
                getCallback().onSuccess(new RealNameInfoResult(realNameInfoRes));
            }
        });
    }
}
