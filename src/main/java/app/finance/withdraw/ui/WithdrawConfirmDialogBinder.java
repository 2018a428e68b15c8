/*
 * Binds the confirm button so that a click sends the typed amount text and the selected withdraw
 * mode to the subclass through onConfirmed. It also builds a confirmation dialog that shows an
 * amount and a bank name. The fragment supplies the host context used to inflate the layout and
 * create the CancelDialog. The selected mode view is replaced only through setSelectedView.
 */
package app.finance.withdraw.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.CommonConstants;
import app.ui.dialog.CancelDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.FinanceWithdrawModeView;

public abstract class WithdrawConfirmDialogBinder {
	private BaseRenneVelFragment fragment;
	private Button confirmButton;
	private EditText amountInput;
	private FinanceWithdrawModeView selectedView;

	public abstract void onConfirmed(String amount, int withdrawMode);

	public WithdrawConfirmDialogBinder(BaseRenneVelFragment fragment, Button confirmButton, EditText amountInput, FinanceWithdrawModeView defaultSelectedView) {
		this.fragment = fragment;
		this.confirmButton = confirmButton;
		this.amountInput = amountInput;
		this.selectedView = defaultSelectedView;
	}

	public void bindConfirm() {
		confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// Mode 2 is sent when no view is selected.
				int withdrawMode = 2;

				// Only the view is null-checked here, so any selected view must already carry a
				// mode.
				if (selectedView != null) {
					//取款方式选择
					withdrawMode = selectedView.getMode().getWithdraw_mode();
				}

				// The text goes out as typed, for example "12.3", without the cents conversion
				// that AmountInputController applies.
				onConfirmed(amountInput.getText().toString(), withdrawMode);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	/**
	 * Returns the dialog without showing it; the caller decides when to display it.
	 */
	public CancelDialog buildConfirmDialog(String amount, String bankName) {
		LayoutInflater inflater = (LayoutInflater) fragment.getHostContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_withdraw_confirm_content, null);
		// These ids come from com.weltanix.lakala.R while the layout comes from com.brisatix.rennevel.R.
		// Each id must exist in the inflated layout, or findViewById returns null.
		TextView tvAmount = (TextView) view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_amount);
		TextView tvBankName = (TextView) view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_tip);
		LinearLayout llAmount = (LinearLayout) view.findViewById(com.weltanix.lakala.R.id.dialog_withdraw_confirm_content_amount_layout);

		// A non-empty amount is parsed, reformatted through TWO_DECIMAL_FORMAT, and its row is
		// shown. An empty or null amount hides the whole amount row. Double.parseDouble throws
		// NumberFormatException for text that is not a number.
		if (!TextUtils.isEmpty(amount)) {
			amount = CommonConstants.TWO_DECIMAL_FORMAT.format(Double.parseDouble(amount));
			tvAmount.setText(amount);
			llAmount.setVisibility(View.VISIBLE);
		} else {
			llAmount.setVisibility(View.GONE);
		}

		// The tip view always receives the bank name, even when it is empty.
		tvBankName.setText(bankName);

		// Each call creates a new dialog; none is cached.
		CancelDialog dialog = new CancelDialog(fragment.getHostContext());
		dialog.setContentView(view);
		return dialog;
	}

	public void setSelectedView(FinanceWithdrawModeView selectedView) {
		this.selectedView = selectedView;
	}
}
