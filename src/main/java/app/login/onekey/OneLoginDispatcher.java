/*
 * Runs carrier one-tap login: it initialises LoginManager, checks whether the current SIM operator
 * can use the flow, fetches an access code, builds an operator-specific authorization page, and
 * routes the resulting token onward. One shared instance keeps three pieces of state: the operator
 * type seen at init or at the last login attempt (loginType), the last top activity used for
 * navigation, and the last loading dialog. The expected order is init first, then startLogin or
 * startLoginWithLoading. These fetch an access code on the main thread and only then call
 * startOneLogin, which posts LoginManager.login to the main handler. Most page buttons and failure
 * paths end in finishLoginPage, loginWithOtherAccount or the WeChat and Alipay methods, and each
 * of these first reads the top activity from ActivityStack.
 */
package app.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constants.LoginType;
import com.alibaba.android.arouter.facade.Postcard;
import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.auth.BackPressedListener;
import com.cmic.sso.sdk.auth.LoginClickListener;
import com.weltanix.lakala.R;
import com.callenex.onelogin.sdk.ui.CheckboxLoginListener;
import com.callenex.onelogin.sdk.ui.LoginPageConfig;
import com.callenex.onelogin.sdk.ui.LoginToken;
import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.widget.dialogs.LoadingDialog;
import com.brisatix.login.model.AccessCodeResult;
import com.brisatix.login.model.LoginFailResult;
import com.brisatix.login.model.LoginSuccResult;
import com.brisatix.route.RouteError;
import com.brisatix.ui.dialog.BaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.MainHandler;
import async.task.TaskRunner;
import app.login2.LoginManager;
import app.login2.AuthPageConfig.AuthPageConfigBuilder;
import app.config2.EnvConfig;
import app.login.auth.AppPlaceholdersUseCase;
import app.popup.view.placeholder.PlaceholderImageBinder;
import app.popup.view.placeholder.PlaceholderTextBinder;
import app.base.ErrorObserver;
import app.util3.ClickableTextSpan;
import app.util3.EventTracker;
import app.router.RouteArrivalCallback;
import app.router.RouteCallbackAdapter;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.display.NotchScreenHelper;
import app.display.ToastManager;
import app.json.JsonUtils;
import app.util.log.AppLog;
import app.device.NetworkUtils;
import app.ui.dialog.ConfirmDialog;

import org.json.JSONObject;

public class OneLoginDispatcher {

    /**
     * Holds the dialog from the most recent startLoginWithLoading call that asked for one; a later
     * call overwrites it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Top activity captured just before navigating or closing, and also the context for
     * placeholder binding; it is null until one of those methods has run.
     */
    private Activity activity;
    /**
     * Operator type recorded on init success and at the start of every startOneLogin;
     * isOperatorChanged compares the live operator type against it, and it stays 0 until one of
     * those two points runs.
     */
    private int loginType;
    private boolean initSuccess = false;

    /**
     * Holder-class idiom: INSTANCE is created on the first getInstance call, and the JVM's
     * class-initialisation lock makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static OneLoginDispatcher INSTANCE = new OneLoginDispatcher();
    }

    public static OneLoginDispatcher getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private OneLoginDispatcher() {
    }

    /**
     * 初始化
     *
     */
    public void init(Context context) {

        // Initialisation is asynchronous, so loginType is only filled once onSuccess fires; until
        // then isOperatorChanged sees 0 and one-tap login counts as unavailable.
        LoginManager.getInstance().init(context, EnvConfig.sourceId, EnvConfig.appKeyHash, EnvConfig.isDebugEnv, new LoginManager.InitCallback() {
            @Override
            public void onError(String msg) {
                initSuccess = false;
                AppLog.error("OneLoginDispatcher >>> init onError >>> %s", msg);
            }

            @Override
            public void onSuccess(String msg) {
                initSuccess = true;
                // Captures the operator at init time, so that a later SIM or network switch makes
                // isOperatorChanged return true.
                loginType = getOperatorType(context);
                AppLog.error("OneLoginDispatcher >>> init onSuccess >>> %s", msg);
            }
        });
    }

