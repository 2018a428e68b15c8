/*
 * Shows a six-cell code input for one account and acts as soon as all six cells are filled. It
 * also runs a 60-second countdown that locks the resend button. The bizType argument decides what
 * a full code triggers. SMS and third-party login go through a login-flow route. The two
 * password-reset flows use view-model validation, whose result comes back through live data and
 * then opens the reset page. The resend path depends on noTraceVerify, and on success both paths
 * store the new sendId and restart the countdown. observeViewModel must run before initViews so
 * that viewModel is set before any listener uses it.
 */
package com.brisatix.rennevel.ui.login.verifycode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.route.RouteError;
import com.brisatix.ui.widget.passwordedittext.WGridPasswordView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.constants.LoginType;
import app.device.ui.InputMethodUtils;
import app.display.ViewUtils;
import app.login.verifycode.LoginVerifyCodePresenter;
import app.router.RouteCallbackAdapter;

import app.core.navigation.router.Router;

import app.aspect.annotation.SingleClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LoginVerifyCodeFragment extends BaseRenneVelFragment<LoginVerifyCodePresenter> {

    /**
     * Scene values sent with reset-code validation: the unlogged one goes with forgetPwd and the
     * logged one with forgetPwdLogged.
     */
    private static final String SCENE_RESET_LOGGED = "find_password";
    private static final String SCENE_RESET_UNLOGGED = "find_password";

    @Autowired(name = "flow")
    public int flow;
    @Autowired(name = "account")
    public String account;
    @Autowired(name = "type")
    public String type;
    @Autowired(name = "bizType")
    public String bizType;
    @Autowired(name = "thirdPartyInfo")
    public HashMap<String, Object> thirdPartyInfo;
    @Autowired(name = "thirdPartyType")
    public int thirdPartyType;
    /**
     * Id of the last code sent. It starts from the route extras, is replaced after each successful
     * resend, and goes with the entered code on every submit or validation.
     */
    @Autowired(name = "sendId")
    public String sendId;
    /**
     * Chooses the resend path: true sends through the login-flow route, false calls the view
     * model.
     */
    @Autowired(name = "noTraceVerify")
    public boolean noTraceVerify;
    /**
     * Set from bizType in initViews and sent with every resend request.
     */
    public String scene;

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_send_account)
    public TextView tvSendAccount;
    @BindView(R.id.tv_send_verify_code)
    public TextView tvSendVerifyCode;
    @BindView(R.id.grid_password)
    public WGridPasswordView gridPassword;

    /**
     * Handle of the running countdown, kept so it can be cancelled before a restart and when the
     * fragment is destroyed.
     */
    public Disposable countDownDisposable;

    public LoginVerifyCodeViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_login_verify_code, container, false);
    }


    @Override
    public void onDestroy() {
        InputMethodUtils.hideSoftInput(gridPassword);
        // Disposing here stops countdown ticks from writing to the button after the fragment is
        // gone.
        disposeCountDown();
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call assigns viewModel, and the listeners that initViews installs read it through
        // getViewModel().
        observeViewModel();
        initViews();
    }

    /**
     * 通过登录流程重新发送验证码，成功后保存 sendId 并重新开始倒计时
     */
    private void requestSendCode() {
        Map<String, Object> params = new HashMap<>(3);
        params.put("flow", LoginType.type130);
        params.put("account", account);
        params.put("scene", scene);
        Router.getInstance().build("wosaifunc://loginflow/next").withParams(params)
                .navigate(getContext(), new RouteCallbackAdapter<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The route reply becomes the new sendId, so later submits pair the
                        // entered code with the latest send.
                        sendId = response;
                        InputMethodUtils.showSoftInput(gridPassword);
                        startCountDown();
                    }

                    @Override
                    public void onError(RouteError error) {
                        super.onError(error);
                    }
                });
    }

    private void initViews() {
        // scene must be set here before the resend button can be pressed, because both resend
        // paths read it.
        scene = LoginType.toSceneKey(bizType);
        // A missing or "tel" type means SMS; any other value shows the email title.
        // submitLoginCode chooses its flow by the same rule.
        tvTitle.setText(TextUtils.isEmpty(type) || type.equals("tel") ?
                R.string.login_input_sms_code : R.string.login_input_email_code);
        tvSendAccount.setText(account);
        gridPassword.setOnTextChangeListener(new WGridPasswordView.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isTextChanged) {
                // Acts only on a complete code. Five digits do nothing; the sixth digit triggers
                // one submit, chosen by bizType.
                if (!TextUtils.isEmpty(text) && text.length() == 6) {
                    // The code is kept in the shared bundle, which the reset-password route later
                    // receives together with valid_id.
                    getBundle().putString("auth_code", text);
                    switch (bizType) {
                        case "smsLogin":
                            submitSmsCode(text);
                            break;
                        case "thirdParty":
                            submitThirdPartyCode(text);
                            break;
                        case "forgetPwd":
                            // The reset flows do not navigate from here. Their result arrives
                            // through validIdLiveData in observeViewModel.
                            getViewModel().validateResetCode(account, sendId, text,
                                    SCENE_RESET_UNLOGGED, getLoadingView());
                            break;
                        case "forgetPwdLogged":
                            getViewModel().validateLoginCode(account, sendId, text,
                                    SCENE_RESET_LOGGED, getLoadingView());
                            break;
                        case "changeEmail":
                            break;
                        case "changePhone":
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        tvSendVerifyCode.setOnClickListener(new ResendCodeClickListener());
        ViewUtils.showSoftInputDelayed(gridPassword, 400L);
        // The countdown starts when the screen opens, so the resend button begins disabled.
        startCountDown();
    }

    // 60 秒重发倒计时，期间禁用重发按钮
    public void startCountDown() {
        // Cancelling first means a restarted countdown never runs alongside an earlier one.
        disposeCountDown();
        // interval emits 0, 1, 2 … each second and take keeps 60 of them. map turns 0 into 60 and
        // 59 into 1, so the label counts 60 down to 1 and completes right after the last tick.
        countDownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60L)
                .map(aLong -> 60 - aLong.intValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    tvSendVerifyCode.setText("验证码已发送(" + integer + ")\n可能会有延后，请耐心等待…");
                }, throwable -> {
                    tvSendVerifyCode.setText(R.string.login_send_verify_code);
                    tvSendVerifyCode.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cd9));
                    tvSendVerifyCode.setEnabled(true);
                }, () -> {
                    tvSendVerifyCode.setText(R.string.login_send_verify_code);
                    tvSendVerifyCode.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cd9));
                    tvSendVerifyCode.setEnabled(true);
                }, disposable -> {
                    tvSendVerifyCode.setEnabled(false);
                    tvSendVerifyCode.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.c9b));
                });
    }

    private void disposeCountDown() {
        // The null check covers the first start, when no countdown has run yet.
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(LoginVerifyCodeViewModel.class);
        // Observing with the view lifecycle removes these observers when the view is destroyed, so
        // no update touches released views.
        viewModel.getAuthCodeLiveData().observe(getViewLifecycleOwner(), authCode -> {
            // The view model has already shown a toast for a failed send. Only a real send updates
            // sendId and restarts the countdown.
            if (authCode.isRealSend()) {
                this.sendId = authCode.getSendId();
                InputMethodUtils.showSoftInput(gridPassword);
                startCountDown();
            }
        });
        viewModel.getValidIdLiveData().observe(getViewLifecycleOwner(), validId -> {
            // A null or empty value means validation failed. The cells are cleared and the
            // keyboard reopens for another try.
            if (TextUtils.isEmpty(validId)) {
                gridPassword.setText("");
                InputMethodUtils.showSoftInput(gridPassword);
            } else {
                getBundle().putString("valid_id", validId);
                // Only the two reset flows have a target page. Any other bizType stores valid_id
                // without navigating.
                String routerPage = null;
                switch (bizType) {
                    case "changeEmail":
                        break;
                    case "changePhone":
                        break;
                    case "forgetPwd":
                    case "forgetPwdLogged":
                        routerPage = "/page/setting/reset_password";
                        // The reset page receives the account under "phone", together with
                        // auth_code and valid_id in the same bundle.
                        getBundle().putString("phone", account);
                        break;
                    default:
                        break;
                }
                if (routerPage != null) {
                    Router.getInstance().build(routerPage)
                            .withBundle(getBundle())
                            .navigate(getContext());
                }
            }
        });
    }

    class ResendCodeClickListener implements View.OnClickListener {

        @SingleClick
        @Override
        public void onClick(View v) {
            // The cells are cleared before either resend path, so a partial old code never mixes
            // with the new one.
            gridPassword.setText("");
            if (noTraceVerify) {
                requestSendCode();
            } else {
                getViewModel().sendAuthCode(account, getScene(), getLoadingView());
            }
        }
    }

    /**
     * Continues third-party login with the entered code (received as validId and sent as
     * auth_code), the current sendId, and the third-party data from the route extras.
     */
    private void requestThirdPartyLogin(String validId) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("flow", LoginType.type140);
        params.put("account", account);
        params.put("sendId", sendId);
        params.put("auth_code", validId);
        params.put("thirdPartyInfo", thirdPartyInfo);
        params.put("thirdPartyType", thirdPartyType);
        Router.getInstance().build("wosaifunc://loginflow/next").withParams(params)
                .navigate(getContext(), new RouteCallbackAdapter() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onError(RouteError error) {
                        super.onError(error);
                        // On failure the cells are cleared and the keyboard reopens, so the
                        // six-digit check waits for a fresh full code.
                        gridPassword.setText("");
                        InputMethodUtils.showSoftInput(gridPassword);
                    }
                });
    }

    private void submitLoginCode(String validId) {
        Map<String, Object> params = new HashMap<>(5);
        // A missing or "tel" type picks the SMS flow; any other type picks the email-code flow.
        params.put("flow", TextUtils.isEmpty(type) || type.equals("tel") ? LoginType.typeSms31 : LoginType.typeEmailCode32);
        params.put("account", account);
        params.put("sendId", sendId);
        params.put("auth_code", validId);
        params.put("scene",scene);
        Router.getInstance().build("wosaifunc://loginflow/next").withParams(params)
                .navigate(getContext(), new RouteCallbackAdapter() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onError(RouteError error) {
                        super.onError(error);
                        // As with third-party login, a failed submit clears the cells and reopens
                        // the keyboard for another attempt.
                        gridPassword.setText("");
                        InputMethodUtils.showSoftInput(gridPassword);
                    }
                });
    }

    private void submitSmsCode(String text) {
        submitLoginCode(text);
    }

    private void submitThirdPartyCode(String text) {
        requestThirdPartyLogin(text);
    }

    private LoginVerifyCodeViewModel getViewModel() {
        return viewModel;
    }

    private String getScene() {
        return scene;
    }

}
