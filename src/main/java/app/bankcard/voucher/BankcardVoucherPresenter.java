/*
 * Presenter for the bankcard voucher screen. An image picked through an activity result is passed
 * to the view as a File, and uploadVoucher sends a file to the view model along with the host's
 * loading view.
 */
package app.bankcard.voucher;

import android.app.Activity;
import android.content.Intent;

import com.brisatix.rennevel.ui.finance.card.voucher.BankcardVoucherFragment;
import com.brisatix.rennevel.ui.finance.card.voucher.BankcardVoucherViewModel;

import java.io.File;
import java.util.List;

import app.album.ImagePicker;
import app.base.ActivityPresenter;

public class BankcardVoucherPresenter extends ActivityPresenter<BankcardVoucherFragment> {

    public final BankcardVoucherViewModel viewModel;

    public BankcardVoucherPresenter(BankcardVoucherFragment view) {
        super(view);
        this.viewModel = view.getViewModelProvider().get(BankcardVoucherViewModel.class);
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, whatever the request code. The picker result must contain at
        // least one path, and only the first path is used.
        if (resultCode == Activity.RESULT_OK) {
            List<String> paths = ImagePicker.getSelectedPaths(data);
            getView().onImagePicked(new File(paths.get(0)));
        }
    }

    public void uploadVoucher(File file) {
        viewModel.uploadVoucher(file, getHost().getLoadingView());
    }
}
