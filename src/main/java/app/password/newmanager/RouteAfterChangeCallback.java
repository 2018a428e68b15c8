/*
 * After a route arrives, chooses where the user goes once the manager password has changed. The
 * fragment's fromSource is tested first. Otherwise the open activities are checked in a fixed
 * order: the auth-code page, then the old change-password page, with the new-password page as the
 * fallback.
 */
package app.password.newmanager;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.ui.setting.password.authcode.AuthCodeActivity;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordActivity;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordFragment;
import com.brisatix.rennevel.ui.setting.password.manager.old.ChangeManagerPasswordActivity;

import app.router.RouteArrivalCallback;
import app.core.navigation.router.Router;
import app.device.ui.ActivityRouter;

public class RouteAfterChangeCallback extends RouteArrivalCallback {
    public final NewManagerPasswordFragment fragment;

    public RouteAfterChangeCallback(NewManagerPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArrival(Postcard postcard) {
        // TextUtils.equals handles null, so a null fromSource fails this test and falls through to
        // the open-activity checks.
        if (TextUtils.equals(fragment.fromSource, "switchWithdrawMode")) {
            // 切换提现方式的过程中修改密码
            ActivityRouter.navigate(ChangeManagerPasswordActivity.class, false);
            return;
        }
        // This is checked before ChangeManagerPasswordActivity, so when both pages are open the
        // auth-code branch wins.
        if (ActivityRouter.isActivityOpen(AuthCodeActivity.class)) {
            ActivityRouter.navigate(AuthCodeActivity.class, true);
            // 从验证码页面进入时，回到修改管理密码页面
            Router.getInstance().navigateTo("/page/setting/changeManagerPwd");
        } else if (ActivityRouter.isActivityOpen(ChangeManagerPasswordActivity.class)) {
            // 修改密码后回到原密码进入的页面
            ActivityRouter.navigate(ChangeManagerPasswordActivity.class, true);
        } else {
            // Reached only when neither earlier page is open.
            ActivityRouter.navigate(NewManagerPasswordActivity.class, true);
        }
    }
}
