/*
 * Asks for a phone number and passes it to the presenter to open the verification-code step. The
 * commit button is enabled only while the input holds exactly 11 characters; for example, 10 or 12
 * characters leave it disabled.
 */
package com.brisatix.rennevel.ui.setting.password.login.forget;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTEView;

import app.setting.password.forgetlogin.ForgetLoginPasswordPresenter;
import app.reactive.binding.widget.TextViewObservables;

public class ForgetLoginPasswordFragment extends BaseRenneVelFragment<ForgetLoginPasswordPresenter> {

    @BindView(R.id.password_login_forgot_phone)
    public WTEView wtePhone;
    @BindView(R.id.password_login_forgot_commit)
    public Button btnCommit;

    public static ForgetLoginPasswordFragment newInstance() {
        return new ForgetLoginPasswordFragment();
    }

    @Override
    public ForgetLoginPasswordPresenter bindPresenter() {
        return new ForgetLoginPasswordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_password_login_reset_fragment, container, false);
    }

    /**
     * The subscription returned below is not kept, which is why the result check is suppressed.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The length test counts characters, not digits, so any 11 characters enable the button.
        TextViewObservables.textChanges(wtePhone.getEditText()).map(text -> text.length() == 11).subscribe(enable -> btnCommit.setEnabled(enable));
        btnCommit.setOnClickListener(v -> {
            // No check beyond the length gate is done here before the text is handed on.
            getPresenter().openAuthCode(wtePhone.getText());
            // The click is reported to the analytics helper after the presenter call.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

    }
}
