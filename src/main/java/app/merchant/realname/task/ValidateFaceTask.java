/*
 * Sends a face image and its data map for validation and delivers the ValidateFaceResult as a
 * ValidateFaceOutput. execute Base64-encodes the image bytes and picks the logged-in or NotLogin
 * endpoint by whether the session token is empty. The data map goes along unchanged.
 */
package app.merchant.realname.task;

import android.text.TextUtils;
import android.util.Base64;

import com.brisatix.rennevel.ui.merchant.domain.model.ValidateFaceResult;

import java.util.Map;

import app.session.UserSession;
import app.loading.LoadingView2;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;

public class ValidateFaceTask extends BaseMvpPresenter<ValidateFaceTask.ValidateFaceParams, ValidateFaceTask.ValidateFaceOutput> {

    public ValidateFaceTask(LoadingView2 view) {
        super(view);
    }

    @Override
    public void execute(ValidateFaceParams input) {

        // A null or empty token selects validateFaceNotLogin; either way, the image is encoded on
        // the thread that calls execute, before any request is made.
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            // NO_WRAP yields one unbroken Base64 line with no newline characters, sent in the
            // first argument slot, which RealNameApi names idCard.
            RealNameApi.getInstance().validateFace(Base64.encodeToString(input.faceImage, Base64.NO_WRAP), input.faceData)
                    .subscribe(new LoadingObserver<ValidateFaceResult>(this, getView()) {
                        @Override
                        public void onNext(ValidateFaceResult result) {
                            getCallback().onSuccess(new ValidateFaceOutput(result));
                        }
                    });
        } else {
            RealNameApi.getInstance().validateFaceNotLogin(Base64.encodeToString(input.faceImage, Base64.NO_WRAP), input.faceData)
                    .subscribe(new LoadingObserver<ValidateFaceResult>(this, getView()) {
                        @Override
                        public void onNext(ValidateFaceResult result) {
                            getCallback().onSuccess(new ValidateFaceOutput(result));
                        }
                    });
        }

    }

    public static class ValidateFaceParams implements ApiCall.Params {
        /**
         * Held by reference; the bytes are read only when execute encodes them.
         */
        private final byte[] faceImage;
        private final Map<String, String> faceData;

        public ValidateFaceParams(byte[] faceImage, Map<String, String> faceData) {
            this.faceImage = faceImage;
            this.faceData = faceData;
        }
    }

    public static class ValidateFaceOutput implements ApiCall.Result {
        private final ValidateFaceResult result;

        public ValidateFaceOutput(ValidateFaceResult result) {
            this.result = result;
        }

        public ValidateFaceResult getResult() {
            return result;
        }
    }
}
