/*
 * Collects a new login password and sends it through one of three paths chosen by the launch
 * arguments. The fragment reads the phone, validation id, face id and the from tag from its bundle
 * and gates the commit button on length. On click it runs the password rule check. A single label
 * shows either the rule tip or an error posted by the view model. Success handling and navigation
 * for the view-model path happen inside the view model.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.WPasswordView;

import app.cache.local.UserManager;
import app.setting.password.resetlogin.ResetLoginPasswordPresenter;
import app.util2.StringUtils;
import app.util3.PasswordTips;
import app.reactive.binding.widget.TextViewObservables;

public class ResetLoginPasswordFragment extends BaseRenneVelFragment<ResetLoginPasswordPresenter> {

    //设置新的登录密码
    @BindView(R.id.password_login_reset_password)
    public WPasswordView wpvLogin;
    @BindView(R.id.password_login_reset_commit)
    public Button btnCommit;
    @BindView(R.id.password_login_reset_tips)
    public TextView tvTips;
    @BindView(R.id.tv_error_tip)
    public TextView mTvErrorTip;

    public String phone;
    public String validId;
    public String faceId;

    public ResetLoginPasswordViewModel viewModel;

    public static ResetLoginPasswordFragment newInstance() {
        return new ResetLoginPasswordFragment();
    }

    @Override
    public ResetLoginPasswordPresenter bindPresenter() {
        return new ResetLoginPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_password_login_reset_new_fragment, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeErrorTip();
        initView();
    }

    /**
     * Observing with the view lifecycle owner ties error label updates to this view's lifetime, so
     * they stop once the view is destroyed.
     */
    private void observeErrorTip() {
        viewModel = getViewModelProvider().get(ResetLoginPasswordViewModel.class);
        viewModel.getErrorTip().observe(getViewLifecycleOwner(), this::showErrorTip);
    }

    private void showErrorTip(String errorTip) {
        // A null or empty value hides the label, which is how typing clears a previous error.
        if (TextUtils.isEmpty(errorTip)) {
            mTvErrorTip.setVisibility(View.GONE);
        } else {
            mTvErrorTip.setVisibility(View.VISIBLE);
            mTvErrorTip.setText(errorTip);
        }
    }

    private void initView() {
        // Enables commit for 6 to 20 characters inclusive; for example, 5 or 21 disables it. Every
        // edit also clears the current error tip.
        TextViewObservables.textChanges(wpvLogin.getEditText()).map(c -> c.length() >= 6 && c.length() <= 20).subscribe(enable -> {
            btnCommit.setEnabled(enable);
            showErrorTip(null);
        });
        Bundle bundle = getBundle();
        String from = bundle.getString("from");
        this.phone = bundle.getString("phone");
        if (TextUtils.isEmpty(phone)) {
            // 手机号可能以 phone 或 identifier 作为key传入
            this.phone = bundle.getString("identifier");
        }
        this.validId = bundle.getString("valid_id");
        // faceId stays null unless this key is present, and that null later sets the flag in the
        // fallback reset path.
        if (bundle.containsKey("faceId")) {
            faceId = bundle.getString("faceId");
        }
        btnCommit.setOnClickListener(v -> {

            String password = wpvLogin.getText();

            int tip = PasswordTips.getNewPasswordTip(password);

            // The tip is a string resource id, and any id other than the success one is shown as
            // its text.
            if (tip == R.string.check_password_success) {
                String authCode = bundle.getString("auth_code");
                String oldPass = bundle.getString("old_password");

                // A phone change passes the signed-in user's current cellphone as the old number,
                // along with the new phone from the arguments.
                if ("ChangePhone".equals(from)) {
                    String oldPhone = UserManager.getInstance().getUser().admin.cellphone;
                    getPresenter().changeCellphone(oldPhone, phone, password, authCode, oldPass);
                } else if (!TextUtils.isEmpty(authCode) || "from_reset_password_by_face".equals(from)) {
                    viewModel.resetPassword(getActivityCompact(), phone, validId, password, TextUtils.isEmpty(authCode), getLoadingView());
                } else {
                    getPresenter().resetPasswordWithLogoutFlag(password, faceId, TextUtils.isEmpty(faceId));
                }
            } else {
                showErrorTip(getString(tip));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The change-phone flow relabels the field and button and shows the masked new phone in
        // the tip.
        if ("ChangePhone".equals(from)) {

            wpvLogin.setLeftText("登录密码");
            tvTips.setVisibility(View.VISIBLE);
            btnCommit.setText("完成");
            tvTips.setText("设置" + StringUtils.maskMiddle(phone).concat("的登录密码"));

        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("请为您的账号设置新的登录密码");
        }
    }
}
