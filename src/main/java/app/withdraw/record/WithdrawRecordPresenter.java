/*
 * Presenter for the withdraw record fragment that only passes the view to ActivityPresenter and
 * adds no behavior of its own.
 */
package app.withdraw.record;

import com.brisatix.rennevel.ui.finance.withdraw.record.WithdrawRecordFragment;

import app.base.ActivityPresenter;

public class WithdrawRecordPresenter extends ActivityPresenter<WithdrawRecordFragment> {
    public WithdrawRecordPresenter(WithdrawRecordFragment view) {
        super(view);
    }
}
