/*
 * Sends one string to PushRepository.updateVoicePush, subscribing with a LoadingObserver bound to
 * this presenter.
 */
package app.remote.usecase;

import com.brisatix.rennevel.data.model.base.BooleanResponse;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.remote.api.PushRepository;

public class StringFlagUseCase extends BaseMvpPresenter<StringFlagUseCase.Request,StringFlagUseCase.Response2> {


    public static class Request implements ApiCall.Params {
        /**
         * Public and mutable, so whatever the field holds when execute runs is what gets sent.
         */
        public String value;

        /**
         * The constructor argument originType is stored in value, and execute passes it to
         * updateVoicePush unchanged.
         */
        public Request(String originType) {
           this.value=originType;
        }

        public static String getValue(Request request) {
            return request.value;
        }

    }

    public static class Response2 implements ApiCall.Result {

    }

    @Override
    public void execute(Request request) {
        PushRepository.getInstance().updateVoicePush(Request.getValue(request)).subscribe(new LoadingObserver<BooleanResponse>(this) {
                    @Override
                    public void onNext(BooleanResponse booleanResponse) {
                    }
                });
    }
}