    /**
     * 运营商类型是否可识别
     *
     */
    public boolean hasSimCard(Context context) {
        // An operator type of 0 means LoginManager recognised no carrier; any non-zero type counts
        // as having a SIM.
        if (getOperatorType(context) == 0) {
            return false;
        }
        return true;
    }

    /**
     * 是否可以使用一键登录
     *
     */
    public boolean isOneLoginAvailable(Context context) {
        // All four checks must pass. Example: loginType is still 0 because init has not succeeded
        // and the live type is 1, so isOperatorChanged is true and the method returns false even
        // with a SIM and a connection. Each check calls LoginManager again rather than reusing a
        // cached value.
        if (hasSimCard(context) && hasNetworkOperator(context) && NetworkUtils.isNetworkConnected(context) && !isOperatorChanged(context)) {
            return true;
        }
        return false;
    }

    public int getOperatorType(Context context) {
        // Every operator helper below goes through this call, so each one reflects the network
        // state at the moment it is asked, not a stored value.
        return LoginManager.getInstance().getNetworkType(context);
    }

    /**
     * 是否有运营商网络
     */
    public boolean hasNetworkOperator(Context context) {
        // Uses exactly the same test as hasSimCard.
        return getOperatorType(context) != 0;
    }

    public boolean isCmccOperator(Context context) {
        return getOperatorType(context) == 1;
    }

    public boolean isTelecomOperator(Context context) {
        return getOperatorType(context) == 3;
    }

    public boolean isOperatorChanged(Context context) {
        // Compares the live type with loginType. Example: the type was 3 at init and is now 1, so
        // this returns true and isOneLoginAvailable turns false.
        return getOperatorType(context) != loginType;
    }

    /**
     * 请求accessCode
     *
     */
    public void requestAccessCode(Context context) {
        // Fire-and-forget refresh used after an expired token or a failed route; the outcome is
        // only logged.
        requestAccessCodeWithCallback(context, null);
    }

