package com.brisatix.rennevel.ui.finance.withdraw.record;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.withdraw.record.WithdrawRecordPresenter;

/**
 * Withdraw records. Only its presenter, {@link WithdrawRecordPresenter}, is given, and it adds
 * nothing; the app opens the records as the Weex page wsweex://local/withdraw/record.
 */
public class WithdrawRecordFragment extends BaseRenneVelFragment<WithdrawRecordPresenter> {

    public static WithdrawRecordFragment newInstance() {
        return new WithdrawRecordFragment();
    }
}
