/*
 * Creates one Retrofit-backed MultiTerminalService for the multi-terminal login endpoints and
 * keeps a single instance of itself, made lazily. Each fetch method returns the service's
 * observable passed through apply, which it inherits from RetryTransformer. The two login
 * presenters reach the service only through getInstance().
 */
package app.login.authorize.repo;

import com.brisatix.rennevel.data.model.base.BooleanResponse;
import com.brisatix.rennevel.ui.login.authorize.domain.MultiTerminalService;
import com.brisatix.rennevel.ui.login.authorize.domain.model.AuthQrCode;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.UcDevice;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class MultiTerminalRepository extends RetryTransformer {

    public static MultiTerminalRepository instance;
    public MultiTerminalService service;

    public MultiTerminalRepository() {
        service = RetrofitClient.getInstance().create(MultiTerminalService.class);
    }

    /**
     * The instance is created on the first call, and every later call returns that same object
     * along with its service.
     */
    public static MultiTerminalRepository getInstance() {
        if (instance == null) {
            instance = new MultiTerminalRepository();
        }
        return instance;
    }

    /**
     * The second parameter is named scene, but AuthQrCodePresenter fills it with the request's
     * secret.
     */
    public Observable<AuthQrCode> fetchAuthQrCode(String app_id, String scene) {
        return apply(service.getAuthQrCode(app_id, scene));
    }

    public Observable<LoginInfo> fetchAuthStatus(String token) {
        return apply(service.getAuthStatus(token));
    }

    /**
     * Uses the same apply wrapping as the two fetch methods.
     */
    public Observable<BooleanResponse> updateDeviceInfo(UcDevice appInfo) {
        return apply(service.updateDeviceInfo(appInfo));
    }
}
