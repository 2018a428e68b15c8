/*
 * Sends a phone number, an integer type and a PIN to WithdrawApi.allowWithdraw, then passes the
 * returned AllowWithdraw to the presenter callback wrapped in an AllowWithdrawResult. The caller
 * builds AllowWithdrawParams and calls execute. Because observeOn switches delivery to the Android
 * main thread before the LoadingObserver sees the response, the callback runs on that thread.
 */
package app.withdraw.allow;

import com.brisatix.rennevel.http.model.AllowWithdraw;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.remote.api.WithdrawApi;
import async.task.ApiCall.Params;
import async.task.ApiCall.Result;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AllowWithdrawUseCase extends BaseMvpPresenter<AllowWithdrawUseCase.AllowWithdrawParams, AllowWithdrawUseCase.AllowWithdrawResult> {

    /**
     * Takes only a loading view and uses the single-argument superclass constructor, so no
     * ViewController is passed, unlike several other use cases here.
     */
    public AllowWithdrawUseCase(LoadingView2 loadingView) {
        super(loadingView);
    }

    @Override
    public void execute(AllowWithdrawParams params) {
        // Reads the three values through the static getters in the order phone, type, PIN. Each
        // getter dereferences params, so a null params throws NullPointerException.
        WithdrawApi.getInstance().allowWithdraw(AllowWithdrawParams.getPhone(params), AllowWithdrawParams.getType(params), AllowWithdrawParams.getPin(params))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AllowWithdraw>(this, getView(), getDataView()) {
                    @Override
                    public void onNext(AllowWithdraw allowWithdraw) {
                        // Each emitted AllowWithdraw is wrapped unchanged and handed to onSuccess
                        // on the main thread.
                        getCallback().onSuccess(new AllowWithdrawResult(allowWithdraw));
                    }
                });
    }

    //emit data
    public static class AllowWithdrawParams  implements Params {

        public String phone;
        public int type;
        public String pin;

        public AllowWithdrawParams(String phone, int type, String pin) {
            this.phone = phone;
            this.type = type;
            this.pin = pin;
        }

        /**
         * These static accessors take the params object as an argument instead of reading this,
         * and return the public fields as stored, null included.
         */
        public static String getPhone(AllowWithdrawParams params) {
            return params.phone;
        }

        public static int getType(AllowWithdrawParams params) {
            return params.type;
        }

        public static String getPin(AllowWithdrawParams params) {
            return params.pin;
        }
    }

    //result
    public static class AllowWithdrawResult implements Result {
        public AllowWithdraw withdraw;

        public AllowWithdrawResult(AllowWithdraw allowWithdraw) {
            this.withdraw = allowWithdraw;
        }

        public AllowWithdraw getWithdraw() {
            return withdraw;
        }
    }
}
