/*
 * Hosts NewManagerPasswordFragment in R.id.contentFrame under the route
 * /page/setting/changeManagerPwdNew, passing the intent extras on as the fragment's arguments.
 * onCreate adds the fragment only when none is already attached. Back presses are redirected to
 * the login page when this page is the task root or the CMCC loading activity is still on the
 * stack; otherwise the normal back behaviour applies.
 */
package com.brisatix.rennevel.ui.setting.password.manager.newer;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.login.LoginCmccLoadingActivity;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;

import app.device.ui.ActivityStack;
import app.core.navigation.fragment.FragmentHelper;
import app.core.navigation.router.Router;
import app.router.RouteArrivalCallback;

/**
 * 设置管理员密码
 */
@Route(path = "/page/setting/changeManagerPwdNew")
public class NewManagerPasswordActivity extends SimpleRenneVelActivity {
    @Override
    public void onBackPressed() {
        // In either case the previous page is not a normal destination, so back goes to the login
        // page with login_other set instead of popping this activity.
        if (isTaskRoot() || ActivityStack.getInstance().isActivityExist(LoginCmccLoadingActivity.class)) {
            // No transition animation. Once the login page has arrived, the cmcc loading page and
            // this page finish, so they are not left on the stack.
            Router.getInstance().build("/page/login").withBoolean("login_other", true).withTransition(0, 0).navigation(this, new RouteArrivalCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    Router.getInstance().finishPages("/page/login/cmcc");
                    finish();
                }
            });
        } else {
            // Ordinary case: default back handling finishes this activity.
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        // After a configuration change the fragment manager restores the fragment into
        // contentFrame, so the lookup finds it and no second copy is added.
        NewManagerPasswordFragment managerPasswordFragment = (NewManagerPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (managerPasswordFragment == null) {
            managerPasswordFragment = NewManagerPasswordFragment.newInstance();
             // 上页面向下页面传参
            managerPasswordFragment.setArguments(getIntent().getExtras());
            FragmentHelper.addFragment(getSupportFragmentManager(), managerPasswordFragment, R.id.contentFrame);
        }
        setLightTheme();
    }
}
