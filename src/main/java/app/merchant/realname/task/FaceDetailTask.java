/*
 * Fetches face detail for a parameter map the caller builds and passes the FaceDetailResult to the
 * presenter callback inside a FaceDetailOutput. The map goes to RealNameApi.getFaceDetail
 * untouched; the task adds no keys and no main-thread switch.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.ui.merchant.domain.model.FaceDetailResult;

import java.util.Map;

import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class FaceDetailTask extends BaseMvpPresenter<FaceDetailTask.FaceDetailParams, FaceDetailTask.FaceDetailOutput> {

    public FaceDetailTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FaceDetailParams input) {
        RealNameApi.getInstance().getFaceDetail(input.params)
                .subscribe(new LoadingObserver<FaceDetailResult>(this, getView()) {
                    @Override
                    public void onNext(FaceDetailResult result) {
                        getCallback().onSuccess(new FaceDetailOutput(result));
                    }
                });
    }

    public static class FaceDetailParams implements ApiCall.Params {
        /**
         * Held by reference, so any change the caller makes to the same map before execute runs is
         * sent too.
         */
        private final Map<String, Object> params;

        public FaceDetailParams(Map<String, Object> params) {
            this.params = params;
        }
    }

    public static class FaceDetailOutput implements ApiCall.Result {

        private final FaceDetailResult result;

        public FaceDetailOutput(FaceDetailResult result) {
            this.result = result;
        }

        public FaceDetailResult getResult() {
            return result;
        }
    }
}
