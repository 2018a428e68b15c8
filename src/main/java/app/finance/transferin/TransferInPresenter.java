/*
 * Presenter for the transfer-in fragment. It gets FinanceTransferInViewModel from the fragment's
 * provider and forwards user actions to it. Submit and query first turn the amount text into
 * cents. Submit and both refresh calls pass the fragment's loading view; query passes none.
 */
package app.finance.transferin;

import app.base.ActivityPresenter;
import app.util2.NumberUtils;
import com.brisatix.rennevel.ui.finance.transferin.FinanceTransferInFragment;
import com.brisatix.rennevel.ui.finance.transferin.FinanceTransferInViewModel;

public class TransferInPresenter extends ActivityPresenter<FinanceTransferInFragment> {
    public final FinanceTransferInViewModel viewModel;

    public TransferInPresenter(FinanceTransferInFragment view) {
        super(view);
        this.viewModel = view.getViewModelProvider().get(FinanceTransferInViewModel.class);
    }

    public void submitTransferIn(String amountString) {
        // NumberUtils.parseCents turns the typed amount string into a long of cents before it
        // reaches the view model.
        long amountCents = NumberUtils.parseCents(amountString);
        viewModel.submitTransferIn(getFragment().getLoadingView(), amountCents);
    }

    public void refreshTransferData() {
        viewModel.loadTransferData(getFragment().getLoadingView());
    }

    public void refreshTransferList() {
        viewModel.loadTransferList(getFragment().getLoadingView());
    }

    public void queryTransferIn(String amountString) {
        // Same cents conversion as submitTransferIn, but no loading view is passed, so this path
        // shows none.
        viewModel.queryTransferIn(NumberUtils.parseCents(amountString));
    }
}
