/*
 * Runs the change-login-password screen. The user types the old and new passwords, and the commit
 * button stays enabled only while both have acceptable lengths. A new password that passes
 * PasswordTips is sent with the old one to ChangeLoginPasswordPresenter. A tip line below the
 * fields shows a grey hint while the user types and red text for validation failures or tips from
 * the ViewModel.
 */
package com.brisatix.rennevel.ui.setting.password.login.change;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.WPasswordView;
import com.brisatix.ui.widget.BrisatixToolbar;

import app.display.ViewUtils;
import app.cache.local.UserManager;
import app.setting.password.changelogin.ChangeLoginPasswordPresenter;
import app.util3.PasswordTips;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

/**
 * 修改登录密码
 */

public class ChangeLoginPasswordFragment extends BaseRenneVelFragment<ChangeLoginPasswordPresenter> {

    @BindView(R.id.password_login_change_old)
    public WPasswordView wteOldPassword;
    @BindView(R.id.password_login_change_new)
    public WPasswordView wteNewPassword;
    @BindView(R.id.password_login_change_commit)
    public Button btnCommit;
    public ChangeLoginPasswordViewModel viewModel;
    @BindView(R.id.tv_tip)
    public TextView mTvTip;

    @Override
    public ChangeLoginPasswordPresenter bindPresenter() {
        return new ChangeLoginPasswordPresenter(this);
    }

    private void setupToolbar() {
        BrisatixToolbar toolbar = getToolbar();
        toolbar.setRightText("忘记密码").setRightTextColor(R.color.cd9).setRightClickListener(v -> {
            // The right-hand toolbar action starts the auth-code flow with the cached user's admin
            // cellphone. The user and admin must be present, or this chain throws
            // NullPointerException.
            getPresenter().openAuthCode(UserManager.getInstance().getUser().admin.cellphone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        Bundle bundle = getArguments();
        // The title is replaced only when a "moduleName" argument exists; otherwise the toolbar
        // keeps its default title.
        if (bundle != null && bundle.getString("moduleName") != null) {
            toolbar.setTitleText(bundle.getString("moduleName"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_password_login_change_fragment, container, false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeViewModel();
        setupListeners();
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(ChangeLoginPasswordViewModel.class);
        // Tips coming from the ViewModel are always shown in red. They are tied to the view
        // lifecycle, so they stop arriving once the view is destroyed.
        viewModel.getTip().observe(getViewLifecycleOwner(), s -> showTip(s, true));
    }

    @SuppressLint("CheckResult")
    private void setupListeners() {
        setupToolbar();
        // 显示密码输入框输入提示
        ViewUtils.showSoftInputDelayed(wteOldPassword.getEditText(), 400L);


        // 新旧密码长度均在6到20之间时才可提交
        Observable
                .combineLatest(
                        RxTextView.textChanges(wteNewPassword.getEditText()),
                        RxTextView.textChanges(wteOldPassword.getEditText()),
                        (newPassword, oldPassword) -> newPassword.length() >= 6 && newPassword.length() <= 20 && oldPassword.length() >= 6 && oldPassword.length() <= 20)
                .subscribe(enabled -> {
                    // Each edit in either field resets the tip to the grey default hint, which
                    // clears a red error from an earlier commit. textChanges emits the current
                    // text on subscribe, so this runs once at setup with empty fields and leaves
                    // the button disabled. For example, an old password of 6 characters with a new
                    // one of 21 keeps it disabled.
                    showTip(getString(R.string.login_password_tip), false);
                    btnCommit.setEnabled(enabled);
                });

        // 提交
        btnCommit.setOnClickListener(it -> {
            // PasswordTips returns a string resource id. Only check_password_success proceeds; any
            // other id is shown as a red tip. The old password gets only the length check above.
            int result = PasswordTips.getNewPasswordTip(wteNewPassword.getText());
            if (result == R.string.check_password_success) {
                String oldPassword = wteOldPassword.getText();
                String newPassword = wteNewPassword.getText();
                getPresenter().changePassword(oldPassword, newPassword);
            } else {
                showTip(getString(result), true);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it);
        });
    }

    private void showTip(String tip, boolean tipIsRed) {
        // Red (cd2) marks errors and grey (c9b) marks the neutral hint.
        mTvTip.setTextColor(ContextCompat.getColor(getContext(), tipIsRed ? R.color.cd2 : R.color.c9b));
        mTvTip.setText(tip);
    }

    public static ChangeLoginPasswordFragment newInstance() {
        return new ChangeLoginPasswordFragment();
    }

}
