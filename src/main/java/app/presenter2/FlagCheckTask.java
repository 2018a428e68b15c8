/*
 * Queries GrayApi's isOpenAppBsc endpoint once per execute call and hands the BooleanResponse to
 * the presenter's callback wrapped in a Result. Params carries no data, so every call makes the
 * same request.
 */
package app.presenter2;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.service.api.GrayApi;
import async.task.ApiCall;
import com.brisatix.rennevel.data.model.base.BooleanResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FlagCheckTask extends BaseMvpPresenter<FlagCheckTask.Params, FlagCheckTask.Result> {

    public FlagCheckTask(LoadingView2 loadingView) {
        super(loadingView);
    }

    public FlagCheckTask() {
        super();
    }

    @Override
    public void execute(Params params) {
        // observeOn moves delivery to the Android main thread before the response reaches the
        // LoadingObserver. That observer is given this task, its loading view and its data view.
        GrayApi.getInstance().isOpenAppBsc().observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<BooleanResponse>(this, getView(), getDataView()) {
            @Override
            public void onNext(BooleanResponse response) {
                getCallback().onSuccess(new Result(response));
            }
        });
    }

    public static class Params implements ApiCall.Params {

        public Params() {

        }

    }

    public static class Result implements ApiCall.Result {

        public BooleanResponse response;

        public Result(BooleanResponse response) {
            this.response = response;
        }

        public BooleanResponse getResponse() {
            return response;
        }

    }

}
