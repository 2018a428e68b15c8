/*
 * Runs the login screen: account-and-password sign-in, a switch to SMS-code sign-in, agreement to
 * the protocol terms, third-party sign-in and an optional fingerprint overlay. onViewCreated wires
 * the view listeners, schedules the fingerprint check, observes LoginViewModel for placeholder
 * content and the SMS countdown signal, then asks the presenter to load data. The fields smsMode,
 * protocolAgreed, passwordVisible and smsCounting are shared by the listeners and decide which
 * clear icon shows, what the main button says and whether it is enabled. The login button and the
 * Done key lead to onLoginClick, which fills LoginSession and hands the account to the
 * router-driven login flow.
 */
package com.brisatix.rennevel.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import app.constants.LoginType;
import butterknife.BindView;

import com.brisatix.biometric.RecognitionType;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.route.RouteError;
import com.brisatix.ui.widget.WInputView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.display.ScreenUtil;
import app.util2.StringUtils;
import app.login.LoginPresenter;
import app.util3.EventTracker;
import app.ui.dialog2.ProtocolLinksDialog;
import app.cache.local.UserManager;
import app.login.onekey.ThirdPartyAuth;
import app.popup.view.ClickThrottler;
import app.popup.view.placeholder.PlaceholderImageBinder;
import app.popup.view.placeholder.PlaceholderTextBinder;
import app.device.ui.InputMethodUtils;
import app.router.RouteCallbackAdapter;
import auth.BiometricManager;
import login.session.LoginSession;
import app.core.navigation.router.Router;
import app.core.navigation.fragment.FragmentHelper;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class LoginFragment extends BaseRenneVelFragment<LoginPresenter<LoginFragment>> {

    @BindView(R.id.widget_input_line_phone)
    public View linePhone;
    @BindView(R.id.widget_input_line_password)
    public View linePassword;
    @BindView(R.id.login_logo)
    public ImageView ivLogo;
    @BindView(R.id.login_phone)
    public WInputView wivPhone;
    @BindView(R.id.login_get_sms)
    public TextView tvGetSms;
    @BindView(R.id.password_input)
    public EditText etPassword;
    @BindView(R.id.login_forget_password)
    public TextView tvForgetPassword;
    @BindView(R.id.login_login)
    public Button btnLogin;
    @BindView(R.id.login_register)
    public TextView tvRegister;
    @BindView(R.id.login_layout)
    public RelativeLayout loginLayout;
    @BindView(R.id.tv_protocol)
    public TextView tvProtocol;
    @BindView(R.id.iv_login_protocol)
    public ImageView ivLoginProtocol;
    @BindView(R.id.ll_wechat_login)
    public LinearLayout llWechatLogin;
    @BindView(R.id.ll_alipay_login)
    public LinearLayout llAlipayLogin;
    @BindView(R.id.login_sms)
    public TextView tvSms;
    @BindView(R.id.login_password)
    public RelativeLayout loginPassword;
    @BindView(R.id.sms_clear)
    public ImageView ivSmsClear;
    @BindView(R.id.password_clear)
    public ImageView ivPasswordClear;
    @BindView(R.id.password_visible)
    public ImageView ivPasswordVisible;
    @BindView(R.id.login_place_holder_img)
    public ImageView ivPlaceholder;
    @BindView(R.id.login_place_holder_text)
    public TextView tvPlaceHolder;
    @BindView(R.id.login_place_holder_layout)
    public RelativeLayout llPlaceHolder;
    @BindView(R.id.ll_forget_password)
    public LinearLayout llForgetPassword;
    @BindView(R.id.ll_get_sms)
    public LinearLayout llGetSms;


    public String phone;
    public String password;
    public String verifyCode;
    public boolean isPhone;
    public ProtocolLinksDialog protocolDialog;
    public LoginViewModel viewModel;



    /**
     * Needs at least one character of account input, at least 6 password characters unless in SMS
     * mode, and the protocol ticked. For example, account "1" with password "12345" gives false in
     * password mode but true in SMS mode. It reads the fields live, so every caller sees the
     * current mode and agreement state.
     */
    private boolean isSubmitEnabled(){
        return  wivPhone.getInput().length() >=1 &&
                (smsMode || etPassword.length()>=6) &&
                protocolAgreed;
    }

    /**
     * Starts as true, and bindListeners also calls updateProtocolCheck(true), so the screen opens
     * with the protocol ticked.
     */
    public boolean protocolAgreed = true;
    public boolean smsMode = false;
    public boolean smsCounting = false;
    public boolean passwordVisible = false;

    /**
     * Holds the SMS countdown subscription so that onDestroy can dispose it, stopping the ticks
     * once the fragment is gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    // Counts down 60 seconds before another SMS code may be requested
    private void startSmsCountdown() {
        // take(60) lets ticks 0 to 59 through and map turns them into 60 down to 1. Results are
        // observed on the main thread, because every callback below touches views.
        disposables.addAll(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(60)
                .map(time -> 60 - time.intValue())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(next -> {
                    // The first tick arrives at time 0, so the label first shows 60 and last shows
                    // 1 before completion resets it.
                    tvGetSms.setText("重新获取("+next+")");
                },error -> {
                    // The error path restores the button the same way completion does, so a failed
                    // timer never leaves SMS requests locked out.
                    tvGetSms.setText(R.string.login_get_sms);
                    tvGetSms.setTextColor(ContextCompat.getColor(getHostActivity(),R.color.c66));
                    tvGetSms.setEnabled(true);
                    smsCounting = false;
                },() -> {
                    tvGetSms.setText(R.string.login_get_sms);
                    tvGetSms.setTextColor(ContextCompat.getColor(getHostActivity(),R.color.c66));
                    tvGetSms.setEnabled(true);
                    smsCounting = false;
                }, disposable -> {
                    // The onSubscribe callback runs when the subscription starts, before the first
                    // tick, so the button is disabled and greyed at once.
                    tvGetSms.setEnabled(false);
                    tvGetSms.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.ccc));
                    smsCounting = true;
                }));
    }

    @SuppressLint("CheckResult")
    private void bindListeners() {
        // A "logout" extra hides the toolbar back arrow. A login_mode of 1 selects SMS mode, which
        // takes effect when setSmsMode(smsMode) runs at the end of this method.
        if (getBundle() != null) {
            if (getBundle().getBoolean("logout")) {
                getToolbar().hideBack();
            }
            smsMode = getBundle().getInt("login_mode") == 1;
        }
        StringUtils.setKeyListenerWithSpace(wivPhone.getInput());
        // Sets the form container to the screen width, with full parent height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(getContext()), FrameLayout.LayoutParams.MATCH_PARENT);
        loginLayout.setLayoutParams(lp);
        wivPhone.getLine().setVisibility(View.GONE);

        // Clicks go through DebouncedClickListener, whose onClick carries @SingleClick and calls
        // onLoginClick.
        btnLogin.setOnClickListener(new DebouncedClickListener(this));
        // RxTextView.textChanges emits the current text when subscribed, so the button state is
        // set at once and again on every edit. The combiner ignores its arguments and reads
        // isSubmitEnabled. Mode or protocol changes do not emit here, so setSmsMode and
        // updateProtocolCheck refresh the button themselves.
        Observable.combineLatest(RxTextView.textChanges(wivPhone.getInput()), RxTextView.textChanges(etPassword),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence input, CharSequence password) throws Exception {
                        return isSubmitEnabled();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        btnLogin.setEnabled(aBoolean);
                    }
                });

        wivPhone.getInput().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enlarges the text once it is non-empty (see updateTextSize).
                updateTextSize(wivPhone.getInput());
            }
        });

        // A hardware Enter key-down counts the same as IME Done. Input shorter than 6 characters
        // returns false, so the event is not consumed and no login starts. That matches the
        // password rule in isSubmitEnabled.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, @Nullable KeyEvent event) {
                // A hardware Enter key-down is handled the same way as IME_ACTION_DONE.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String password = v.getText().toString();
                    if (password.length() < 6) return false;
                    InputMethodUtils.hideSoftInput(etPassword);
                    onLoginClick();
                    return true;
                }
                return false;
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before and after each edit. The before pass sees the old text and the after
                // pass sets the final icon state.
                updateClearButtons(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButtons(s.toString());
                updateTextSize(etPassword);
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus gain shows the current mode's clear icon when there is text. Focus loss
                // hides that mode's clear icon.
                if (smsMode) {
                    if (hasFocus) {
                        updateClearButtons(etPassword.getText().toString());
                    } else {
                        ivSmsClear.setVisibility(View.GONE);
                    }
                }else {
                    if (hasFocus) {
                        updateClearButtons(etPassword.getText().toString());
                    } else {
                        ivPasswordClear.setVisibility(View.GONE);
                    }
                }
            }
        });

        ivPasswordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the plain and masked display and swaps the eye icon to match.
                passwordVisible = !passwordVisible;
                ivPasswordVisible.setImageResource(passwordVisible ? R.mipmap.ic_password_show : R.mipmap.ic_password_hide);

                if (passwordVisible) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display switch.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        ivPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both clear icons empty the same field. smsMode decides which of the two is
                // shown.
                etPassword.setText("");
            }
        });

        ivSmsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPassword.setText("");
            }
        });

        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSmsMode also empties the field, so text typed in one mode never carries over
                // to the other.
                setSmsMode(!smsMode);
            }
        });

        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgetPassword();
            }
        });

        tvGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetSmsClick();
            }
        });

        ivLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the agreement. updateProtocolCheck recomputes the button state because the
                // text-change stream does not react to it.
                updateProtocolCheck(!protocolAgreed);
            }
        });

        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocolDialog();
            }
        });

        llWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts third-party sign-in with the host activity.
                ThirdPartyAuth.getInstance().authWithType1(getActivityCompact());
            }
        });

        llAlipayLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyAuth.getInstance().authWithType2(getActivityCompact());
            }
        });

        // Prefills the last login account kept by UserManager. Then it applies the mode chosen
        // from the bundle and sets the protocol icon and the first button state.
        wivPhone.setText(UserManager.getInstance().getLoginAccount());
        setSmsMode(smsMode);
        updateProtocolCheck(true);
    }


    private void bindLogoListener() {
        // A single throttler serves every logo tap, so any state it keeps lasts across taps.
        ClickThrottler logoThrottler = new ClickThrottler();
        ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoThrottler.checkRapidClick();
            }
        });
    }

    private void bindRegisterListener() {
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick();
            }
        });
    }

    /**
     * Shows the current mode's clear icon only when the text is non-empty. Empty text hides it,
     * and the other mode's icon is left unchanged.
     */
    private void updateClearButtons(String password) {
        if (smsMode) {
            if (password.length() > 0) {
                ivSmsClear.setVisibility(View.VISIBLE);
            } else {
                ivSmsClear.setVisibility(View.GONE);
            }
        }else {
            if (password.length() > 0) {
                ivPasswordClear.setVisibility(View.VISIBLE);
            } else {
                ivPasswordClear.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The device authorization page (request 20005, opened by LoginFlowDispatcher for code 20034)
     * came back OK: the same login is sent again.
     */
    public void handleRequestResult(boolean authorized) {
        // Only a positive result repeats onLoginClick. That re-reads the current input rather than
        // any saved values.
        if (authorized) {
            onLoginClick();
        }
    }

    /**
     * Reads the account and strips every whitespace character, so "138 0000 1111" becomes
     * "13800001111". Anything StringUtils.isEmail rejects is treated as a phone number. The
     * session records the account and an auth type of 1 for SMS or 0 for password. The SMS branch
     * hands off to startLoginFlow, and only the password branch uses the params map.
     */
    void onLoginClick() {
        phone = wivPhone.getText().toString();
        phone = phone.replaceAll("\\s*", "").trim();
        isPhone = !StringUtils.isEmail(phone);
        Map<String, Object> params = new HashMap<>();

        LoginSession.getInstance().setUsername(phone);
        LoginSession.getInstance().setAuthType(smsMode ? 1 : 0);
        if (smsMode) {
            // 验证手机验证码
           startLoginFlow();
        } else {
            // 邮箱登录需要用这个type
            password = etPassword.getText().toString().trim();
            // Login type is 0 for a phone account and 1 for an email account. The flow code passed
            // on differs in the same way.
            LoginSession.getInstance().setLoginType(isPhone ? 0 : 1);
            LoginSession.getInstance().setPassword(password);

            params.put("phone", phone);
            params.put("flow", (isPhone ? LoginType.typeCode10 : LoginType.typeEmail20));
            params.put("password", password);

            // Starts the next login-flow step with account, flow code and password. The result is
            // handled beyond this fragment.
            Router.getInstance().route("wosaifunc://loginflow/next")
                    .withParams(params)
                    .start(getContext());
        }

    }



    /**
     * Skipped when the bundle's "from" value is 2. The idle handler runs once the main message
     * queue goes idle, after the first layout work. It returns false, so it is removed after a
     * single run.
     */
    private void showFingerprintIfAvailable() {
        if (getBundle() == null || 2 != getBundle().getInt("from")) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    // When touch authentication is enabled, the fingerprint fragment is added over
                    // the content frame. The status bar and toolbar are then recoloured to match
                    // it.
                    if (BiometricManager.getInstance().isAuthenticationEnabled(RecognitionType.TOUCH)) {
                        LoginFingerprintFragment fingerprintFragment = (LoginFingerprintFragment) newFragmentInstance(LoginFingerprintFragment.class);
                        FragmentHelper.addFragment(getHostActivity().getSupportFragmentManager(), fingerprintFragment, R.id.contentFrame);
                        //绘制登录指纹的时候改变颜色
                        getImmersionBar().
                                statusBarDarkFont(true, 0.2f).
                                statusBarColor(R.color.cff).
                                init();
                        getToolbar().setTitleBackground(R.color.cff);
                    }
                    return false;
                }
            });
        }
    }

    private void observeViewModel(){
        // Observers are tied to the view lifecycle owner, so they stop when the view is destroyed
        // even if the fragment lives on.
        viewModel.getPlaceHolder().observe(getViewLifecycleOwner(), new Observer<AppPlaceHolder>() {
            @Override
            public void onChanged(AppPlaceHolder appPlaceHolder) {
                showPlaceHolder(appPlaceHolder);
            }
        });

        viewModel.getCountdownStart().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // A true signal opens the keyboard on the input field and starts the 60-second
                // resend countdown. A false signal does nothing.
                if (aBoolean) {
                    InputMethodUtils.showSoftInput(etPassword);
                    startSmsCountdown();
                }
            }
        });
    }

    @Override
    public LoginPresenter bindPresenter() {
        return new LoginPresenter<>(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running countdown and releases the touch authenticator obtained for the
        // fingerprint check.
        disposables.dispose();
        BiometricManager.getInstance().releaseAuthenticator(RecognitionType.TOUCH);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are bound first because they read views and the bundle. The view model is
        // fetched before observeViewModel uses it. loadData is called last, after the observers
        // are registered.
        bindListeners();
        bindLogoListener();
        bindRegisterListener();

        showFingerprintIfAvailable();

        viewModel = getViewModelProvider().get(LoginViewModel.class);
        observeViewModel();

        getPresenter().loadData();
    }

    public void onRegisterClick() {
        // Records a click event, then starts the login flow with flow 0 and no_merchant set to
        // false.
        EventTracker.trackNativeClick("账号登录页预约开通");
        Map<String, Object> params = new HashMap<>(2);
        params.put("flow", 0);
        params.put("no_merchant", false);
        Router.getInstance().route("wosaifunc://loginflow/next")
                .withParams(params)
                .start(getContext());
    }


    /**
     * TextView.setTextSize(float) takes sp, so non-empty input shows at 18 sp and empty input at
     * 14 sp.
     */
    public void updateTextSize(EditText editText) {
        if (editText.getText().toString().length() > 0) {
            editText.setTextSize(18);
        } else {
            editText.setTextSize(14);
        }
    }

    /**
     * In SMS mode the main button is labelled for requesting a code and the password area is
     * hidden. Leaving SMS mode resets the eye icon and the visibility flag. Clearing the field at
     * the end fires its text watchers, which recompute the button state and the clear icons.
     */
    public void setSmsMode(boolean smsMode) {
        this.smsMode = smsMode;
        if (smsMode) {
            tvSms.setText(R.string.login_account_password);
            btnLogin.setText(R.string.login_get_sms);
            loginPassword.setVisibility(View.GONE);
        } else {
            passwordVisible = false;
            ivPasswordVisible.setImageResource(R.mipmap.ic_password_hide);
            tvSms.setText(R.string.login_phone_sms);
            btnLogin.setText(R.string.login_login);
            loginPassword.setVisibility(View.VISIBLE);
        }
        etPassword.setText("");
    }


    private void updateProtocolCheck(boolean protocolAgreed){
        // The field is set before isSubmitEnabled runs, so the button state uses the new agreement
        // value.
        ivLoginProtocol.setImageResource(protocolAgreed ? R.mipmap.icon_login_protocol_selected : R.mipmap.icon_login_protocol_unselected);
        this.protocolAgreed = protocolAgreed;
        btnLogin.setEnabled(isSubmitEnabled());
    }

    private void showPlaceHolder(AppPlaceHolder holder){
        // Only the top-of-page placeholder key is rendered. Any other key is ignored.
        switch (holder.getKey()){
            case "LOGIN_PAGE_TOP_PLACEHOLDER":
                new PlaceholderTextBinder(tvPlaceHolder,holder)
                        .bindWithOptions(getContext(),true);
                new PlaceholderImageBinder(ivPlaceholder,holder)
                        .bind(getContext());
                break;
        }
    }

    private void showProtocolDialog(){
        // The dialog is created on first use and reused for later taps.
        if (protocolDialog == null){
            protocolDialog = new ProtocolLinksDialog(getContext());
        }
        protocolDialog.show();
    }

    private void openForgetPassword() {
        // Opens the account binding page for forgot-password, with noTraceVerify set.
        Router.getInstance().route("wsweex://local/account/bind")
                .withParam("type", "all")
                .withParam("bizType","forgetPwd")
                .withFlag("noTraceVerify",true)
                .start(getContext());
    }


    private void goToSmsVerify(String sendId) {
        // sendId comes from the login-flow result in startLoginFlow. The verify page gets the
        // stripped account and its type, "tel" or "email".
        LoginSession.getInstance().setLoginType(isPhone ? 0 : 1);
        Map<String, Object> params = new HashMap<>(5);
        params.put("account", phone);
        params.put("type", isPhone ? "tel" : "email");
        params.put("bizType", "smsLogin");
        params.put("sendId", sendId);
        params.put("noTraceVerify", true);
        Router.getInstance().route("/page/verify/code/input")
                .withParams(params)
                .start(getContext());
    }


    private void onGetSmsClick() {
        // Applies the same whitespace stripping as onLoginClick before asking the presenter for a
        // code. The countdown starts from the view model's signal, not here.
        phone = wivPhone.getText().toString();
        phone = phone.replaceAll("\\s*", "").trim();
        getPresenter().requestSmsCode(phone);
    }

    private void startLoginFlow(){
        // Requests the SMS-login flow step for the account with scene auth_login. A successful
        // string response is used as the sendId for the code-entry page. Errors are left to the
        // adapter's default handling.
        Map<String, Object> params = new HashMap<>();
        params.put("flow", LoginType.type130);
        params.put("account", phone);
        params.put("scene", "auth_login");
        Router.getInstance().route("wosaifunc://loginflow/next")
                .withParams(params)
                .startForResult(getContext(),new RouteCallbackAdapter<String>(){
                    @Override
                    public void onResponse(String response) {
                        goToSmsVerify(response);
                    }

                    @Override
                    public void onError(RouteError error) {
                        super.onError(error);
                    }
                });
    }


}
