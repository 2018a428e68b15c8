/*
 * Fetches the activity status from AppPushRepository and hands it back, wrapped in a
 * BooleanQueryResult, through the presenter callback. The request carries no data, and perform
 * only subscribes, so the result arrives later, when onNext fires.
 */
package app.setting.sound2;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.sound.repository.AppPushRepository;

public class BooleanQueryLoader extends BaseMvpPresenter<BooleanQueryLoader.BooleanQueryRequest, BooleanQueryLoader.BooleanQueryResult> {


    public BooleanQueryLoader(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void perform(BooleanQueryRequest request) {
        // No observeOn is applied here, unlike MerchantSoundLoader, so onNext runs on whatever
        // thread the repository's observable emits on.
        AppPushRepository.getInstance().getActivityStatus()
                .subscribe(new LoadingObserver<BooleanResponse>(this,getView()) {
                    @Override
                    public void onNext(BooleanResponse response) {
                        getCallback().onSuccess(new BooleanQueryResult(response));
                    }
                });
    }



    /**
     * Empty marker type that exists only to fill the presenter's request type parameter.
     */
    public static class BooleanQueryRequest implements async.task.ApiCall.Params {

    }

    public static class BooleanQueryResult implements async.task.ApiCall.Result {
        private BooleanResponse response;

        public BooleanQueryResult(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }
    }



}
