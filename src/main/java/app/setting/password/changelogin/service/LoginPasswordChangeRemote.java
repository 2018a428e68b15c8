/*
 * A lazily created singleton that builds the Retrofit LoginPasswordChangeService once. It exposes
 * the password-change call as an RxJava Observable passed through the inherited RetryTransformer
 * apply.
 */
package app.setting.password.changelogin.service;

import com.brisatix.rennevel.ui.setting.password.login.change.domian.LoginPasswordChangeService;

import app.http3.RetrofitClient;
import app.http3.RetryTransformer;
import io.reactivex.Observable;

public final class LoginPasswordChangeRemote extends RetryTransformer {
    public static LoginPasswordChangeRemote instance;
    public LoginPasswordChangeService service;

    public LoginPasswordChangeRemote() {
        this.service = RetrofitClient.getInstance().create(LoginPasswordChangeService.class);
    }

    /**
     * The first call creates the instance, which also creates the Retrofit service; later calls
     * return that same instance.
     */
    public static LoginPasswordChangeRemote getInstance() {
        if (null == instance) {
            instance = new LoginPasswordChangeRemote();
        }
        return instance;
    }

    /**
     * Returns the wrapped Observable without subscribing, so the request starts only when the
     * caller subscribes.
     */
    public Observable<Object> changePassword(String oldPassword, String newPassword) {
        return apply(this.service.changePassword(oldPassword, newPassword));
    }
}
