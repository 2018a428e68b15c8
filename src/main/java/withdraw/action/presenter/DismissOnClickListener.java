/*
 * Click listener that closes the given cancel dialog and then reports the click through
 * SensorsDataAutoTrackHelper, doing its own work before the tracking call as the withdraw
 * presenter's button handlers do.
 */
package withdraw.action.presenter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.ui.finance.withdraw.action.WithdrawActionFragment;

import app.ui.dialog.CancelDialog;

public class DismissOnClickListener implements View.OnClickListener {
    public final WithdrawActionFragment fragment;
    public final CancelDialog dialog;

    public DismissOnClickListener(WithdrawActionFragment fragment, CancelDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
