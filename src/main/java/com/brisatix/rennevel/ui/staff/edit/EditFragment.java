/*
 * Cashier edit screen. It fills the name field and the phone and store rows from the Staff in its
 * arguments, sends a tap on the store row to the presenter's store picker, and sends a tap on save
 * to submitEdit with the trimmed name. setStoreName and reload are public, so the store row and
 * the button state can be updated after the view exists.
 */
package com.brisatix.rennevel.ui.staff.edit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.staff.domain.model.Staff;
import com.brisatix.ui.widget.WTTView;

import staff.edit.StaffEditPresenter;
import staff.page.StaffRoutes;

/**
 * Edit a cashier (the "staff" argument): the name, and the store through the picker ("from"
 * StaffEdit); "保存" hands them to {@link StaffEditPresenter#submitEdit}.
 */
public class EditFragment extends BaseRenneVelFragment<StaffEditPresenter> {

    public EditText etName;
    public WTTView wttPhone;
    public WTTView wttStore;
    public Button btnSave;

    public Staff staff;

    @Override
    public StaffEditPresenter bindPresenter() {
        return new StaffEditPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.staff_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etName = view.findViewById(R.id.et_staff_name);
        wttPhone = view.findViewById(R.id.wttv_staff_phone);
        wttStore = view.findViewById(R.id.wttv_staff_store);
        btnSave = view.findViewById(R.id.btn_staff_save);
        wttPhone.setLeftText("手机号");
        wttStore.setLeftText("门店");

        // Requires the arguments to hold a Staff under staffKey; the lines below use it directly.
        staff = (Staff) getArguments().getSerializable(StaffRoutes.Params.staffKey);
        etName.setText(staff.getName());
        wttPhone.setRightText(staff.getCellphone());
        setStoreName(staff.getStore_name());
        wttStore.setOnClickListener(v -> getPresenter().openStorePicker());
        // The name is read when save is tapped, so the presenter gets the field's text at that
        // moment, trimmed, along with the same staff object that filled the page.
        btnSave.setOnClickListener(v -> getPresenter().submitEdit(etName.getText().toString().trim(), staff));
        // Sets the button's first state from the name just filled in; for example, a staff whose
        // name is blank starts with save disabled.
        reload();
    }

    public void setStoreName(String name) {
        wttStore.setRightText(name);
    }

    /** Saving needs a name. */
    public void reload() {
        // Because of the trim, a name made only of spaces counts as empty and disables the button.
        btnSave.setEnabled(!TextUtils.isEmpty(etName.getText().toString().trim()));
    }
}
