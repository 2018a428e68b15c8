/*
 * Requests a face recognition URL for a named scene and delivers the URL string, taken from
 * StringResponse.getResult, in a FaceRecognitionUrlOutput. The SCENE_ constants are values for
 * FaceRecognitionUrlParams, whose scene goes to RealNameApi.getFaceRecognitionUrl unchanged. The
 * response is observed on the Android main thread.
 */
package app.merchant.realname.task;

import com.brisatix.rennevel.data.model.base.StringResponse;

import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.merchant.realname.RealNameApi;
import io.reactivex.annotations.NonNull;

public class FaceRecognitionUrlTask extends BaseMvpPresenter<FaceRecognitionUrlTask.FaceRecognitionUrlParams, FaceRecognitionUrlTask.FaceRecognitionUrlOutput> {

    /**
     * Scene strings are sent verbatim, so their exact text, including the mixed case in the OAuth
     * pair, is what reaches the request.
     */
    public static final String SCENE_REAL_NAME = "APP-REAL-NAME";

    public static final String SCENE_RESET_LOGIN_PASSWD = "APP-RESET-LOGIN-PASSWD";
    public static final String SCENE_RESET_LOGIN_PASSWD2 = "APP-RESET-LOGIN-PASSWD2";
    public static final String SCENE_RESET_ADMIN_PASSWD = "APP-RESET-ADMIN-PASSWD";
    public static final String SCENE_RESET_ADMIN_PASSWD2 = "APP-RESET-ADMIN-PASSWD2";
    public static final String SCENE_CHANGE_CELLPHONE = "APP-CHANGE-CELLPHONE";
    public static final String SCENE_CHANGE_CELLPHONE2 = "APP-CHANGE-CELLPHONE2";
    public static final String SCENE_CHANGE_OAUTH = "APP-CHANGE-OAuth";
    public static final String SCENE_CHANGE_OAUTH2 = "APP-CHANGE-OAuth2";

    /**
     * No constructor is declared, so this task uses the default one, and its LoadingObserver gets
     * only the presenter.
     */
    @Override
    public void execute(FaceRecognitionUrlParams input) {
        RealNameApi.getInstance().getFaceRecognitionUrl(input.scene)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<StringResponse>(this) {
                    @Override
                    public void onNext(@NonNull StringResponse response) {
                        // Only the result string is kept; the rest of the StringResponse is
                        // dropped here.
                        getCallback().onSuccess(new FaceRecognitionUrlOutput(response.getResult()));
                    }
                });
    }

    public static class FaceRecognitionUrlParams implements ApiCall.Params {

        private String scene;

        public FaceRecognitionUrlParams(String scene) {
            this.scene = scene;
        }
    }

    public static class FaceRecognitionUrlOutput implements ApiCall.Result {

        private String url;

        public FaceRecognitionUrlOutput(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
