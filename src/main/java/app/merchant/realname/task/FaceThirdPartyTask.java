/*
 * Fetches a third-party face verification result and hands it to the callback as a
 * FaceThirdPartyOutput. execute checks the session token and sends the same params map to either
 * the logged-in or the NotLogin endpoint, observing on the main thread in both branches. Params
 * can be built from a ready map, or from a single token that becomes the map's pre_verify_token
 * entry.
 */
package app.merchant.realname.task;

import android.text.TextUtils;

import com.brisatix.rennevel.ui.merchant.domain.model.FaceThirdPartyResult;

import java.util.HashMap;
import java.util.Map;

import app.session.UserSession;
import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class FaceThirdPartyTask extends BaseMvpPresenter<FaceThirdPartyTask.FaceThirdPartyParams, FaceThirdPartyTask.FaceThirdPartyOutput> {

    public FaceThirdPartyTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(FaceThirdPartyParams input) {

        // TextUtils.isEmpty is true for both null and "", so a missing or blank token routes the
        // call to getFaceThirdPartyNotLogin.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            RealNameApi.getInstance().getFaceThirdParty(input.params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<FaceThirdPartyResult>(this, getView()) {
                        @Override
                        public void onNext(FaceThirdPartyResult result) {
                            getCallback().onSuccess(new FaceThirdPartyOutput(result));
                        }
                    });
        } else {
            RealNameApi.getInstance().getFaceThirdPartyNotLogin(input.params)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<FaceThirdPartyResult>(this, getView()) {
                        @Override
                        public void onNext(FaceThirdPartyResult result) {
                            getCallback().onSuccess(new FaceThirdPartyOutput(result));
                        }
                    });
        }

    }

    public static class FaceThirdPartyParams implements ApiCall.Params {

        private String faceToken;

        private Map<String, Object> params;

        /**
         * Uses the caller's map as given; faceToken stays null on this path.
         */
        public FaceThirdPartyParams(Map<String, Object> params) {
            this.params = params;
        }

        /**
         * Wraps the token in a fresh HashMap: token "t1" yields {pre_verify_token=t1}, and a null
         * token is stored as a null value under that key.
         */
        public FaceThirdPartyParams(String faceToken) {
            this.faceToken = faceToken;
            this.params = new HashMap<>();
            this.params.put("pre_verify_token", faceToken);
        }

    }

    public static class FaceThirdPartyOutput implements ApiCall.Result {

        private final FaceThirdPartyResult result;

        public FaceThirdPartyOutput(FaceThirdPartyResult result) {
            this.result = result;
        }

        public FaceThirdPartyResult getResult() {
            return result;
        }
    }
}
