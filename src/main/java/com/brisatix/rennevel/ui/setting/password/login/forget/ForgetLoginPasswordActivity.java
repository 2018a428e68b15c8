/*
 * Hosts the forgot-password fragment in the shared content frame and titles the screen. The
 * fragment is created only when the frame is empty, so on recreation the restored instance is kept
 * rather than added a second time. The intent extras are handed on unchanged as its arguments.
 */
package com.brisatix.rennevel.ui.setting.password.login.forget;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/setting/forgetPassword")
public class ForgetLoginPasswordActivity extends SimpleRenneVelActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rennevel_activity);

        ForgetLoginPasswordFragment fragment = (ForgetLoginPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = ForgetLoginPasswordFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        setTitle(R.string.password_login_reset);
        setLightTheme();
    }
}
