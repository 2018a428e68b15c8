/*
 * Presenter for the old change-manager-password page. It asks the view model to send an SMS code
 * and opens the auth-code route with the phone number and a source tag.
 */
package app.password.oldmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordViewModel;

import app.base.ActivityPresenter;
import app.core.navigation.router.Router;

public class ChangeManagerPasswordPresenter extends ActivityPresenter<ChangeManagerPasswordFragment> {
    public ChangeManagerPasswordViewModel viewModel = getHost().getViewModelProvider().get(ChangeManagerPasswordViewModel.class);

    public ChangeManagerPasswordPresenter(ChangeManagerPasswordFragment view) {
        super(view);
    }

    public void sendSmsCode(String phone) {
        viewModel.requestSmsCode(phone, getHost().getLoadingView());
    }

    public void goToAuthCode(String phone) {
        // Writes into the fragment's own arguments bundle, so the added values stay on the
        // fragment. The fragment must have been given arguments, or this dereference fails.
        Bundle arguments = getView().getArguments();
        arguments.putString("phone", phone);
        // 不是切换提现方式时，来源记为管理密码
        if (!TextUtils.equals(arguments.getString("from"), "switchWithdrawMode")) {
            arguments.putString("from", "ManagerPassword");
        }
        Router.getInstance().build("/page/auth_code").withBundle(arguments).navigate(getContext());
    }
}
