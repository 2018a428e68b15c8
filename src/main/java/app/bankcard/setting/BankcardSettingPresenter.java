/*
 * Presenter for bankcard settings that passes password checks and card deletion to its view model
 * and handles two bus events. A password-check event either notifies the view or deletes a card,
 * depending on the event's type. A successful liveness result submits the card id, action and
 * token that the view model holds as pending values.
 */
package app.bankcard.setting;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventCheckMerPswForDelBankCard;
import com.brisatix.rennevel.events.EventLivenessDetectionResult;
import com.brisatix.rennevel.ui.finance.card.setting.BankcardSettingFragment;
import com.brisatix.rennevel.ui.finance.card.setting.BankcardSettingViewModel;

import app.base.ActivityPresenter;

public class BankcardSettingPresenter extends ActivityPresenter<BankcardSettingFragment> {

    public final BankcardSettingViewModel viewModel;

    public BankcardSettingPresenter(BankcardSettingFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(BankcardSettingViewModel.class);
    }

    public void verifyPassword(String password) {
        viewModel.verifyPassword(password, getHost().getLoadingView());
    }

    @Subscribe
    public void onCheckPswSuccess(EventCheckMerPswForDelBankCard e) {
        int type = e.getType();
        // Type 0 only tells the view that the password was checked. Any other type deletes the
        // card whose id the event carries.
        if (type == 0) {
            getView().onPasswordChecked();
        } else {
            viewModel.deleteBankcard(e.getId(), getHost().getLoadingView());
        }
    }

    @Subscribe
    public void onLivenessDetectionResult(EventLivenessDetectionResult event) {
        if (event.isSuccess()) {
            // The pending card id, action and token are read from the view model as they stand
            // when the event arrives. A result that is not successful submits nothing.
            viewModel.submitAfterLiveness(
                    getContext(),
                    viewModel.getPendingCardId().getValue(),
                    viewModel.getPendingAction().getValue(),
                    viewModel.getPendingToken().getValue(),
                    getHost().getLoadingView());
        }
    }

}
