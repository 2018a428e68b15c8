/*
 * The page is driven by two LiveData flags in the presenter's view model. Clicks hand the typed
 * text and the account phone to the presenter. The passwordChecked observer switches which step
 * layout is visible. The safetySubmitted observer closes the page once the code is accepted.
 */
package com.brisatix.rennevel.ui.setting.password.manager.safety;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.cache.local.UserManager;
import app.display.ToastManager;
import app.password.withdrawcard.WithdrawCardSafetyPresenter;

/**
 * Withdraw card safety check, in two steps: the manager password
 * ({@link WithdrawCardSafetyPresenter#checkPassword}; a forgotten one is reset through the code
 * page), then an SMS code sent to the account's phone ({@link WithdrawCardSafetyPresenter#verifyWithdrawCard})
 * and checked ({@link WithdrawCardSafetyPresenter#submitSafetyInfo}); the page then closes with
 * RESULT_OK.
 */
public class WithdrawCardSafetyFragment extends BaseRenneVelFragment<WithdrawCardSafetyPresenter> {

    /**
     * Containers of the two steps; only one is visible at a time, chosen by the passwordChecked
     * observer.
     */
    public View llPasswordStep;
    public View llCodeStep;
    public EditText etPassword;
    public EditText etCode;
    /**
     * Account phone, read once when the view is created and reused by the code-sending,
     * code-checking and forgotten-password clicks.
     */
    public String phone;

    public static WithdrawCardSafetyFragment newInstance() {
        return new WithdrawCardSafetyFragment();
    }

    @Override
    public WithdrawCardSafetyPresenter bindPresenter() {
        return new WithdrawCardSafetyPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_safety_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read from the cached user's admin record rather than from the intent, so the code always
        // goes to the account's own cellphone.
        phone = UserManager.getInstance().getUser().admin.cellphone;
        llPasswordStep = view.findViewById(R.id.ll_card_safety_password);
        llCodeStep = view.findViewById(R.id.ll_card_safety_code);
        etPassword = view.findViewById(R.id.et_card_safety_password);
        etCode = view.findViewById(R.id.et_card_safety_code);
        ((TextView) view.findViewById(R.id.tv_card_safety_phone)).setText(getString(R.string.card_safety_phone, phone));
        // The raw field text is passed as typed, with no trimming or empty check here.
        view.findViewById(R.id.tv_card_safety_password_next).setOnClickListener(v -> getPresenter().checkPassword(etPassword.getText().toString()));
        // The scene string "BankcardManagerPassword" is passed with the phone so the code page
        // knows which password it is resetting.
        view.findViewById(R.id.tv_card_safety_forget).setOnClickListener(v -> getPresenter().openAuthCode("BankcardManagerPassword", phone));
        // The callback given here only shows the "code sent" toast; sending is done by the
        // presenter for the same phone.
        view.findViewById(R.id.tv_card_safety_send).setOnClickListener(v -> getPresenter().verifyWithdrawCard(phone,
                result -> ToastManager.getInstance().showShortText(getString(R.string.card_safety_code_sent))));
        view.findViewById(R.id.tv_card_safety_submit).setOnClickListener(v -> getPresenter().submitSafetyInfo(phone, etCode.getText().toString()));
        WithdrawCardSafetyViewModel viewModel = getPresenter().viewModel;
        // true hides the password step and shows the code step; false shows the password step
        // again, so a failed check leaves the user on step one.
        viewModel.getPasswordChecked().observe(getViewLifecycleOwner(), checked -> {
            llPasswordStep.setVisibility(checked ? View.GONE : View.VISIBLE);
            llCodeStep.setVisibility(checked ? View.VISIBLE : View.GONE);
        });
        // Only true closes the page; a false posted after a failed code check leaves it open for
        // another try.
        viewModel.getSafetySubmitted().observe(getViewLifecycleOwner(), submitted -> {
            if (submitted) {
                // The result is set before finish() so the caller receives RESULT_OK.
                getActivityCompact().setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }
}
