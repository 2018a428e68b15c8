package com.brisatix.rennevel.ui.finance.card.voucher;

import java.io.File;

import app.bankcard.voucher.BankcardVoucherPresenter;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;

/**
 * The transfer voucher page of a public account ("/page/bankcard/transfer/voucher") as its
 * presenter uses it: a picked voucher picture is uploaded.
 */
public class BankcardVoucherFragment extends BaseRenneVelFragment<BankcardVoucherPresenter> {

    @Override
    public BankcardVoucherPresenter bindPresenter() {
        return new BankcardVoucherPresenter(this);
    }

    public void onImagePicked(File file) {
        getPresenter().uploadVoucher(file);
    }
}
