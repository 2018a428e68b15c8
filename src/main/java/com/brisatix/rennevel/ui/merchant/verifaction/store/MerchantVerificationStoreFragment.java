package com.brisatix.rennevel.ui.merchant.verifaction.store;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import app.merchant.store.photo.MerchantStorePhotoPresenter;

/**
 * The store-photo step of the merchant verification, for the store in its "store_id" argument.
 * Only its presenter, {@link MerchantStorePhotoPresenter}, is given: the page builds it and lends
 * it its view model provider, activity and store id.
 */
public class MerchantVerificationStoreFragment extends BaseRenneVelFragment<MerchantStorePhotoPresenter> {

    public String getStoreId() {
        return getBundle() == null ? null : getBundle().getString("store_id");
    }
}
