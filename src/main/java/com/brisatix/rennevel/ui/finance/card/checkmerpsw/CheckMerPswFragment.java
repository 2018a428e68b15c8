package com.brisatix.rennevel.ui.finance.card.checkmerpsw;

import app.core.main.ui.finance.card.checkmerpsw.CheckMerPswPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The merchant password check before a bank card is deleted, as its presenter uses it.
 */
public class CheckMerPswFragment extends BaseRenneVelFragment<CheckMerPswPresenter> {

    @Override
    public CheckMerPswPresenter bindPresenter() {
        return new CheckMerPswPresenter(this);
    }
}
