/*
 * Presenter for the withdraw fragment that takes its view model from the fragment's provider. For
 * super admins only, it starts the balance, history placeholder, bank card, rule and finance entry
 * loads.
 */
package app.withdraw.index;

import com.brisatix.rennevel.data.model.AppPlaceHolder;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawFragment;
import com.brisatix.rennevel.ui.finance.withdraw.index.WithdrawViewModel;

import app.base.ActivityPresenter;
import app.cache.local.UserManager;
import app.finance.alert.PlaceholderCache;

public class WithdrawPresenter extends ActivityPresenter<WithdrawFragment> {

    public WithdrawViewModel viewModel;

    public WithdrawPresenter(WithdrawFragment view) {
        super(view);
         viewModel = view.getViewModelProvider().get(WithdrawViewModel.class);
    }

    public void loadWalletHistoryPlaceholder() {
        // Only the first placeholder with the wallet history key is passed to the view; if none
        // matches, the view is not updated.
        for (AppPlaceHolder placeHolder : PlaceholderCache.getInstance().getPlaceholders()) {
            String key = placeHolder.getKey();
            if ("WALLET_HISTORY_PLACEHOLDER".equals(key)) {
                getView().updateHistoryEntry(placeHolder);
                break;
            }
        }
    }

    public void refreshIfSuperAdmin() {
        User user = UserManager.getInstance().getUser();
        // The admin null check runs before isSuperAdmin; for any other user, or when no user is
        // cached, nothing is loaded.
        if (user != null && user.admin != null && user.isSuperAdmin()) {
            viewModel.refreshBalance();
            loadWalletHistoryPlaceholder();
            viewModel.loadBankCard();
            viewModel.loadWithdrawRules();
            viewModel.loadFinanceEntry(true);
        }

    }
}
