/*
 * Checks one card number through WithdrawApi.validCardNoForPersonal and passes the StringResponse
 * to the callback inside a Result. The call is observed on the Android main thread, and
 * LoadingObserver gets this presenter and its view.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

import com.brisatix.rennevel.data.model.base.StringResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BankcardSubmitAction extends BaseMvpPresenter<BankcardSubmitAction.Params, BankcardSubmitAction.Result> {
    public BankcardSubmitAction(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(BankcardSubmitAction.Params params) {
        // Only the card number is sent; validCardNoForPersonal receives nothing else from this
        // class.
        WithdrawApi.getInstance().validCardNoForPersonal(Params.getCardNo(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this,getView()) {
                    @Override
                    public void onNext(StringResponse stringResponse) {
                        getCallback().onSuccess(new BankcardSubmitAction.Result(stringResponse));
                    }
                });
    }

    /**
     * perform uses cardNo only through the static getter, so params must be non-null.
     */
    public static class Params implements ApiCall.Params {
        public String cardNo;

        public static String getCardNo(Params params) {
            return params.cardNo;
        }

        public Params(String cardNo){
            this.cardNo = cardNo;
        }
    }

    public static class Result implements ApiCall.Result {
        public StringResponse getResponse() {
            return response;
        }

        public StringResponse response;
        public Result(StringResponse response){
            this.response = response;
        }
    }
}
