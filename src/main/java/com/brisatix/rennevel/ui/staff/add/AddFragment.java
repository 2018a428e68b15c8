/*
 * Invitation form. The presenter holds the chosen store, and the invite button is enabled only
 * while a store is set and the trimmed name and cellphone are both non-empty. That check runs at
 * the end of onViewCreated and after each text change. setStoreName only writes the row, so
 * onStoreChanged must run again after the presenter's store changes.
 */
package com.brisatix.rennevel.ui.staff.add;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.ui.widget.WTTView;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import staff.add.AddStaffPresenter;
import staff.page.StaffRoutes;

/**
 * Invite a cashier: name, cellphone (typed or picked from the contacts) and store (fixed for a
 * single-store merchant, else picked with "from" StaffAdd); "邀请" hands them to
 * {@link AddStaffPresenter#inviteStaff}.
 */
public class AddFragment extends BaseRenneVelFragment<AddStaffPresenter> {

    public EditText etName;
    public EditText etPhone;
    public TextView tvContact;
    public WTTView wttStore;
    public Button btnInvite;

    @Override
    public AddStaffPresenter bindPresenter() {
        return new AddStaffPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.staff_add_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etName = view.findViewById(R.id.et_staff_name);
        etPhone = view.findViewById(R.id.et_staff_phone);
        tvContact = view.findViewById(R.id.tv_staff_contact);
        wttStore = view.findViewById(R.id.wttv_staff_store);
        btnInvite = view.findViewById(R.id.btn_staff_invite);
        wttStore.setLeftText("门店");

        User user = UserManager.getInstance().getUser();
        // A single-store user gets that store fixed: it is set on the presenter, its name is
        // shown, the arrow is hidden and no picker listener is attached.
        if (user.isSingleStore()) {
            getPresenter().setStore(user.getFirstStore());
            setStoreName(user.getFirstStore().getName());
            wttStore.setNextVisibility(View.GONE);
        } else {
            wttStore.setOnClickListener(v -> openStorePicker());
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of either field rechecks whether inviting is allowed.
                onStoreChanged();
            }
        };
        // The same watcher serves both fields, so the name and the cellphone are rechecked alike.
        etName.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);
        // Contacts are picked from phone entries under contactRequestCode; no result handling is
        // set up in this method.
        tvContact.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                StaffRoutes.RequestCodes.contactRequestCode));
        // The arguments go in this order: trimmed cellphone, trimmed name, then the store name
        // from the presenter.
        btnInvite.setOnClickListener(v -> getPresenter().inviteStaff(etPhone.getText().toString().trim(),
                etName.getText().toString().trim(), getPresenter().getStore().getName()));
        // The first check runs after the single-store setup above, so for such a user only the
        // empty fields keep the button disabled.
        onStoreChanged();
    }

    private void openStorePicker() {
        Bundle bundle = new Bundle();
        // "store_sn" is sent only when a store is already chosen, and "from" always tells the
        // store list that this form asked.
        if (getPresenter().getStore() != null) {
            bundle.putString("store_sn", getPresenter().getStore().getSn());
        }
        bundle.putString("from", "StaffAdd");
        Router.getInstance().build("/page/accountbook/stores").withBundle(bundle).navigate(getHostContext());
    }

    /**
     * Writing the cellphone field fires the watcher, so the button state is rechecked.
     */
    public void fillCellphone(String cellphone) {
        etPhone.setText(cellphone);
    }

    public void setStoreName(String name) {
        wttStore.setRightText(name);
    }

    /** Inviting needs a name, a cellphone and a store. */
    public void onStoreChanged() {
        // A name of only spaces trims to empty and keeps the button disabled even when a store and
        // a cellphone are set.
        btnInvite.setEnabled(getPresenter().getStore() != null
                && !TextUtils.isEmpty(etName.getText().toString().trim())
                && !TextUtils.isEmpty(etPhone.getText().toString().trim()));
    }
}
