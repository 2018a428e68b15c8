/*
 * Route-arrival callback that closes the given dialog once navigation reaches its target, so the
 * advice dialog is gone when the user comes back from the withdraw settings page.
 */
package withdraw.action.presenter;

import com.alibaba.android.arouter.facade.Postcard;

import app.router.RouteArrivalCallback;
import app.ui.dialog.CancelDialog;

public class DismissOnArrival extends RouteArrivalCallback {
    public final WithdrawActionPresenter presenter;
    public final CancelDialog dialog;

    public DismissOnArrival(WithdrawActionPresenter presenter, CancelDialog dialog) {
        this.presenter = presenter;
        this.dialog = dialog;
    }

    @Override
    public void onArrival(Postcard postcard) {
        dialog.dismiss();
    }
}
