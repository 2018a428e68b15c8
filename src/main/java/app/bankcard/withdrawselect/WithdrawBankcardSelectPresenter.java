/*
 * Presenter for choosing a withdrawal card. When constructed, it loads the card list, the withdraw
 * info and the tips. After a successful liveness result, it confirms the card currently selected
 * in the view model.
 */
package app.bankcard.withdrawselect;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.ui.finance.card.withdrawselect.WithdrawBankCardSelectFragment;
import com.brisatix.rennevel.ui.finance.card.withdrawselect.WithdrawBankCardSelectViewModel;

import app.base.ActivityPresenter;

public class WithdrawBankcardSelectPresenter extends ActivityPresenter<WithdrawBankCardSelectFragment> {

    public final WithdrawBankCardSelectViewModel viewModel;

    public WithdrawBankcardSelectPresenter(WithdrawBankCardSelectFragment view) {
        super(view);

        // Unlike the other bankcard presenters, this one gets its view model from the host's
        // provider rather than from the view's.
        this.viewModel = getHost().getViewModelProvider().get(WithdrawBankCardSelectViewModel.class);

        viewModel.loadCardList(null);
        viewModel.loadWithdrawInfo();
        viewModel.loadTips();
    }

    @Subscribe
    public void onLivenessDetectionResult(EventLivenessDetectionResult event) {
        if (event.isSuccess()) {
            // The selected card is read when the event arrives, and results that are not
            // successful are ignored.
            viewModel.confirmWithdrawCard(
                    getContext(),
                    viewModel.getSelectedCard().getValue(),
                    getHost().getLoadingView());
        }
    }
}
