/*
 * Hosts the account-book fragment in the content frame, reusing the instance the fragment manager
 * restored after recreation so a second copy is not stacked. Back presses, including the toolbar
 * navigation button, post a PageKeyHolder event on RxBus after the default back handling.
 * Screenshot observation is started only for users who are super admins, admins or cashiers; the
 * dialog handling in onStop, onResume and onDestroy runs only when isScreenShotAllowed() returns
 * true.
 */
package com.brisatix.rennevel.ui.accountbook;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.SimpleRenneVelActivity;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookNewFragment;
import com.brisatix.screenshot.ScreenShotManager;
import com.brisatix.util.rx.RxBus;

import app.popup.rate.PageKeyHolder;
import app.cache.local.UserManager;
import app.core.navigation.fragment.FragmentHelper;

@Route(path = "/page/newaccountbook")
public class AccountBookActivity extends SimpleRenneVelActivity {

    public AccountBookNewFragment fragment;
    /**
     * Read once when the activity object is constructed, before onCreate; a null user simply skips
     * screenshot observation.
     */
    public User user = UserManager.getInstance().getUser();

    private void postBackEvent() {
        RxBus.getDefault().post(new PageKeyHolder("Alert_zbreturn_05"));
    }

    private boolean isScreenShotAllowed(){
        return false;
    }

    public AccountBookNewFragment getFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after super.onBackPressed(), so it goes out even when that call
        // finishes the activity.
        postBackEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rennevel_activity);
        fragment = (AccountBookNewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == fragment) {
            fragment = AccountBookNewFragment.newInstance();
            FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
        setLightTheme();
        setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed so the toolbar button also posts the back event.
                onBackPressed();
            }
        });
        if (user != null && (user.isSuperAdmin() || user.isAdmin() || user.isCashier())) {
            ScreenShotManager.getInstance().observeAndShowScreenshot(this);
        }
    }

    @Override
    public void onDestroy() {
        if (isScreenShotAllowed() && ScreenShotManager.getInstance().getDialog()!=null&&ScreenShotManager.getInstance().getDialog().isShowing()){
            ScreenShotManager.getInstance().getDialog().dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isScreenShotAllowed() && ScreenShotManager.getInstance().getDialog() != null && ScreenShotManager.getInstance().getDialog().isPausedWhileShowing()) {
            ScreenShotManager.getInstance().getDialog().setPausedWhileShowing(false);
            ScreenShotManager.getInstance().launchTimer(1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isScreenShotAllowed() && ScreenShotManager.getInstance().getDialog()!=null&&ScreenShotManager.getInstance().getDialog().isShowing()){
            ScreenShotManager.getInstance().getDialog().setPausedWhileShowing(true);
        }
    }
}
