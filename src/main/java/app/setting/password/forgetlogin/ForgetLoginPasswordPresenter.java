/*
 * Presenter for the forgot-login-password screen. Its single action, openAuthCode, packs the phone
 * number and a "from" tag of ResetPasswordWithoutLogin into a Bundle and routes to the auth-code
 * page with the host context. It mirrors ChangeLoginPasswordPresenter.openAuthCode except for that
 * tag.
 */
package app.setting.password.forgetlogin;

import android.os.Bundle;

import com.brisatix.rennevel.ui.setting.password.login.forget.ForgetLoginPasswordFragment;

import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

public class ForgetLoginPasswordPresenter extends ActivityPresenter<ForgetLoginPasswordFragment> {

    public ForgetLoginPasswordPresenter(ForgetLoginPasswordFragment fragment) {
        super(fragment);
    }

    public void openAuthCode(String phone) {
        final Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("from", "ResetPasswordWithoutLogin");
        Router.getInstance().build("/page/auth_code").withExtras(bundle).navigate(getContext());
    }

}
