/*
 * Asks for the account password and, on submit, has the view model delete the merchant user
 * identified by validId. setupViews configures the screen from its arguments, and the commit
 * button is enabled once six characters are typed. The outcome arrives through the view model's
 * result LiveData. On success a dialog is shown that closes itself after two seconds and restarts
 * the session. On failure the input is cleared and the page closes.
 */
package com.brisatix.rennevel.ui.setting.checkPassword;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTEView;

import java.util.concurrent.TimeUnit;

import app.presenter2.SessionStartTask;
import app.base.main.ui.setting.password.CheckPasswordAction;
import app.setting.password.CheckPasswordPresenter;
import app.util3.EventTracker;
import ui.popup.MessageDialog;

import io.reactivex.Observable;

public class CheckPasswordFragment extends BaseRenneVelFragment<CheckPasswordPresenter> {
    @BindView(R.id.frag_setting_check_password_commit)
    public Button btnCommit;
    @BindView(R.id.frag_setting_check_password)
    public WTEView wtePassword;

    /**
     * Both are read from the arguments in setupViews: phone is used only for event tracking, and
     * validId is sent with the delete request.
     */
    public String phone;
    public String validId;

    public CheckPasswordViewModel viewModel;
    public CheckPasswordAction actions;

    private void showSuccessDialog() {
        MessageDialog dialog = new MessageDialog(getActivityCompact());
        dialog.setIcon(R.mipmap.ic_success);
        dialog.setTitle(getActivityCompact().getString(R.string.setting_delete_phone) + getActivityCompact().getString(R.string.common_success));
        dialog.setGravity(Gravity.CENTER);
        String tips = getActivityCompact().getString(R.string.setting_delete_phone_tip);
        SpannableStringBuilder builder = new SpannableStringBuilder(tips);
        // setSpan accepts only a non-negative start, so the tip resource must contain "2s"; the
        // span then colours exactly those two characters.
        int start = tips.indexOf("2s");
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivityCompact(), R.color.cd9)), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dialog.setContent(builder);
        dialog.show();

        // Waits two seconds, matching the tip, then dismisses the dialog and starts a new session
        // with the fragment's loading view.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(aLong -> {
            dialog.dismiss();
            SessionStartTask.start(getLoadingView(), true);
        });
        EventTracker.trackLogOff(phone, true);
    }

    private void observeResult() {
        // Fetched here because observeResult runs before setupViews, and the commit click listener
        // built there calls into viewModel.
        viewModel = getViewModelProvider().get(CheckPasswordViewModel.class);
        viewModel.getResultLiveData().observe(getViewLifecycleOwner(), success -> {
            // A null value counts as a failure, the same as false.
            if (success != null && success) {
                showSuccessDialog();
            } else {
                clearPassword();
                EventTracker.trackLogOff(phone, false);
                finish();
            }
        });
    }

    private void setupViews() {
        Bundle arguments = getBundle();
        phone = arguments.getString("phone");
        validId = arguments.getString("valid_id");

        Object from = arguments.get("from");
        // Only this from value assigns actions, and the title, button text and click listener
        // below all dereference it, so callers must pass it.
        if ("DeleteCashierPhone".equals(from)) {
            actions = new CheckPasswordAction() {
                @Override
                public String getTitle() {
                    return getString(R.string.setting_delete_phone) + getString(R.string.common_account);
                }

                @Override
                public String getSubtitle() {
                    return getString(R.string.setting_delete_phone);
                }

                @Override
                public View.OnClickListener getClickListener() {
                    return v -> {
                        viewModel.deleteMerchantUser(validId, wtePassword.getText(), getLoadingView());
                    };
                }
            };


        }

        //标题栏
        getToolbar().setTitle(actions.getTitle());
        btnCommit.setText(actions.getSubtitle());
        //监听密码输入
        wtePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the inner edit text's length: five characters keep the button disabled,
                // and the sixth enables it.
                btnCommit.setEnabled(wtePassword.getEditText().length() >= 6);
            }
        });
        // 点击事件
        btnCommit.setOnClickListener(actions.getClickListener());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_setting_check_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeResult();
        setupViews();
    }
    
    public void clearPassword() {
        // Run on a failed result so a rejected password does not stay in the field.
        wtePassword.getEditText().setText("");
    }
}
