/*
 * Fetches the QR code used for multi-device login authorization. perform reads the app id and
 * secret from the request and asks the shared MultiTerminalRepository for the code. It then moves
 * delivery to the Android main thread and hands the code, wrapped in AuthQrCodeResult, to the
 * presenter's callback. Loading state and errors are left to the LoadingObserver built from this
 * presenter and its view. The nested request and result classes are plain holders that implement
 * the task parameter and result interfaces.
 */
package app.login.authorize.flow;

import com.brisatix.rennevel.ui.login.authorize.domain.model.AuthQrCode;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.login.authorize.repo.MultiTerminalRepository;
import app.loading.LoadingView2;
import app.modules.framework.task.Task;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 多设备授权二维码
 */
public class AuthQrCodePresenter extends BaseMvpPresenter<AuthQrCodePresenter.AuthQrCodeRequest, AuthQrCodePresenter.AuthQrCodeResult> {

    public AuthQrCodePresenter(LoadingView2 view) {
        super(view);
    }

    @Override
    public void perform(AuthQrCodeRequest request) {
        // The secret is passed as the repository's second argument, which the repository names
        // scene. observeOn makes onNext, and therefore the callback, run on the main thread.
        MultiTerminalRepository.getInstance().fetchAuthQrCode(AuthQrCodeRequest.getAppId(request), AuthQrCodeRequest.getSecret(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadingObserver<AuthQrCode>(this, getView()) {
                    @Override
                    public void onNext(AuthQrCode authQrCode) {
                        // The callback is invoked once for every item the repository observable
                        // emits.
                        AuthQrCodePresenter.this.getCallback().onSuccess(new AuthQrCodeResult(authQrCode));
                    }
                });
    }

    public static class AuthQrCodeRequest implements Task.Params {
        public String appId;
        public String secret;

        public AuthQrCodeRequest(String appId, String secret) {
            this.appId = appId;
            this.secret = secret;
        }

        /**
         * Static accessors that read the public fields. A null request throws NullPointerException
         * here.
         */
        public static String getAppId(AuthQrCodeRequest request) {
            return request.appId;
        }

        public static String getSecret(AuthQrCodeRequest request) {
            return request.secret;
        }
    }

    public static class AuthQrCodeResult implements Task.Result {
        /**
         * Final, so a result keeps the code it was built with. The same object is also reachable
         * through getQrCode.
         */
        public final AuthQrCode qrCode;

        public AuthQrCodeResult(AuthQrCode qrCode) {
            this.qrCode = qrCode;
        }

        public AuthQrCode getQrCode() {
            return qrCode;
        }
    }
}
