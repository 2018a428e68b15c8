package com.brisatix.rennevel.ui.finance.turnin;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.finance.turnin.FinanceTurnInPresenter;

/**
 * The auto turn-in setting. Only its presenter, {@link FinanceTurnInPresenter}, is given: it lends
 * the presenter its view model provider and loading view, and keeps what the presenter shows.
 */
public class FinanceTurnInFragment extends BaseRenneVelFragment<FinanceTurnInPresenter> {

    /** The switch rules arrived (their texts are on the presenter). */
    public boolean switchRuleLoaded;
    /** The text under the amount kept back. */
    public CharSequence retainsDesc;

    public static FinanceTurnInFragment newInstance() {
        return new FinanceTurnInFragment();
    }

    public void onSwitchRuleLoaded() {
        switchRuleLoaded = true;
    }

    public void showRetainsDesc(CharSequence desc) {
        retainsDesc = desc;
    }
}
