/*
 * Limits an amount EditText to two decimal places and, for withdraw mode 1, turns each complete
 * entry into whole cents, which it passes to the subclass through onAmountReady. bindInput
 * installs the input filter and a watcher whose afterTextChanged drives checkAmount, the text
 * size, the mode view's fee label and the confirm button state. The owner must keep the selected
 * mode view current through setSelectedView, and showFee writes the fetched fee back into that
 * view.
 */
package app.finance.withdraw.ui;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callback2.widget.ButtonHelper;
import app.config2.CommonConstants;
import app.util2.NumberUtils;
import com.brisatix.rennevel.widget.FinanceWithdrawModeView;

public abstract class AmountInputController {
	private EditText amountInput;
	private FinanceWithdrawModeView selectedView;
	private Button confirmButton;

	public abstract void onAmountReady(String amount, int withdrawMode);

	public AmountInputController(EditText amountInput, FinanceWithdrawModeView defaultSelectedView, Button confirmButton) {
		this.amountInput = amountInput;
		this.selectedView = defaultSelectedView;
		this.confirmButton = confirmButton;
	}

	public void checkAmount() {
		if (selectedView == null)
			return;
		if (selectedView.getMode() == null)
			return;

		// Only mode 1 is checked, and empty text or text ending in "." is skipped, so "12." waits
		// for more digits.
		if (selectedView.getMode().getWithdraw_mode() == 1
				&& !amountInput.getText().toString().endsWith(".")
				&& !TextUtils.isEmpty(amountInput.getText().toString())
				) {
			// Yuan text becomes cents: "12.34" gives 1234.0, which is rounded to 1234 and sent as
			// "1234". Rounding absorbs double error such as 1233.9999.
			Double doubleNumber = Double.parseDouble(amountInput.getText().toString()) * 100;
			// A zero amount such as "0.00" clears the fee label and requests no fee.
			if (doubleNumber == 0) {
				selectedView.setMinFee("");
				return;
			}
			int amount = (int) Math.round(doubleNumber);
			onAmountReady(String.valueOf(amount), selectedView.getMode().getWithdraw_mode());
		}
	}

	public void refreshConfirmButton() {
		ButtonHelper.updateState(this.amountInput.getText().toString(), confirmButton);
	}

	/*金额输入控制: 小数点，位数，为空检测等等*/
	public void bindInput() {
		amountInput.setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (!TextUtils.isEmpty(source)) {
					// A "." typed into an empty field becomes "0.".
					if (".".equals(source.toString()) && dest.length() == 0)
						return "0.";
					// Blocks typing after the point once two decimals exist. For dest "1.23" the
					// point is at index 1 and 4 - 1 = 3 > 2, so input at dstart 2 or later is
					// dropped. For "1.2" the result is 2, so input is allowed. Digits typed before
					// the point always pass.
					if (dest.toString().contains(".") &&
							dest.length() - dest.toString().indexOf(".") > 2 && dstart > dest.toString().indexOf(".")) {
						return "";
					}
				}
				return source;
			}
		}});
		amountInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A typed amount gets large text; the empty field gets small text and loses its
				// stale fee.
				if (s.length() != 0) {
					amountInput.setTextSize(32);
					checkAmount();
				} else {
					amountInput.setTextSize(18);
					if (selectedView != null) {
						selectedView.setMinFee("");
					}
				}
				refreshConfirmButton();
			}
		});
	}

	public void setAmount(String amount) {
		// setText fires the bound watcher, and moving the cursor to the end makes further typing
		// append.
		String amountText = CommonConstants.TWO_DECIMAL_FORMAT.format(Double.parseDouble(amount));
		amountInput.setText(amountText);
		amountInput.setSelection(amountInput.getText().length());
		refreshConfirmButton();
	}

	public void setSelectedView(FinanceWithdrawModeView selectedView) {
		this.selectedView = selectedView;
	}

	public void showFee(long fee) {
		// Unlike checkAmount, this needs selectedView and its mode to be non-null.
		if (selectedView.getMode().getWithdraw_mode() == 1) {
			selectedView.setMinFee("手续费:" + NumberUtils.centsStringToYuan(String.valueOf(fee)) + "元");
			// The fee label is hidden when the mode's remainder_number is above zero.
			selectedView.getTvMinFee().setVisibility(selectedView.getMode().getRemainder_number() > 0 ? View.GONE : View.VISIBLE);
		}
	}
}
