package com.brisatix.rennevel.ui.merchant.info;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import com.app.client.feature.merchant.info.StoreInfoPresenter;

/**
 * The store information step of the merchant verification ("/page/store/info"). Only its
 * presenter, {@link StoreInfoPresenter}, is given: the page builds it and lends it its view model
 * provider.
 */
public class StoreInfoFragment extends BaseRenneVelFragment<StoreInfoPresenter> {
}
