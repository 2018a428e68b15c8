package com.brisatix.rennevel.ui.finance.card.setting;

import app.bankcard.setting.BankcardSettingPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The bank card setting page ("/app/page/bankcard/setting") as its presenter uses it.
 */
public class BankcardSettingFragment extends BaseRenneVelFragment<BankcardSettingPresenter> {

    /** Set once the manager password was checked (the presenter's type-0 answer). */
    public boolean passwordChecked;

    @Override
    public BankcardSettingPresenter bindPresenter() {
        return new BankcardSettingPresenter(this);
    }

    /** The manager password was checked: the page goes on with the action it asked the password for. */
    public void onPasswordChecked() {
        passwordChecked = true;
    }
}
