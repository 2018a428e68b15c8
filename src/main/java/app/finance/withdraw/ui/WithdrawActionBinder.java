/*
 * Attaches a click handler to an action view. The handler works out the current withdraw mode,
 * hands it to the subclass through submitWithdraw, then reports the click to the Sensors Data
 * tracker. This binder holds its own reference to the selected mode view, so the owner must pass
 * each new selection in through setSelectedView.
 */
package app.finance.withdraw.ui;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.widget.FinanceWithdrawModeView;

public abstract class WithdrawActionBinder {
	private FinanceWithdrawModeView selectedView;
	private TextView actionView;

	public abstract void submitWithdraw(int withdrawMode);

	public WithdrawActionBinder(FinanceWithdrawModeView defaultSelectedView, TextView actionView) {
		this.selectedView = defaultSelectedView;
		this.actionView = actionView;
	}

	public void bindClick() {
		actionView.setOnClickListener(new android.view.View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// Mode 2 is sent when no view or mode has been selected.
				int withdrawMode = 2;

				// Both checks are needed because a view can exist before its mode is set.
				if (selectedView != null && selectedView.getMode() != null) {
					//取款方式选择
					withdrawMode = selectedView.getMode().getWithdraw_mode();
				}

				// Submission runs before tracking, so an exception from submitWithdraw skips the
				// click report.
				submitWithdraw(withdrawMode);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	public void setSelectedView(FinanceWithdrawModeView selectedView) {
		this.selectedView = selectedView;
	}
}
