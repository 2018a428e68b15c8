/*
 * Drives the auth-code screen: it asks the server to send a code for a scene chosen from the
 * caller's "from" value, checks the entered code with one of two actions, and on success opens the
 * next settings page chosen by the same "from" argument. Each request runs through
 * TaskRunner.direct() with an action bound to the host's loading view. Results come back through
 * an ErrorObserver, and only its onSuccess moves the flow on. A real send stores its send id in
 * the fragment's sessionId field, so that field is state shared with the view.
 */
package app.setting.authcode;

import android.os.Bundle;
import android.text.TextUtils;

import com.brisatix.rennevel.ui.login.domain.model.AuthCode;
import com.brisatix.rennevel.ui.login.domain.model.SendAuthCodeRequest;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeFragment;

import app.base.ActivityPresenter;
import app.base.ErrorObserver;
import app.callback2.Callback;
import app.display.ToastManager;
import app.login.auth.SendAuthCode;
import app.core.navigation.router.Router;
import app.setting.authcode.action.CheckManagerPasswordCodeAction;
import app.setting.authcode.action.ValidateAuthCodeAction;
import async.task.TaskRunner;

public class AuthCodePresenter extends ActivityPresenter<AuthCodeFragment> {

    public AuthCodePresenter(AuthCodeFragment view) {
        super(view);
    }

    /**
     * Builds a SendAuthCodeRequest from phone and scene and starts it. The callback receives the
     * AuthCode before the branch below, so it is called even when no code was actually sent.
     */
    private void sendAuthCode(String phone, String scene, Callback callback) {
        SendAuthCodeRequest request = new SendAuthCodeRequest().setIdentifier(phone).setScene(scene);
        TaskRunner.direct().startTask(new SendAuthCode(getViewHost().getLoadingView()), new SendAuthCode.Request(request), new ErrorObserver<SendAuthCode.Result>() {
            @Override
            public void onSuccess(SendAuthCode.Result result) {
                AuthCode code = result.getCode();
                callback.onResult(code);
                // Only a real send records the send id; otherwise the user sees the server's
                // message, or a fixed fallback text when that message is empty.
                if (code.isRealSend()) {
                    getView().sessionId = result.getCode().getSendId();
                } else {
                    ToastManager.getInstance().showLong(!TextUtils.isEmpty(code.getMsg()) ? code.getMsg() : "验证码发送失败");
                }
            }
        });
    }

    /**
     * Only a successful ValidateAuthCodeAction leads to navigateAfterAuth; verifyCellphoneCode
     * follows the same flow with CheckManagerPasswordCodeAction.
     */
    public void verifyResetPassword(String phone, String code) {
        TaskRunner.direct().startTask(new ValidateAuthCodeAction(getViewHost().getLoadingView()), new ValidateAuthCodeAction.ValidateAuthCodeParams(phone, code), new ErrorObserver<ValidateAuthCodeAction.ValidateAuthCodeResult>() {
            @Override
            public void onSuccess(ValidateAuthCodeAction.ValidateAuthCodeResult result) {
                navigateAfterAuth();
            }
        });
    }

    public void verifyCellphoneCode(String phone, String code) {
        TaskRunner.direct().startTask(new CheckManagerPasswordCodeAction(getViewHost().getLoadingView()), new CheckManagerPasswordCodeAction.CheckManagerPasswordCodeParams(phone, code), new ErrorObserver<CheckManagerPasswordCodeAction.CheckManagerPasswordCodeResult>() {
            @Override
            public void onSuccess(CheckManagerPasswordCodeAction.CheckManagerPasswordCodeResult result) {
                navigateAfterAuth();
            }
        });

    }

    /**
     * Maps "from" to a server scene. An empty or unlisted value, such as "ChangePhone", sends
     * nothing and never calls the callback.
     */
    public void sendAuthCodeForScene(String from, String phone, Callback callback) {
        if (TextUtils.isEmpty(from)) {
            return;
        }

        switch (from) {
            case "ResetPassword":
            case "ResetPasswordWithoutLogin":
            case "ManagerPassword":
            case "BankcardManagerPassword":
            case "switchWithdrawMode":
                sendAuthCode(phone, "find_password", callback);
                break;
            // # 删除收银员&超级管理员
            case "DeleteCashierPhone":
            case "DeleteSuperAdminPhone":
                // The delete cases use the same account_bind scene as the third-party cases below.
                sendAuthCode(phone, "account_bind", callback);
                break;
            // # 绑定第三方账号
            case "BindThirdParty":
            case "UnbindThirdParty":
                sendAuthCode(phone, "account_bind", callback);
                break;
            default:
                break;
        }
    }

    /**
     * Reads "from" from the fragment arguments; missing arguments or an empty value return without
     * navigating.
     */
    public void navigateAfterAuth() {
        String path = null;
        final Bundle extras = getView().getArguments();
        String from = extras != null ? extras.getString("from") : null;
        if (TextUtils.isEmpty(from)) {
            return;
        }

        switch (from) {
            // Example: "ChangePhone" gives /page/setting/changeManagerPwd. BindThirdParty and
            // UnbindThirdParty fall to default, leave path null and stay on this screen.
            case "ChangePhone":
                path = "/page/setting/changeManagerPwd";
                break;
            case "ResetPassword":
            case "ResetPasswordWithoutLogin":
                path = "/page/setting/reset_password";
                break;
            case "DeleteCashierPhone":
                path = "/page/setting/checkPassword";
                break;
            case "DeleteSuperAdminPhone":
            case "ManagerPassword":
            case "BankcardManagerPassword":
            case "switchWithdrawMode":
                path = "/page/setting/changeManagerPwdNew";
                break;
            default:
                break;
        }

        if (path != null) {
            // The arguments bundle is forwarded as extras, so the next page can read "from" and
            // the other keys.
            Router.getInstance().navigate(path).withExtras(extras).start(getContext());
        }
    }

}
