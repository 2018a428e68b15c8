package com.brisatix.rennevel.ui.finance.turnout;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.ui.dialog.CancelDialog;
import finance.turnout.presenter.WithdrawTurnOutPresenter;

/**
 * Turning money out of finance. Only its presenter, {@link WithdrawTurnOutPresenter}, is given: it
 * lends the presenter its view model provider, host activity and loading view, and makes the
 * confirm dialog of a direct turn-out.
 */
public class FinanceTurnOutFragment extends BaseRenneVelFragment<WithdrawTurnOutPresenter> {

    public static FinanceTurnOutFragment newInstance() {
        return new FinanceTurnOutFragment();
    }

    /** The confirm dialog of a turn-out: the amount as its title, the server's message as its text. */
    public CancelDialog createWithdrawDialog(String amountText, String message) {
        CancelDialog dialog = new CancelDialog(getContext());
        dialog.setTitleText(amountText).setMessageText(message);
        return dialog;
    }
}
