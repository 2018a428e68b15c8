/*
 * Builds one FinanceWithdrawModeView per withdraw mode inside a container, hides the container and
 * tip for an empty list or a lone mode 2, and routes selection through the abstract selectMode,
 * onWithdrawModeChanged and onModesBound hooks. bindModes rebuilds everything on each call and
 * selects the first mode. Checking any view unchecks every child before the clicked one is
 * selected. After each change, the shared AmountInputController rechecks the amount for the new
 * mode.
 */
package app.finance.withdraw.ui;

import android.view.View;
import android.widget.TextView;

import app.display.ScreenUtil;
import com.brisatix.rennevel.data.model.finance.FinanceWithdrawMode;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.widget.FinanceWithdrawModeView;
import com.brisatix.ui.widget.WLinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class WithdrawModeList {
	private WLinearLayout modeContainer;
	private TextView tipView;
	private BaseRenneVelFragment fragment;
	/**
	 * Holds the same views that are added to modeContainer. bindModes rebuilds it, and
	 * getModeViews exposes the live list.
	 */
	private List<FinanceWithdrawModeView> modeViews = new ArrayList<>();
	private FinanceWithdrawModeView selectedView;
	private AmountInputController amountController;

	public abstract void onModesBound(List<FinanceWithdrawMode> modes, int defalutMode);

	public abstract void onWithdrawModeChanged(boolean checked, int mode);

	public abstract void selectMode(FinanceWithdrawModeView view, FinanceWithdrawMode mode);

	public WithdrawModeList(WLinearLayout modeContainer, TextView tipView, AmountInputController amountController,
			BaseRenneVelFragment fragment, FinanceWithdrawModeView defaultSelectedView) {
		this.modeContainer = modeContainer;
		this.tipView = tipView;
		this.fragment = fragment;
		this.selectedView = defaultSelectedView;
		this.amountController = amountController;
	}

	public void bindModes(List<FinanceWithdrawMode> modes) {
		modeContainer.removeAllViews();
		modeViews.clear();

		if (modes == null || modes.isEmpty()) {
			modeContainer.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			return;
		}

		// A lone mode 2 hides both the container and the tip. Any other single mode, or several
		// modes, shows them.
		if (modes.size() == 1) {
			if (modes.get(0).getWithdraw_mode() == 2) {
				modeContainer.setVisibility(View.GONE);
				tipView.setVisibility(View.GONE);
			} else {
				modeContainer.setVisibility(View.VISIBLE);
				tipView.setVisibility(View.VISIBLE);
			}
		} else {
			modeContainer.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < modes.size(); i++) {
			FinanceWithdrawMode mode = modes.get(i);
			FinanceWithdrawModeView view = new FinanceWithdrawModeView(fragment.getHostContext());
			view.setMode(mode);
			modeViews.add(view);
			// selectMode runs for the first mode before its view is added to the container.
			if (i == 0) {
				//默认选第一个
				selectMode(view, mode);
			}
			// Converts 15 dp to pixels for the screen density, then applies the result to all four
			// sides.
			int padding = ScreenUtil.dipToPxInt(fragment.getHostContext(), 15);
			view.setPadding(padding, padding, padding, padding);
			view.setOnModeCheckListener(new FinanceWithdrawModeView.OnModeCheckListener() {
				@Override
				public void onModeCheck(FinanceWithdrawModeView view) {
					// The loop assigns each child to selectedView in turn, so it ends on the last
					// child.
					for (int i = 0; i < modeContainer.getChildCount(); i++) {
						if (modeContainer.getChildAt(i) instanceof FinanceWithdrawModeView) {
							selectedView = (FinanceWithdrawModeView) modeContainer.getChildAt(i);
							selectedView.setChecked(false);
							selectedView.setMinFee("");
						}
					}
					selectMode(view, view.getMode());

					// This reads selectedView, so it reports the clicked mode only if selectMode
					// updated that field through setSelectedView. Otherwise it reports the last
					// child's mode.
					onWithdrawModeChanged(true, selectedView.getMode().getWithdraw_mode());
					amountController.checkAmount();
				}
			});
			modeContainer.addView(view);
		}

		// The subclass is given 2 as the default mode, whichever mode was selected first.
		onModesBound(modes, 2);
		modeContainer.refreshChildren();
	}

	public List<FinanceWithdrawModeView> getModeViews() {
		return modeViews;
	}

	public void setSelectedView(FinanceWithdrawModeView selectedView) {
		this.selectedView = selectedView;
	}
}
