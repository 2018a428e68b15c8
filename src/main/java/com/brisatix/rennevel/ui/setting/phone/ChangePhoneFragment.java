/*
 * A single text field and one button make up the page. The button hands the typed number to the
 * presenter, which does the network request and any navigation.
 */
package com.brisatix.rennevel.ui.setting.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.changephone.ChangePhonePresenter;

/**
 * Change of phone: the new number; its button asks the server for a code
 * ({@link ChangePhonePresenter#requestAuthCode}), which then opens the code page for it.
 */
public class ChangePhoneFragment extends BaseRenneVelFragment<ChangePhonePresenter> {

    /**
     * Holds the new number; read only when the next button is clicked.
     */
    public EditText etPhone;

    public static ChangePhoneFragment newInstance() {
        return new ChangePhoneFragment();
    }

    @Override
    public ChangePhonePresenter bindPresenter() {
        return new ChangePhonePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.change_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone = view.findViewById(R.id.et_change_phone);
        // The text goes to the presenter exactly as typed; there is no trimming or format check
        // here, so an empty field is sent as an empty string.
        view.findViewById(R.id.tv_change_phone_next).setOnClickListener(v -> getPresenter().requestAuthCode(etPhone.getText().toString()));
    }
}