    /**
     * 请求accessCode
     */
    public void requestAccessCodeWithCallback(Context context, AuthCallback callback) {

        // The callback is optional: with null, both outcomes are only logged. On success the
        // AccessCodeResult is serialised to JSON just for the log and is not passed on.
        LoginManager.getInstance().getAccessCode(context, new LoginManager.AccessCodeCallback() {
            @Override
            public void onSuccess(AccessCodeResult result) {
                AppLog.error("OneLoginDispatcher >>> getLoginAccessCode onSuccess >>> %s", JsonUtils.toJson(result));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String msg) {
                AppLog.error("OneLoginDispatcher >>> getLoginAccessCode onError >>> %s", msg);
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }

    /**
     * Builds the authorization page for the current operator and launches login.
     * callback.onSuccess means only that the page was configured; later failures can still call
     * callback.onError on the same callback.
     */
    public void startOneLogin(Context context, AuthCallback callback) {
        // Refreshes loginType here so that later isOperatorChanged checks during this attempt
        // compare against the operator the page was built for.
        loginType = getOperatorType(context);
        AuthPageConfigBuilder authConfig = new AuthPageConfigBuilder();

        // Type 1 uses the AuthThemeConfig path, types 2 and 3 share the LoginPageConfig path, and
        // every other type, including 0, stops with an error.
        if (loginType == 1) {
            //移动
            View customView = LayoutInflater.from(context).inflate(com.brisatix.rennevel.R.layout.layout_cmcc_login_auth, null);
            // On this path the click handlers are attached straight to the inflated view, because
            // the theme takes customView as finished page content.
            bindAuthViews(context, customView);
            // The SDK's number field, login button and privacy line are placed by the sizes and
            // offsets given here, on top of customView; the privacy text links the policy URL
            // under the named link text.
            AuthThemeConfig operatorConfig = new AuthThemeConfig.Builder()
                    .setStatusBar(Color.WHITE, true)
                    .setAuthContentView(customView)
                    .setNavTextSize(17)
                    .setNavTextColor(Color.BLACK)
                    .setNavColor(Color.WHITE)
                    .setNumberSize(24, false)
                    .setNumberColor(0xff262626)
                    .setNumFieldOffsetY(190)
                    .setLogBtnImgPath("btn_radius_8_cd9_selector")
                    .setLogBtnText("本机号码一键登录", Color.WHITE, 17, false)
                    .setLogBtn(311, 45)
                    .setLogBtnOffsetY(338)
                    .setLogBtnMargin(30, 30)
                    .setCheckTipText("请同意服务条款")
                    .setBackPressedListener(new BackPressedListener() {
                        @Override
                        public void onBackPressed() {
                        }
                    })
                    .setLogBtnClickListener(new LoginClickListener() {
                        @Override
                        public void onLoginClickComplete(Context context, JSONObject jsonObject) {
                            AppLog.debug("一键登录完成");
                        }

                        @Override
                        public void onLoginClickStart(Context context, JSONObject jsonObject) {
                            AppLog.debug("一键登录开始");
                        }
                    })
                    .setCheckBoxImgPath("weex_tick_round", "weex_unselected", 14, 14)
                    .setPrivacyState(false)
                    .setPrivacyAlignment("阅读并同意$$运营商条款$$和示例宝隐私政策并授权示例宝获得本机号码"
                            , "示例宝隐私政策"
                            , "https://policy.example/protocol/privacy.html"
                            , null, null, null, null, null, null)
                    .setPrivacyOffsetY(278)
                    .setPrivacyMargin(30, 30)
                    .setPrivacyText(11, 0xff999999, Color.BLACK, false, false)
                    .setClauseLayoutResID(com.brisatix.rennevel.R.layout.layout_cmcc_clause, "clause_back")
                    .build();

            // Only the theme config is set on this path; the page config stays unset.
            authConfig.setThemeConfig(operatorConfig);
        } else if (loginType == 2 || loginType == 3) {
            //联通or电信
            View customView = LayoutInflater.from(context).inflate(com.brisatix.rennevel.R.layout.layout_one_login_auth, null);
            // On this path the clause text and placeholder are filled in directly, while the
            // button clicks are registered below through setExtendView.
            bindClauseText(context, customView);
            // The view IDs are handed to the SDK as an ordered list, so their order must stay as
            // written.
            LoginPageConfig config = new LoginPageConfig.Builder()
                    .setContentView(customView)
                    .setStatusBar(com.brisatix.ui.R.color.white, true, false)
                    .setprivacyRemindText("请同意服务条款")
                    .setAuthActivityViewIds(
                            R.id.iv_back,
                            R.id.tv_phone,
                            R.id.tv_network_operator,
                            R.id.btn_one_login,
                            R.id.login_submit_loading,
                            R.id.tv_other_login,
                            R.id.cb_agree_clause,
                            R.id.tv_login_agreement
                    )
                    //webview页面
                    .setWebviewActivityLayoutId(com.brisatix.rennevel.R.layout.layout_one_login_clause)
                    .setWebviewActivityViewIds(R.id.login_web_clause_back, R.id.one_login_webview)
                    .setPrivacyWebViewTitleTextId(R.id.login_web_nav_title)
                    .setExtendView(R.id.iv_back, new View.OnClickListener() {
                        // Each setExtendView pairs a view ID in customView with a handler; these
                        // mirror the listeners that bindAuthViews sets for the type 1 page.
                        @Override
                        public void onClick(View view) {
                            finishLoginPage();
                        }
                    })
                    .setExtendView(R.id.tv_login_register, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToLoginFlow(context);
                        }
                    })
                    .setExtendView(R.id.tv_other_login, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginWithOtherAccount();
                        }
                    })
                    .setExtendView(R.id.ll_wechat_login, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginWithWechat();
                        }
                    })
                    .setExtendView(R.id.ll_alipay_login, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loginWithAlipay();
                        }
                    })
                    // 未勾选隐私协议进行登录按钮回调
                    .setCheckboxLoginListener(new CheckboxLoginListener() {
                        // Called when login is tapped without the agreement box checked; it shows
                        // a consent dialog instead of going ahead.
                        @Override
                        public void onLoginClick(Context context, LoginToken loginToken) {
                            // Checked first so that no consent dialog appears when one-tap login
                            // can no longer work; in that case the user is sent to the
                            // other-account page.
                            if (handleLoginUnavailable(context)) {
                                return;
                            }

                            AppLog.debug("未同意协议");
                            String operatorName = LoginManager.getInstance().getOperatorName(context);
                            BaseDialog<ConfirmDialog> dialog = new ConfirmDialog(context);
                            SpannableString sLoginProtocol = new SpannableString("进入下一步，请阅读并同意《" + operatorName + "认证服务协议》和《示例宝隐私政策》并授权示例宝获得本机号码");
                            // Offset 12 is the first 《, right after the 12-character lead-in. The
                            // offsets are constants and do not move with the length of
                            // operatorName.
                            sLoginProtocol.setSpan(new ForegroundColorSpan(Color.BLACK), 12, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // A colour span plus a clickable span over the same range. Tapping the
                            // clause routes to the operator's agreement URL from LoginManager, and
                            // the second pair routes to the fixed privacy URL.
                            sLoginProtocol.setSpan(new ClickableTextSpan(Color.BLACK, true, new ClickableTextSpan.SpanClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.getInstance().build(LoginManager.getInstance().getAgreementUrl(context)).start(context);
                                }
                            }), 12, 24, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            sLoginProtocol.setSpan(new ForegroundColorSpan(Color.BLACK), 25, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            sLoginProtocol.setSpan(new ClickableTextSpan(Color.BLACK, true, new ClickableTextSpan.SpanClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Router.getInstance().build("https://policy.example/protocol/privacy.html").start(context);
                                }
                            }), 25, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            // LinkMovementMethod is what lets the clickable spans receive taps
                            // inside the dialog's message view; the transparent highlight removes
                            // the tap background.
                            dialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
                            dialog.getMessageView().setHighlightColor(Color.TRANSPARENT);
                            dialog.setTitle(context.getString(com.brisatix.rennevel.R.string.login_service_clause))
                                    .setMessage(sLoginProtocol)
                                    .setNegativeButton(context.getString(com.brisatix.rennevel.R.string.login_disagress), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    })
                                    .setPositiveButton(context.getString(com.brisatix.rennevel.R.string.login_agress_login), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The agree button calls getToken on the token handle
                                            // the SDK passed in; the disagree button has an empty
                                            // handler.
                                            loginToken.getToken();
                                        }
                                    });
                            dialog.show();
                        }
                    })
                    .build();
            // Only the page config is set on this path; the theme config stays unset.
            authConfig.setPageConfig(config);
        } else {
            // An unrecognised operator ends here: no page is built and login is never called.
            if (callback != null) {
                callback.onError("未知网络");
            }
            return;
        }
        // This fires before login is posted, so the caller learns only that the page was
        // configured.
        if (callback != null) {
            callback.onSuccess();
        }
        // Login is posted to the main handler; the runnable uses the builder configured above.
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginManager.getInstance().login(context, authConfig.build(), new LoginManager.LoginResultCallback() {
                    @Override
                    public void onLoginFailed(LoginFailResult loginFailResult) {
                        AppLog.error("OneLoginDispatcher >>> getLoginToken onError >>> %s", JsonUtils.toJson(loginFailResult));
                        // A result code equal to AppConstants.ERROR_CODE is dropped without
                        // logging further or informing the callback.
                        if (AppConstants.ERROR_CODE.equals(loginFailResult.getResultCode())) {
                            return;
                        }

                        // If the SIM, operator or connection changed, the user is moved to the
                        // other-account page and this handler stops.
                        if (handleLoginUnavailable(context)) {
                            return;
                        }
                        // These three result codes fall back to the other-account page and do not
                        // call callback.onError.
                        if ("200024".equals(loginFailResult.getResultCode())
                                || "200028".equals(loginFailResult.getResultCode())
                                || "200023".equals(loginFailResult.getResultCode())) {
                            loginWithOtherAccount();
                        } else {
                            // A message containing the expired-token text triggers a new
                            // access-code request; the error is still reported to the callback
                            // afterwards.
                            if (!TextUtils.isEmpty(loginFailResult.getResultMsg()) && loginFailResult.getResultMsg().contains("token已失效")) {
                                AppLog.error("OneLoginDispatcher >>> getLoginAccessCode");
                                requestAccessCode(context);
                            }
                            if (callback != null) {
                                callback.onError(loginFailResult.getResultDesc());
                            }
                        }
                    }

                    @Override
                    public void onLoginSucceeded(LoginSuccResult loginSuccResult) {
                        AppLog.error("OneLoginDispatcher >>> getLoginToken onSuccess");
                        // Captured before the availability check, so navigation starts from
                        // whatever activity is on top when the result arrives.
                        activity = ActivityStack.getInstance().getTopActivity();
                        if (handleLoginUnavailable(context)) {
                            return;
                        }
                        String token = loginSuccResult.getToken();
                        // Asks for the live operator instead of reading loginType; type 1 goes to
                        // the dedicated route with just the token.
                        if (isCmccOperator(context)) {
                            Router.getInstance().build("/page/login/cmcc").withString("token", token).start(activity);
                        } else {
                            // Other operators continue the login flow with flow type
                            // LoginType.type70, the token, and the gateway auth value from the
                            // result's extra data.
                            Map<String, Object> params = new HashMap<>();
                            params.put("flow", LoginType.type70);
                            params.put("token", token);
                            params.put("auth", loginSuccResult.getOthers().getGwAuth());
                            Router.getInstance()
                                    .build("wosaifunc://loginflow/next")
                                    .withMap(params)
                                    .navigate(activity, new RouteCallbackAdapter() {
                                        @Override
                                        public void onResponse(Object result) {
                                        }

                                        @Override
                                        public void onError(RouteError error) {
                                            super.onError(error);
                                            AppLog.error("OneLoginDispatcher >>> ONE_KEY_LOGIN >>> %s", error);
                                            // When the route fails, a fresh access code is
                                            // requested so that the next attempt has a valid one.
                                            requestAccessCode(context);
                                        }
                                    });
                        }
                    }
                });

            }
        });

    }

    public void startLogin(Context context, AuthCallback callback) {
        // Same as startLoginWithLoading without a dialog.
        startLoginWithLoading(context, false, callback);
    }

    /**
     * Posts everything to the main handler so the dialog is created and shown on the UI thread.
     * The access code must arrive before startOneLogin runs, and a failed fetch goes straight to
     * callback.onError.
     */
    public void startLoginWithLoading(Context context, boolean withLoading, AuthCallback callback) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // dialog is null when withLoading is false; every use below is guarded by the same
                // flag.
                final LoadingDialog dialog = withLoading ? new LoadingDialog(context) : null;
                if (withLoading) {
                    // Also stored in a field, but each call hides the dialog it showed itself.
                    loadingDialog = dialog;
                    dialog.showLoading();
                }
                LoginManager.getInstance().getAccessCode(context, new LoginManager.AccessCodeCallback() {
                    @Override
                    public void onSuccess(AccessCodeResult accessCodeResult) {
                        if (withLoading) {
                            // The dialog is hidden on both outcomes, before the page is built or
                            // the error is reported.
                            dialog.hideLoading();
                        }
                        AppLog.error("OneLoginDispatcher >>> getLoginAccessCode onSuccess >>> %s", JsonUtils.toJson(accessCodeResult));
                        startOneLogin(context, callback);
                    }

                    @Override
                    public void onError(String msg) {
                        if (withLoading) {
                            dialog.hideLoading();
                        }
                        AppLog.error("OneLoginDispatcher >>> getLoginAccessCode onError >>> %s", msg);
                        if (callback != null) {
                            callback.onError(msg);
                        }
                    }
                });

            }
        });

    }

    public void exitLogin(Activity activity) {
        // Type 1 pages are finished directly as an activity; for every other type LoginManager
        // closes the page through quit.
        if (!isCmccOperator(activity)) {
            LoginManager.getInstance().quit(activity);
        } else {
            activity.finish();
        }
    }

    /**
     * Returns true after it has shown a toast, opened the other-account page and closed the login
     * page; callers return at once when it does.
     */
    private boolean handleLoginUnavailable(Context context) {
        if (!isOneLoginAvailable(context)) {
            ToastManager.getInstance().showLong("获取手机号码失败，请用其他账号登录");
            loginWithOtherAccount();
            // Runs after loginWithOtherAccount, so the activity closed here is whatever is on top
            // once that navigation has begun.
            finishLoginPage();
            return true;
        }
        return false;
    }


    /**
     * Wires back, register, other-account, WeChat and Alipay actions on the type 1 custom view,
     * sets the operator label, and starts loading the placeholder.
     */
    private void bindAuthViews(Context context, View customView) {
        customView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishLoginPage();
            }
        });
        customView.findViewById(R.id.tv_login_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToLoginFlow(context);
            }
        });
        customView.findViewById(R.id.tv_other_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithOtherAccount();
            }
        });

        TextView operator = customView.findViewById(R.id.tv_network_operator);
        // Label is the operator name from LoginManager followed by 认证.
        operator.setText(LoginManager.getInstance().getOperatorName(context)
                .concat("认证"));

        customView.findViewById(R.id.ll_wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithWechat();
            }
        });
        customView.findViewById(R.id.ll_alipay_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginWithAlipay();
            }
        });
        // Loads the placeholder asynchronously; the views are filled later, once the use case
        // succeeds.
        loadPlaceHolder(customView);
    }

    private void loadPlaceHolder(View customView) {
        ImageView imageView = customView.findViewById(R.id.login_place_holder_img);
        TextView textView = customView.findViewById(R.id.login_place_holder_text);
        loadPlaceHolders(imageView, textView);
    }

    /**
     * Runs the placeholder use case and keeps only entries whose key is LOGIN_PAGE_TOP_PLACEHOLDER
     * and whose display value is 1. A null list ends quietly, and when several entries match each
     * one is bound to the same two views.
     */
    private void loadPlaceHolders(ImageView imageView, TextView textView) {
        TaskRunner.mainThread().startTask(new AppPlaceholdersUseCase(), new AppPlaceholdersUseCase.Request(), new ErrorObserver<AppPlaceholdersUseCase.Response2>() {
            @Override
            public void onSuccess(AppPlaceholdersUseCase.Response2 response) {
                List<AppPlaceHolder> placeHolders = response.getPlaceholders();
                if (placeHolders == null) {
                    return;
                }
                for (AppPlaceHolder placeHolder : placeHolders) {
                    if ("LOGIN_PAGE_TOP_PLACEHOLDER".equals(placeHolder.getKey())
                            && (placeHolder.getDisplay() == 1)) {
                        showPlaceHolder(imageView, textView, placeHolder);
                    }
                }
            }
        });
    }

    /**
     * Pads the root view below the notch or status bar, builds the clickable clause text for the
     * type 2 and type 3 pages, and then loads the placeholder.
     */
    private void bindClauseText(Context context, View customView) {
        RelativeLayout root = customView.findViewById(R.id.rl_one_login);
        // Top padding is the notch height on notched screens and the notch-aware status bar height
        // otherwise, so the content starts below the screen's top edge.
        root.setPadding(0, NotchScreenHelper.hasNotch(context) ? NotchScreenHelper.getNotchHeight(context) : NotchScreenHelper.getNotchAwareStatusBarHeight(context), 0, 0);

        //协议内容
        TextView tvClause = customView.findViewById(R.id.tv_clause);
        String operatorName = LoginManager.getInstance().getOperatorName(context);
        SpannableString sLoginProtocol = new SpannableString("阅读并同意《" + operatorName + "认证服务条款》和《示例宝隐私政策》并授权示例宝获得本机号码");
        // Offset 5 is the 《 after the five-character lead-in. Like the dialog text, these offsets
        // are constants that do not move with the length of operatorName.
        sLoginProtocol.setSpan(new ForegroundColorSpan(Color.BLACK), 5, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sLoginProtocol.setSpan(new ClickableTextSpan(Color.BLACK, true, new ClickableTextSpan.SpanClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(LoginManager.getInstance().getAgreementUrl(context)).start(context);
            }
        }), 5, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        sLoginProtocol.setSpan(new ForegroundColorSpan(Color.BLACK), 18, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sLoginProtocol.setSpan(new ClickableTextSpan(Color.BLACK, true, new ClickableTextSpan.SpanClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("https://policy.example/protocol/privacy.html").start(context);
            }
        }), 18, 27, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvClause.setText(sLoginProtocol);
        // Without LinkMovementMethod the clickable spans in tvClause would not respond to taps.
        tvClause.setMovementMethod(LinkMovementMethod.getInstance());
        tvClause.setHighlightColor(Color.TRANSPARENT);
        loadPlaceHolder(customView);
    }

    /**
     * Binds the text and image using the activity field as context, which holds whatever activity
     * was recorded last.
     */
    private void showPlaceHolder(ImageView imageView, TextView textView, AppPlaceHolder placeHolder) {
        if ("LOGIN_PAGE_TOP_PLACEHOLDER".equals(placeHolder.getKey())) {
            new PlaceholderTextBinder(textView, placeHolder)
                    .bindWithOptions(activity, true);
            new PlaceholderImageBinder(imageView, placeHolder)
                    .bind(activity);
        }
    }

    /**
     * Closes whichever activity is on top when the close is triggered, through exitLogin.
     */
    public void finishLoginPage() {
        activity = ActivityStack.getInstance().getTopActivity();
        exitLogin(activity);
    }

    public void loginWithOtherAccount() {
        activity = ActivityStack.getInstance().getTopActivity();
        // Opens the login page in other-account mode with logout false, passes 0 for both
        // transition animations, and leaves the arrival callback empty.
        Router.getInstance()
                .build("/page/login")
                .withBoolean("login_other", true)
                .withBoolean("logout", false)
                .withTransition(0, 0)
                .navigate(activity, new RouteArrivalCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                    }
                });
    }

    public void loginWithWechat() {
        activity = ActivityStack.getInstance().getTopActivity();
        // Passes the current top activity to ThirdPartyAuth.authWithType1; loginWithAlipay does
        // the same through authWithType2.
        ThirdPartyAuth.getInstance().authWithType1(activity);
    }

    public void loginWithAlipay() {
        activity = ActivityStack.getInstance().getTopActivity();
        ThirdPartyAuth.getInstance().authWithType2(activity);
    }

    public void goToLoginFlow(Context context) {
        // Records the click before navigating. The flow starts with flow 0 and no_merchant false,
        // and the map is sized for exactly those two entries.
        EventTracker.trackNativeClick("一键登录页预约开通");
        Map<String, Object> params = new HashMap<>(2);
        params.put("flow", 0);
        params.put("no_merchant", Boolean.FALSE);
        Router.getInstance()
                .build("wosaifunc://loginflow/next")
                .withMap(params)
                .start(context);
    }

}
