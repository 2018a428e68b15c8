package com.brisatix.rennevel.ui.setting.withdraw;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.setting.withdraw.WithdrawSettingPresenter;

/**
 * Withdraw settings. Only its presenter, {@link WithdrawSettingPresenter}, is given (the app routes
 * the settings to the Weex page wsweex://local/setting/withdraw): it lends the presenter its view
 * model provider and loading view, and keeps the auto-withdraw row's state the presenter sets.
 */
public class WithdrawSettingFragment extends BaseRenneVelFragment<WithdrawSettingPresenter> {

    public boolean autoWithdrawVisible;
    public boolean autoWithdrawChecked;

    public static WithdrawSettingFragment newInstance() {
        return new WithdrawSettingFragment();
    }

    public void updateAutoWithdrawView(boolean visible, boolean checked) {
        autoWithdrawVisible = visible;
        autoWithdrawChecked = checked;
    }
}
