/*
 * Route-arrival callback that shows a long toast saying the change succeeded once navigation
 * reaches its target; the postcard is not read and the fragment is only stored.
 */
package app.password.newmanager;

import com.alibaba.android.arouter.facade.Postcard;
import com.brisatix.rennevel.ui.setting.password.manager.newer.NewManagerPasswordFragment;

import app.router.RouteArrivalCallback;
import app.display.ToastManager;

public class ChangeSuccessCallback extends RouteArrivalCallback {
    public final NewManagerPasswordFragment fragment;

    public ChangeSuccessCallback(NewManagerPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onArrival(Postcard postcard) {
        ToastManager.getInstance().showLongText("修改成功");
    }
}
