/*
 * Starts third-party authorization through WeChat or Alipay, and reports whether each of those
 * apps is installed. navigate stores the callback and activity in fields, and every later result,
 * sync or async, goes to them. Alipay first fetches a sign string through AliPayAuthSignUseCase
 * and then runs AlipayAuthHelper. The WeChat login result arrives separately as an RxBus event on
 * onWeChatLoginResult, which relies on the constructor's registration. A newer navigate call
 * replaces the stored callback, so pending results go to the latest caller.
 */
package app.bridge.handlers;

import android.app.Activity;
import android.content.Context;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventWechatLoginResult;
import com.brisatix.rennevel.router.model.ThirdPartyAuthResult;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.route.RouteError;
import com.brisatix.util.rx.RxBus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.alipay.AlipayAuthHelper;
import app.alipay.AuthCallback;
import app.alipay.AuthResult;
import app.alipay.ZfbShareHelper;
import app.base.ErrorObserver;
import app.config2.EnvConfig;
import app.display.ToastManager;
import app.login.auth.AliPayAuthSignUseCase;
import app.pay.PayAppChecker;
import app.router.RouteCallback;
import app.router.RouteComponentBase;
import async.task.TaskRunner;

public class ThirdPartyLoginHandler extends RouteComponentBase {

  public static final String INSTALLED_URL = "wosaifunc://thirdparty/app/installed";
  /**
   * Hold the most recent caller so asynchronous auth results can reach it.
   */
  public RouteCallback callback;
  public Activity activity;

  public ThirdPartyLoginHandler() {
    // Registering here lets @Subscribe methods on this instance receive bus events for its whole
    // lifetime.
    RxBus.getDefault().register(this);
  }

  @Override
  public List<String> getPaths() {
    return Arrays.asList("wosaifunc://thirdparty/auth", INSTALLED_URL);
  }

  @Override
  public String getName() {
    return "AppLogin";
  }

  @Override
  public String version() {
    return "5.6.3";
  }

  @Override
  public void navigate(Context context, String path, Map<String, Object> params, RouteCallback callback) {
    // Overwritten on each call, so a pending result from an earlier request is answered to this
    // callback.
    this.callback = callback;
    activity = (Activity) context;
    switch (path) {
      case "wosaifunc://thirdparty/auth":
        authByType(params);
        break;
      case INSTALLED_URL:
        getLoginStatus(params);
        break;
    }
  }

  private void getLoginStatus(Map<String, Object> params) {
    if (callback == null) {
      return;
    }
    Map<String, Object> data = new HashMap<>(2);
    // Answers a map of the two install flags, keyed "wechat" and "alipay".
    data.put("wechat", PayAppChecker.getInstance().isWechatInstalled());
    data.put("alipay", ZfbShareHelper.getInstance().isInstalled());
    callback.onResponse(data);
  }

  private void authByType(Map<String, Object> params) {
    if (callback == null) {
      return;
    }
    // A missing thirdPartyType defaults to 1 (WeChat); the value must be an Integer, and types
    // other than 1 or 2 produce no response.
    int type = params.containsKey("thirdPartyType") ? (int) params.get("thirdPartyType") : 1;
    switch (type) {
      case 1:
        authWechat();
        break;
      case 2:
        authAlipay();
        break;
    }
  }

  private void authAlipay() {
    // Without Alipay installed, shows a toast and reports the same message as an error.
    if (!ZfbShareHelper.getInstance().isInstalled()) {
      ToastManager.getInstance().showShortText("您未安装支付宝，请安装最新版本的支付宝！");
      if (callback != null) {
        callback.onError(RouteError.apply("您未安装支付宝，请安装最新版本的支付宝！"));
      }
      return;
    }
    // The dialog is handed to the use case, which shows it while the sign request runs.
    LoadingDialog loadingDialog = new LoadingDialog(activity);
    // On success, the sign string from model.getResult() feeds the Alipay auth call.
    TaskRunner.direct().startTask(new AliPayAuthSignUseCase(loadingDialog), new AliPayAuthSignUseCase.Request(), new ErrorObserver<AliPayAuthSignUseCase.Response2>() {
      @Override
      public void onSuccess(AliPayAuthSignUseCase.Response2 model) {
        AlipayAuthHelper alipayAuthHelper = new AlipayAuthHelper(activity);
        alipayAuthHelper.auth(model.getResult(), new AuthCallback() {
          @Override
          public void onSuccess(AuthResult authResult) {
            if (callback != null) {
              // Answers with the auth code paired with the configured Alipay app id.
              ThirdPartyAuthResult result = new ThirdPartyAuthResult()
                .setAuth_code(authResult.getAuthCode())
                .setAppid(EnvConfig.ALIPAY_APP_ID);
              callback.onResponse(result);
            }
          }

          @Override
          public void onFailure(String status, String message) {
            // Failure shows the message as a long toast and reports it as an error.
            ToastManager.getInstance().showLong(message);
            if (callback != null) {
              callback.onError(RouteError.apply(message));
            }
          }
        }
        );
      }
    });
  }

  private void authWechat() {
    // Only starts the WeChat login with this scope and extra string; the answer comes later
    // through onWeChatLoginResult.
    String authSchema = "snsapi_userinfo";
    String extraParams = "example_cashier";
    PayAppChecker.getInstance().login(authSchema, extraParams);
  }

  @Subscribe
  public void onWeChatLoginResult(EventWechatLoginResult eventWechatLoginResult) {
    if (callback == null) {
      return;
    }
    // Error code 0 means success; any other code reports the event message as an error.
    if (eventWechatLoginResult.getErrCode() == 0) {
      ThirdPartyAuthResult result = new ThirdPartyAuthResult()
        .setAuth_code(eventWechatLoginResult.getCode())
        .setAppid(EnvConfig.WECHAT_APP_ID);
      callback.onResponse(result);
    } else {
      callback.onError(RouteError.apply(eventWechatLoginResult.getMessage()));
    }
  }
}
