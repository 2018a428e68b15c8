package com.brisatix.rennevel.ui.merchant.verifaction;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

import com.app.client.feature.merchant.verification.MerchantVerificationMenuPresenter;

/**
 * The merchant verification menu ("/page/merchant/validate/menu"), opened with its page node's
 * "id". Only its presenter, {@link MerchantVerificationMenuPresenter}, is given: the page builds it
 * and lends it its view model provider and arguments.
 */
public class MerchantVerificationMenuFragment extends BaseRenneVelFragment<MerchantVerificationMenuPresenter> {
}
