/*
 * Hosts the reset-password fragment and picks the screen title from the launching intent. The
 * fragment is added only when none is in the content frame yet. It always receives a non-null
 * arguments bundle, which is empty when the intent carries no extras.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/setting/reset_password")
public class ResetLoginPasswordActivity extends SimpleRenneVelActivity {

    private void setTitleFromExtras() {
        Bundle bundle = getIntent().getExtras();
        // A non-null moduleName extra overrides the default title. For example, an intent with no
        // extras, or one without moduleName, gets the default reset title.
        if (bundle != null && bundle.getString("moduleName") != null) {
            setTitle(bundle.getString("moduleName"));
        } else {
            setTitle(R.string.password_login_reset);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rennevel_activity);

        ResetLoginPasswordFragment fragment = (ResetLoginPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (fragment == null) {
            fragment = ResetLoginPasswordFragment.newInstance();
            fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }

        setTitleFromExtras();
        setLightTheme();
    }
}
