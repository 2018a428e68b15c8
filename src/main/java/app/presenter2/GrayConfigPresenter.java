/*
 * Loads the gray configuration payload for a given gray code and delivers it through the presenter
 * callback. request passes the code to GrayApi.getPayload and moves emissions to the Android main
 * thread. A LoadingObserver built with both the loading view and the data view wraps each
 * GrayConfig in a Response2.
 */
package app.presenter2;

import com.brisatix.rennevel.data.model.push.GrayConfig;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.GrayApi;

public class GrayConfigPresenter extends BaseMvpPresenter<GrayConfigPresenter.Request, GrayConfigPresenter.Response2> {

    public GrayConfigPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    /**
     * No-argument form for callers that have no loading view; it implicitly calls the base class's
     * no-argument constructor.
     */
    public GrayConfigPresenter() {
    }

    @Override
    public void request(Request request) {

        GrayApi.getInstance().getPayload(Request.getGrayCode(request))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<GrayConfig>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(GrayConfig grayConfig) {
                        getCallback().onSuccess(new Response2(grayConfig));
                    }
                });
    }


    public static class Request implements ApiCall.Params {
        public int grayCode;

        public Request(int grayCode) {
            this.grayCode = grayCode;
        }

        /**
         * Static accessor used by request; the int is passed unchanged as the grayId argument of
         * getPayload.
         */
        public static int getGrayCode(Request request) {
            return request.grayCode;
        }
    }

    public static class Response2 implements ApiCall.Result {
        public GrayConfig config;

        public Response2(GrayConfig config) {
            this.config = config;
        }

        public GrayConfig getConfig() {
            return config;
        }
    }
}
