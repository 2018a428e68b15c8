/*
 * Fetches the general ads for one position and hands them to the presenter's callback. request
 * reads the position from a Request and asks the shared PopApi for that position's ads. A
 * LoadingObserver built with this presenter and its view receives the result, and onNext wraps the
 * Ad array in a Response2 and passes it to onSuccess.
 */
package app.presenter2;

import com.brisatix.rennevel.service.model.Ad;

import async.task.ApiCall;
import app.loading.LoadingView2;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.PopApi;

public class AdListPresenter extends BaseMvpPresenter<AdListPresenter.Request, AdListPresenter.Response2> {

    public AdListPresenter(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    public static final int AD_COUNT = 16;


    @Override
    public void request(Request request) {
        // No observeOn is chained here, so onNext runs on whichever thread the Observable returned
        // by getGeneralAds emits on.
        PopApi.getInstance().getGeneralAds(Request.getPosition(request)).subscribe(new LoadingObserver<Ad[]>(this, getView()) {
            @Override
            public void onNext(Ad[] ads) {
                getCallback().onSuccess(new Response2(ads));
            }
        });
    }


    public static class Request implements ApiCall.Params {
        public final int position;

        public Request(int position) {
            this.position = position;
        }

        public static int getPosition(Request request) {
            return request.position;
        }
    }

    public static class Response2 implements ApiCall.Result {

        public final Ad[] ads;

        public Response2(Ad[] ads) {
            this.ads = ads;
        }

        public Ad[] getAds() {
            return ads;
        }
    }
}
