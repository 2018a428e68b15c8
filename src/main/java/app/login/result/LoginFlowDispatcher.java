/*
 * Turns a login response or failure into the next step the user sees: a dialog, a toast or a
 * navigation, usually with an error report through LocationPresenter. Handlers create a new
 * instance for each result, which is harmless because the class holds no fields. handleLoginCode
 * switches on the response code, and an empty or success code sends the LoginInfo on to
 * LoginRouter. closeOneKeyAuthPage is a separate static entry point that starts one-key login.
 */
package app.login.result;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.service.http.exception.ReturnCode;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.display.ToastManager;
import app.constants.LoginType;
import app.device.ui.ActivityStack;
import app.home.operation.presenter.LocationPresenter;
import app.login.handler.LoginCallback;
import app.login.onekey.AuthCallback;
import app.login.onekey.OneLoginDispatcher;
import app.net.error.ErrorMessages;
import app.router.RouteArrivalCallback;
import app.core.navigation.router.Router;
import async.task.TaskRunner;
import app.ui.dialog.CancelDialog;
import app.ui.dialog.ConfirmDialog;

import io.reactivex.Observable;

/**
 * 处理登录结果
 */
public class LoginFlowDispatcher {


    /**
     * Starts fire-and-forget LocationPresenter tasks with a null observer. For flow type140 it
     * first sends an extra report labelled with the account-change text, then swaps flow:
     * thirdPartyType 2 gives typeAlipay61, and any other value, including the default 1, gives
     * typeWechat60. The final report carries the login mode text of the resulting flow.
     */
    private void reportLoginError(int flow, int thirdPartyType, String ErrorLoginAccount) {
        // 修改第三方登录账号时额外上报一次，并换用对应的操作类型
        if (flow == LoginType.type140) {
            flow = thirdPartyType == 2 ? LoginType.typeAlipay61 : LoginType.typeWechat60;
            TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter
                            .LocationRequest("修改第三方登录账号", ErrorLoginAccount)
                            .withCardHolder(thirdPartyType == 2 ? "" : ""),
                    null);
        }
        TaskRunner.direct().startTask(new LocationPresenter(), new LocationPresenter
                        .LocationRequest("", ErrorLoginAccount)
                        .withCardHolder(LoginType.getLoginModeText(flow)),
                null);
    }

    /**
     * Starts one-key login on the shared OneLoginDispatcher. The context must be an Activity,
     * because both outcomes cast it in order to finish it.
     */
    public static void closeOneKeyAuthPage(Context context) {
        OneLoginDispatcher.getInstance().startLogin(context, new AuthCallback() {
            @Override
            public void onError(String message) {
                // On failure the standard login page opens with login_other set. The calling
                // activity finishes only after the route has arrived.
                Router.getInstance().build("/page/login")
                        .withBoolean("login_other", true)
                        .navigate(context, new RouteArrivalCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                ((Activity) context).finish();
                            }
                        });
            }

            @Override
            public void onSuccess() {
                // 每秒检查一次授权页是否已打开
                Observable.interval(1L, 1L, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                            @Override
                            public void onNext(Long aLong) {
                                if (ActivityStack.getInstance().isActivityExist(LoginAuthActivity.class)) {
                                    // 授权页面已打开
                                    ((Activity) context).finish();
                                    dispose();
                                } else if (((Activity) context).isDestroyed()) {
                                    // 调用页已销毁，不再检查
                                    dispose();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                dispose();
                            }

                            @Override
                            public void onComplete() {
                                dispose();
                            }
                        });
            }
        });
    }

    public void onLoginFailed(Context context, int flow, Map<String, Object> params, Throwable t, LoginCallback callback) {
        // thirdPartyType defaults to 1 when the key is absent. A value that is present must be an
        // Integer, or the cast throws.
        int thirdPartyType = params.containsKey("thirdPartyType") ? (int) params.get("thirdPartyType") : 1;
        String ErrorLoginAccount = "";
        reportLoginError(flow, thirdPartyType, ErrorLoginAccount);
        // The callback always receives a message built from the throwable, so callback must not be
        // null on this path.
        callback.onError(ErrorMessages.toUserMessage(t));
    }

    /**
     * Runs handleLoginCode with no callback. Every branch that calls the callback checks it for
     * null first.
     */
    public void dispatchLoginResult(final Context context, final LoginInfo info, Map<String, Object> params) {
        handleLoginCode(context, info, params, null);
    }

    public void handleLoginCode(Context context, LoginInfo info, Map<String, Object> params, LoginCallback callback) {
        // A missing "flow" key fails here when the null value is unboxed.
        final int flow = (int) params.get("flow");
        int thirdPartyType;
        if (params.containsKey("thirdPartyType")) {
            thirdPartyType = (int) params.get("thirdPartyType");
        } else {
            thirdPartyType = 1;
        }
        String code = info.getCode();
        String ErrorLoginAccount = "";
        // A null, empty or success code goes to the else branch; any other code picks one of the
        // cases below.
        if (!TextUtils.isEmpty(code) && !ReturnCode.SUCCESS.getCode().equals(code)) {
            switch (code) {
                // These three codes show the server message in a single-button dialog and report
                // the error, but never call the callback.
                case "20020":
                case "20031":
                case "20032":
                    new ConfirmDialog(context).singleButton().setMessage(info.getMsg()).show();
                    reportLoginError(flow, thirdPartyType, ErrorLoginAccount);
                    break;
                case "20034":
                    // 跳转授权页
                    Router.getInstance().build("/page/login/authorize")
                            .withInt("flow", flow)
                            .withString("qr_code", info.getQrCode())
                            .withParcelable("master_device", info.getMasterDeviceInfo())
                            .navigateForResult((Activity) context, 20005);
                    break;
                case "20037":
                    ToastManager.getInstance().showShortText("一键登录获取手机号失败");
                    reportLoginError(flow, thirdPartyType, ErrorLoginAccount);
                    if (callback != null) {
                        callback.onError("一键登录获取手机号失败");
                    }
                    break;
                case "20038" :
                    // The title and message embed the platform name for flow. The positive button
                    // opens the account bind page with the third-party info and the platform type.
                    // This branch neither reports nor calls the callback.
                    CancelDialog cancelDialog = new CancelDialog(context);
                    cancelDialog.setTitle("".concat(LoginType.getPlatformName(flow)).concat("未绑定过示例通"))
                            .setMessage("绑定后可使用".concat(LoginType.getPlatformName(flow)).concat("快捷登录，是否现在绑定您的示例通？"))
                            .setPositiveButton(context.getString(R.string.login_go_bind), view -> {
                                        // 未绑定，跳转账号绑定页面
                                        Router.getInstance().build("wsweex://local/account/bind")
                                                .withInt("flow", flow)
                                                .withString("type", "all")
                                                .withString("", "thirdParty")
                                                .withObject("thirdPartyInfo", info.getThirdPartyInfo())
                                                .withInt("thirdPartyType", LoginType.getPlatformType(flow))
                                                .withBoolean("noTraceVerify", true)
                                                .navigate(context);
                                    }
                            ).show();
                    break;
                default:
                    // Any other failing code shows the server message as a toast, reports it and
                    // passes the same message to the callback, if one was given.
                    ToastManager.getInstance().showShortText(info.getMsg());
                    reportLoginError(flow, thirdPartyType, ErrorLoginAccount);
                    if (callback != null) {
                        callback.onError(info.getMsg());
                    }
                    break;
            }
        } else {
            // The success path also calls reportLoginError, with the same flow and thirdPartyType
            // as the failure paths, before routing.
            reportLoginError(flow, thirdPartyType, ErrorLoginAccount);
            new LoginRouter().routeAfterLogin(context, info);
        }
    }


}
