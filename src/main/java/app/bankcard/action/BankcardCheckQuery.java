/*
 * Fetches a district code for one string value through BankCardRepository and gives the
 * StringResponse to the registered callback, wrapped in a Result. perform subscribes to the
 * repository call and moves delivery to the Android main thread. The LoadingObserver is built with
 * this presenter and the view taken from the constructor, and only its onNext is overridden here.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.BankCardRepository;
import async.task.ApiCall;

import com.brisatix.rennevel.data.model.base.StringResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BankcardCheckQuery extends BaseMvpPresenter<BankcardCheckQuery.Params, BankcardCheckQuery.Result> {

    public BankcardCheckQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(Params params) {
        // params must not be null, because getValue reads its field directly.
        BankCardRepository.getInstance().getDistrictCode(Params.getValue(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this,getView()) {
                    @Override
                    public void onNext(StringResponse responseBody) {
                        // This runs on the main thread because of the observeOn step above.
                        getCallback().onSuccess(new Result(responseBody));
                    }
                });
    }

    public static class Params implements ApiCall.Params{
        public String value;
        public static String getValue(Params params) {
            return params.value;
        }

        public Params(String value){
            this.value = value;
        }

        /** WithdrawCardChangePresenter.submitChange hands its data as an Object. */
        public Params(Object value){
            // A null Object becomes the text "null" and an Integer 42 becomes "42"; a bare null
            // literal selects the String constructor instead, since String is the more specific
            // type.
            this(String.valueOf(value));
        }
    }

    public static class Result implements ApiCall.Result {
        public StringResponse getResponse() {
            return response;
        }

        public final StringResponse response;
        public Result(StringResponse responseBody){
            this.response = responseBody;
        }
    }
}
