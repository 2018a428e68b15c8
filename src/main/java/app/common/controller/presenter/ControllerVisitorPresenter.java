package app.common.controller.presenter;

import android.Manifest;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.brisatix.arch.controller.IController;

import java.util.Arrays;

import app.common.controller.ControllerVisitor;
import app.common.mvp.BasePresenter;
import app.permission2.PermissionRequester;

/**
 * <p>
 * presenter that handles permission requests and activity results for its controller.
 *
 * @see ControllerVisitor
 */
public abstract class ControllerVisitorPresenter<C extends IController> extends BasePresenter<C>
        implements ControllerVisitor<C> {
    public static final String TAG = "AbstractControllerVisitorAsPresenter";

    public final PermissionRequester permissionHelper;

    public boolean systemAlertPending;

    public ControllerVisitorPresenter(C controller) {
        super(controller);
        // The requester gets both the controller and this presenter, which acts as its
        // PermissionCallback.
        this.permissionHelper = new PermissionRequester(controller, this);
    }

    /**
     * Final, so subclasses cannot skip the post action; a null action throws NullPointerException.
     */
    @Override
    public final void onAllGranted(Runnable postAction) {
        postAction.run();
    }


    @Override
    public final void requestSystemAlertPermission(int requestCode, Runnable postAction) {
        // Pending only when the requester returns false; the overlay result then arrives through
        // handleActivityResultInternal.
        systemAlertPending = !permissionHelper.requestOverlayPermission(requestCode, postAction);
    }

    @Override
    public final void requestPermissions(@NonNull String[] permissions,
                                         int requestCode,
                                         Runnable postAction,
                                         boolean force) {
        // Overlay permission is rejected here and has to go through requestSystemAlertPermission.
        if (Arrays.asList(permissions).contains(Manifest.permission.SYSTEM_ALERT_WINDOW))
            throw new IllegalArgumentException("Please Call requestSystemAlertPermission(int requestCode, Runnable runnable) for SYSTEM_ALERT_WINDOW!");
        permissionHelper.requestPermissions(permissions, requestCode, postAction, force);
    }

    @Override
    public final void clearPermissionRequests(@NonNull String[] permissions) {
        permissionHelper.retryRequest(permissions);
    }

    @NonNull
    public IController getController() {
        // The cast cannot fail, because the view is of type C, which always extends IController.
        return (IController) getView();
    }


    /**
     * <p>
     * handle the result of a SYSTEM_ALERT_WINDOW request, otherwise pass the result
     * on if the controller started the activity itself.
     *
     * @see #requestSystemAlertPermission(int, Runnable)
     */
    public final boolean handleActivityResultInternal(int requestCode, int resultCode, Intent data) {
        // for request system alert
        if (systemAlertPending) {
            // While pending, any activity result is taken as the overlay result, whatever its
            // requestCode.
            permissionHelper.onOverlayResult(resultCode);
            // Cleared after reporting, so the next result is routed to the controller check again.
            systemAlertPending = false;
        } else {
            // Returning false leaves the result to be handled elsewhere.
            if (!getController().startActivityForResultBySelf(requestCode)) return false;
            handleActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    /**
     * passes the permission result to the pending request if the controller requested it itself.
     */
    public boolean handlePermissionResult(int requestCode,
                                          @NonNull final String[] permissions,
                                          @NonNull final int[] grantResults) {

        // Any exception, including the missing-request error below, is printed and reported as not
        // handled.
        try {
            if (!getController()
                    .requestPermissionsBySelf(requestCode)
            ) return false;

            // A request must have been saved beforehand through requestPermissionsCompact.
            if (permissionHelper.getPendingRequest() == null)
                throw new IllegalStateException("Please call requestPermissionsCompact " +
                        "in controller(view) or requestPermissions in controllerVisitor(presenter)");

            permissionHelper.onRequestPermissionsResult(permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * stores a pending permission request with its post action.
     */
    public void requestPermissionsCompact(int requestCode,
                                          Runnable postAction,
                                          boolean force) {
        // Must be called before the result arrives; otherwise handlePermissionResult fails and
        // returns false.
        permissionHelper.savePendingRequest(requestCode, postAction, force);
    }

    // ------------- callback of controller{{-----------------

    @Override
    public void requestPermissions(int requestCode, @NonNull String[] permissions) {
    }


    @Override
    public void showRationale(int requestCode, @NonNull String[] permissions) {
        // provide default behavior and override at discreteness
    }

    /**
     * Returning false means the rationale was not handled by default.
     */
    @Override
    public boolean handleRationale(int requestCode, String[] neverAskAgainPermissions) {
        // provide default behavior and override at discreteness
        return false;
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do if in farther
    }

    // ------------- )}end callback of controller-----------------


    @Override
    public boolean isSystemAlertPending() {
        return false;
    }

}
