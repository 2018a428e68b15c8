package com.brisatix.rennevel.ui.setting.password.manager.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.password.oldmanager.ChangeManagerPasswordPresenter;

/**
 * The manager password step ("/page/setting/changeManagerPwd"): the typed password goes on as
 * "old_password", on a change of phone to its new login password, else to the new manager
 * password; its forgot link sends a code to the user's phone
 * ({@link ChangeManagerPasswordPresenter#sendSmsCode}) and then opens the code page
 * ({@link ChangeManagerPasswordPresenter#goToAuthCode}).
 */
public class ChangeManagerPasswordFragment extends BaseRenneVelFragment<ChangeManagerPasswordPresenter> {

    public EditText etPassword;

    public static ChangeManagerPasswordFragment newInstance() {
        return new ChangeManagerPasswordFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_password_manager_old, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPassword = view.findViewById(R.id.et_manager_password_old);
        view.findViewById(R.id.tv_manager_password_next).setOnClickListener(v -> {
            // the page's extras as opened: the forgot link's goToAuthCode rewrites the arguments' phone and from
            Bundle opened = requireActivity().getIntent().getExtras();
            opened.putString("old_password", etPassword.getText().toString());
            String next = "ChangePhone".equals(opened.getString("from")) ? "/page/setting/reset_password" : "/page/setting/changeManagerPwdNew";
            Router.getInstance().build(next).withBundle(opened).start(getContext());
        });
        String phone = UserManager.getInstance().getUser().admin.cellphone;
        view.findViewById(R.id.tv_manager_password_forget).setOnClickListener(v -> getPresenter().sendSmsCode(phone));
        getPresenter().viewModel.getAuthCode().observe(getViewLifecycleOwner(), code -> {
            if (code != null && code.isRealSend()) {
                getPresenter().goToAuthCode(phone);
            }
        });
    }
}
