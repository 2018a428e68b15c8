/*
 * Sends the phone value to WithdrawApi.validCardBin and hands the returned list of strings to the
 * callback inside a Result. The reply is delivered on the Android main thread, and LoadingObserver
 * receives this presenter and its view.
 */
package app.bankcard.action;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class BankcardListQuery extends BaseMvpPresenter<BankcardListQuery.Params, BankcardListQuery.Result> {

    public BankcardListQuery(LoadingView2 loadingView2) {
        super(loadingView2);
    }

    @Override
    public void perform(Params params) {
        // The phone field is the only argument to validCardBin, and params must not be null.
        WithdrawApi.getInstance().validCardBin(Params.getPhone(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<List<String>>(this,getView()) {
                    @Override
                    public void onNext(List<String> strings) {
                        // The list from the response is stored unchanged, with no copy and no null
                        // check.
                        getCallback().onSuccess(new Result(strings));
                    }
                });
    }

    public static class Params implements ApiCall.Params {
        public String phone;
        public Params(String phone){
            this.phone = phone;
        }

        public static String getPhone(Params params) {
            return params.phone;
        }
    }

    public static class Result implements ApiCall.Result {
        public List<String> getList() {
            return list;
        }

        public List<String> list;
        public Result(List<String> list){
            this.list = list;
        }
    }
}
