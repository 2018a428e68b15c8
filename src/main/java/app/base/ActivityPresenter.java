/*
 * Routes a page's permission prompts and activity results. Each instance registers itself on the
 * default RxBus when built and stays registered until unregisterBus is called. Permission request
 * codes 1 to 6 pick fixed tip toasts. Activity results go to the parent first, then to the route
 * dispatcher, then to the host event registry. Permission results reach PermissionHelper only for
 * codes the controller says it requested itself, and they always reach the parent as well.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brisatix.arch.controller.IController;
import com.brisatix.util.rx.RxBus;

import app.bridge.HostEventRegistry;
import app.common.controller.presenter.ControllerVisitorPresenter;
import app.permission.PermissionHelper;
import app.permission.dialog.PermissionTips;
import app.router.RouteEventDispatcher;

public class ActivityPresenter<C extends IController> extends ControllerVisitorPresenter<C> {

    public ActivityPresenter(C controller) {
        super(controller);
        RxBus.getDefault().register(this);
    }

    @Override
    public void showRationale(int requestCode, @NonNull String[] permissions) {
        // Codes outside 1–6 show nothing. Code 4 uses the denied toast here too, while the other
        // codes use the enable hint.
        switch (requestCode) {
            case 1:
                PermissionTips.showEnableHintToast(getContext(), 10001, 10002);
                break;
            case 2:
                PermissionTips.showEnableHintToast(getContext(), 10002);
                break;
            case 3:
                PermissionTips.showEnableHintToast(getContext(), 10000);
                break;
            case 4:
                PermissionTips.showDeniedToast(getContext(), 10002, 10004, 10001);
                break;
            case 5:
                PermissionTips.showEnableHintToast(getContext(), 10001);
                break;
            case 6:
                PermissionTips.showEnableHintToast(getContext(), 10004);
                break;
        }
    }

    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
        // Uses the same code-to-tip mapping as showRationale, but every code shows the denied
        // toast; unknown codes show nothing.
        switch (requestCode) {
            case 1:
                PermissionTips.showDeniedToast(getContext(), 10001, 10002);
                break;
            case 2:
                PermissionTips.showDeniedToast(getContext(), 10002);
                break;
            case 3:
                PermissionTips.showDeniedToast(getContext(), 10000);
                break;
            case 4:
                PermissionTips.showDeniedToast(getContext(), 10002, 10004, 10001);
                break;
            case 5:
                PermissionTips.showDeniedToast(getContext(), 10001);
                break;
            case 6:
                PermissionTips.showDeniedToast(getContext(), 10004);
                break;
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Because every permission answers true, any caller that checks this always takes the
        // rationale path.
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first, so the route dispatcher and host registry see the result only
        // after it.
        super.handleActivityResult(requestCode, resultCode, data);

        // The context must be an Activity; otherwise the cast throws before either dispatcher
        // runs.
        RouteEventDispatcher.getInstance().dispatchActivityResult((Activity)getContext(),requestCode,resultCode,data);
        HostEventRegistry.getInstance()
                         .dispatchActivityResult((Activity) getContext(), requestCode, resultCode, data);
    }

    @Override
    public boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only codes the controller claims as its own reach PermissionHelper. The parent runs in
        // every case, and its return value is the result.
        if (getController().requestPermissionsBySelf(requestCode)) {
            PermissionHelper.getInstance()
                            .onRequestPermissionsResult(getContext(), requestCode, permissions, grantResults);
        }
        return super.handlePermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * 从 RxBus 注销当前对象
     */
    public void unregisterBus(){
        RxBus.getDefault().unregister(this);
    }

    /**
     * Forwards to the inherited four-argument requestPermissions, with postAction and force passed
     * through unchanged.
     */
    public void requestPermission(@NonNull String[] permissions, int requestCode, Runnable postAction, boolean force) {
        requestPermissions(permissions, requestCode, postAction, force);
    }

    // The page this presenter drives, under the names its subclasses use.

    public C getHost() {
        return getView();
    }

    public C getFragment() {
        return getView();
    }


    public C getViewHost() {
        return getView();
    }

    public C getHostView() {
        return getView();
    }

    public C getViewModelOwner() {
        return getView();
    }

    public C getBaseView() {
        return getView();
    }
}
