/*
 * Asks the main repository whether swipe is supported and delivers the answer, as a boolean in
 * BooleanQueryResult, on the Android main thread. The request has no fields.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.main.data.MainRepository;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.BooleanResponse;

public class BooleanQuery extends BaseMvpPresenter<BooleanQuery.BooleanQueryRequest, BooleanQuery.BooleanQueryResult> {

    @Override
    public void perform(final BooleanQueryRequest input) {
        MainRepository.getInstance().fetchSwipeSupport().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BooleanResponse>(this, getView()) {
            @Override
            public void onNext(BooleanResponse booleanValidResponse) {
                // Only getResult is kept from the response; the rest of it is dropped.
                getCallback().onSuccess(new BooleanQueryResult(booleanValidResponse.getResult()));
            }
        });

    }

    public static class BooleanQueryRequest implements ApiCall.Params {
    }

    public static class BooleanQueryResult implements ApiCall.Result {
        /**
         * Public and non-final, so callers can change it after construction.
         */
        public boolean valid;

        public BooleanQueryResult(boolean validResult) {
            valid = validResult;
        }

        public boolean getValid() {
            return valid;
        }
    }
}
