package com.brisatix.rennevel.ui.finance.card.change;

import app.bankcard.proof.WithdrawCardChangePresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The withdraw card change page as its presenter and the proof picker's callback use it: the
 * presenter, the shared view model provider, and whether a picked proof is saved after upload.
 */
public class WithdrawCardChangeFragment extends BaseRenneVelFragment<WithdrawCardChangePresenter> {

    /** True when a picked proof picture is saved to the change (uploadAndSave), false to upload only. */
    public boolean saveAfterUpload;

    public static boolean isSaveAfterUpload(WithdrawCardChangeFragment fragment) {
        return fragment.saveAfterUpload;
    }

    @Override
    public WithdrawCardChangePresenter bindPresenter() {
        return new WithdrawCardChangePresenter(this);
    }
}
