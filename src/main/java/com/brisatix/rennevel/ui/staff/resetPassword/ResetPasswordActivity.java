/*
 * Hosts the reset-password screen in the shared single-container layout and attaches a
 * ResetPasswordFragment, built with the intent extras, on first creation. Back handling depends on
 * where the screen sits. When it is the task root, or when a LoginCmccLoadingActivity is still on
 * the activity stack, back routes to the login page instead of simply popping this activity.
 */
package com.brisatix.rennevel.ui.staff.resetPassword;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.login.LoginCmccLoadingActivity;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.core.navigation.fragment.FragmentHelper;
import app.core.navigation.router.Router;
import app.device.ui.ActivityStack;
import app.router.RouteArrivalCallback;

@Route(path = "/page/cashier/reset_password")
public class ResetPasswordActivity extends SimpleRenneVelActivity {

    @Override
    public void onBackPressed() {
        if (isTaskRoot() || ActivityStack.getInstance().isActivityExist(LoginCmccLoadingActivity.class)) {
            // The login page opens with login_other set and with no transition animation. This
            // page finishes only inside the arrival callback, after the login route has been
            // reached.
            Router.getInstance().build("/page/login")
                    .withBoolean("login_other", true)
                    .withTransition(0, 0)
                    .navigation(this, new RouteArrivalCallback() {
                        @Override
                        public void onArrival(Postcard postcard) {
                            // Once login is shown, close the CMCC loading page and then this page.
                            Router.getInstance().finishPages("/page/login/cmcc");
                            ResetPasswordActivity.this.finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        ResetPasswordFragment detailFragment = (ResetPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (detailFragment == null) {
            // Reused after recreation; the fragment is built by the base class's newInstance,
            // which is why the cast is needed.
            detailFragment = (ResetPasswordFragment) newInstance(ResetPasswordFragment.class);
            detailFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), detailFragment, R.id.contentFrame);
        }
        setTitle("设置登录密码");
        setLightTheme();
    }

    @Override
    public boolean supportsDynamicFont() {
        return false;
    }
}
