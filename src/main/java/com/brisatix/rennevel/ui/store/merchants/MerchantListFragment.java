package com.brisatix.rennevel.ui.store.merchants;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import store.merchants.MerchantStoreChangePresenter;

/**
 * Merchant list page of the store change (hosted by MerchantListActivity). Only its presenter, {@link MerchantStoreChangePresenter}, is given: the page builds it and lends it its view model
 * provider and loading view.
 */
public class MerchantListFragment extends BaseRenneVelFragment<MerchantStoreChangePresenter> {

    public static MerchantListFragment newInstance() {
        return new MerchantListFragment();
    }
}
