/*
 * Fetches the result of an Ali face verification and passes it on as an AliFaceVerifyOutput.
 * execute calls the logged-in endpoint when the session token is non-empty and the NotLogin
 * endpoint otherwise. Both branches send the same params map and observe on the Android main
 * thread.
 */
package app.merchant.realname.task;

import android.text.TextUtils;

import com.brisatix.rennevel.ui.merchant.domain.model.AliFaceVerifyResult;

import java.util.Map;

import app.session.UserSession;
import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class GetAliFaceVerifyResultTask extends BaseMvpPresenter<GetAliFaceVerifyResultTask.AliFaceVerifyParams, GetAliFaceVerifyResultTask.AliFaceVerifyOutput> {

    public GetAliFaceVerifyResultTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(AliFaceVerifyParams input) {
        // A null or empty token counts as logged out, so getAliFaceVerifyResultNotLogin is called
        // instead.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            RealNameApi.getInstance().getAliFaceVerifyResult(input.params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AliFaceVerifyResult>(this, getView()) {
                        @Override
                        public void onNext(AliFaceVerifyResult aliFaceVerifyResult) {
                            getCallback().onSuccess(new AliFaceVerifyOutput(aliFaceVerifyResult));
                        }
                    });
        } else {
            RealNameApi.getInstance().getAliFaceVerifyResultNotLogin(input.params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AliFaceVerifyResult>(this, getView()) {
                        @Override
                        public void onNext(AliFaceVerifyResult aliFaceVerifyResult) {
                            getCallback().onSuccess(new AliFaceVerifyOutput(aliFaceVerifyResult));
                        }
                    });
        }

    }

    public static class AliFaceVerifyParams implements ApiCall.Params {

        /**
         * Package-private so execute can read it; the task forwards the map without adding keys.
         */
        Map<String, Object> params;

        public AliFaceVerifyParams(Map<String, Object> params) {
            this.params = params;
        }
    }

    public static class AliFaceVerifyOutput implements ApiCall.Result {

        /**
         * Package-private and non-final; getResult returns it exactly as the constructor set it.
         */
        AliFaceVerifyResult result;

        public AliFaceVerifyOutput(AliFaceVerifyResult result) {
            this.result = result;
        }

        public AliFaceVerifyResult getResult() {
            return result;
        }
    }
}
