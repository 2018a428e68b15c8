/*
 * Shows a form that binds a phone account by SMS code and finishes the login. onViewCreated
 * attaches the ViewModel observers, then the click and text listeners. A "get SMS" tap asks the
 * ViewModel for a code, and the send id that comes back through authCodeLiveData is stored, the
 * keyboard opens and a 60-second resend countdown starts. A "bind" tap passes the trimmed inputs,
 * that send id and thirdPartyInfo to the ViewModel. A LoginInfo value then shows a toast, stops
 * the countdown, reports a location event and routes onward. Bind is enabled only while the
 * account is non-empty and the code has at least six characters.
 */
package com.brisatix.rennevel.ui.login.bind;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.login.domain.model.ThirdPartyInfo;

import java.util.concurrent.TimeUnit;

import app.device.ui.InputMethodUtils;
import app.home.operation.presenter.LocationPresenter;
import app.login.bind.LoginAccountBindPresenter;
import app.constants.LoginType;
import app.toast.ToastWrapper;
import app.login.result.LoginRouter;
import async.task.TaskRunner;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class LoginAccountBindFragment extends BaseRenneVelFragment<LoginAccountBindPresenter> {
    @BindView(R.id.input_account)
    public EditText                inputAccount;
    @BindView(R.id.input_sms)
    public EditText                inputSms;
    @BindView(R.id.iv_sms_clear)
    public ImageView               ivSmsClear;
    @BindView(R.id.btn_get_sms)
    public Button                  btnGetSms;
    @BindView(R.id.btn_bind)
    public Button                  btnBind;
    /**
     * Subscription of the running countdown, replaced by each startCountdown call and disposed in
     * cancelCountdown.
     */
    public Disposable         countdownDisposable;
    public LoginAccountBindViewModel viewModel;
    /**
     * Send id from the latest authCodeLiveData value. It stays null until a code request succeeds,
     * and it is handed unchanged to bindAccount.
     */
    public String          sendId;

    /**
     * Arguments key "flow", used only to choose the login-mode text in the location report.
     */
    @Autowired(name = "flow")
    public int flow;
    /**
     * Arguments key "thirdPartyInfo", passed through to bindAccount and null when the key is
     * absent.
     */
    @Autowired(name = "thirdPartyInfo")
    public ThirdPartyInfo thirdPartyInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_login_account_bind, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // viewModel is assigned inside observeViewModel, so this call has to come before
        // bindListeners, whose click handlers dereference it.
        observeViewModel();
        bindListeners();
    }

    @Override
    public void onDestroy() {
        InputMethodUtils.hideKeyboard(inputSms);
        // Stops pending ticks so they do not write to the buttons after the fragment is destroyed.
        cancelCountdown();
        super.onDestroy();
    }


    /**
     * Reads the EditTexts directly, counting untrimmed characters. For example, account "a" with
     * code "12345" gives false, and with code "123456" gives true.
     */
    private boolean isFormFilled() {
        return inputAccount.length() > 0 && inputSms.length() >= 6;
    }

    /**
     * Disposing skips both the completion and error handlers, so the button keeps its disabled
     * grey state and its last countdown label.
     */
    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    /**
     * Empty text uses INVISIBLE, which keeps the icon's layout space. Losing focus uses GONE
     * instead.
     */
    private void updateSmsClearVisibility(String text) {
        if (text.length() > 0) {
            ivSmsClear.setVisibility(View.VISIBLE);
        } else {
            ivSmsClear.setVisibility(View.INVISIBLE);
        }
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(LoginAccountBindViewModel.class);
        // Observers tied to getViewLifecycleOwner stop receiving values once the view is
        // destroyed.
        viewModel.getAuthCodeLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Each emitted send id replaces the previous one and restarts the countdown, which
                // also replaces countdownDisposable.
                sendId = s;
                InputMethodUtils.showKeyboard(inputSms);
                startCountdown();
            }
        });

        viewModel.getLoginInfoLiveData().observe(getViewLifecycleOwner(), new Observer<LoginInfo>() {
            @Override
            public void onChanged(LoginInfo loginInfo) {
                View view = LayoutInflater.from(getActivityCompact()).inflate(R.layout.layout_toast_bind, null);
                ToastWrapper wrapper = new ToastWrapper(getActivityCompact()).setView(view);
                wrapper.show();

                cancelCountdown();
                // No observer is passed, so the report's outcome is ignored and cannot block
                // routing.
                TaskRunner.direct().startTask(
                    new LocationPresenter(),
                    new LocationPresenter.LocationRequest("用户登录", "成功")
                        .withCardHolder(LoginType.getLoginModeText(flow)),
                    null
                );
                new LoginRouter().routeAfterLogin(getContext(), loginInfo);
            }
        });
    }

    private void bindListeners() {
        btnGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Type "2" is sent as is. The loading view is shown during the request, and
                // success comes back only through authCodeLiveData.
                viewModel.validateAuthCode("2", getLoadingView());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String account = inputAccount.getText().toString().trim();
                String authCode = inputSms.getText().toString().trim();
                // sendId may still be null here if no code was requested.
                viewModel.bindAccount(account, sendId, authCode, thirdPartyInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // combineLatest emits once both sources have emitted, and RxTextView.textChanges emits the
        // current text on subscription, so the button state is set right away. The combiner
        // ignores its arguments and rechecks isFormFilled.
        Observable<Boolean> submitEnabled =
            Observable.combineLatest(RxTextView.textChanges(inputAccount), RxTextView.textChanges(inputSms), new BiFunction<CharSequence, CharSequence, Boolean>() {
                @Override
                public Boolean apply(CharSequence account, CharSequence code) throws Exception {
                    return isFormFilled();
                }
            });

        submitEnabled.subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) {
                btnBind.setEnabled(enabled);
            }
        });

        // beforeTextChanged sees the old text, but afterTextChanged runs last with the new text,
        // so the final visibility follows the current content.
        inputSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                updateSmsClearVisibility(s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSmsClearVisibility(s.toString());
            }
        });

        // Gaining focus shows the icon only for non-blank trimmed text, and losing focus removes
        // it from layout.
        inputSms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    updateSmsClearVisibility(inputSms.getText().toString().trim());
                } else {
                    ivSmsClear.setVisibility(View.GONE);
                }
            }
        });

        ivSmsClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Clearing fires the TextWatcher, which hides the icon, and textChanges, which
                // disables bind.
                inputSms.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Must be called on the main thread, because the onSubscribe handler changes the button before
     * the first tick. interval(0, 1s) emits 0 through 59 at seconds 0 to 59, and take(60) then
     * completes at about second 59.
     */
    public void startCountdown() {
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60)
            .map(new Function<Long, Integer>() {
                @Override
                public Integer apply(Long time) {
                    // Maps the tick to the seconds left. For example, tick 0 shows 60 and tick 59
                    // shows 1, so the label never shows 0.
                    return (int) (60 - time.longValue());
                }
            })
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Integer>() {
                @Override
                public void accept(Integer s) {
                    btnGetSms.setText("重新获取(" + s + ")");
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    btnGetSms.setText(R.string.login_get_sms);
                    btnGetSms.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cd9));
                    btnGetSms.setEnabled(true);
                }
            }, new Action() {
                @Override
                public void run() {
                    btnGetSms.setText(R.string.login_get_sms);
                    btnGetSms.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.cd9));
                    btnGetSms.setEnabled(true);
                }
            }, new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) {
                    btnGetSms.setEnabled(false);
                    btnGetSms.setTextColor(ContextCompat.getColor(getActivityCompact(), R.color.ccc));
                }
            });
    }
}
