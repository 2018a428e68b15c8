/*
 * Pages through the public bank list. The page number is kept in the fragment's view model, and
 * that view model is asked to load the page for a bank name. refresh resets to page 1, and
 * loadMore advances one page.
 */
package app.core.main.ui.finance.card.change.pubbank;

import com.brisatix.rennevel.ui.finance.card.change.pubbank.PubBankCardListFragment;
import com.brisatix.rennevel.ui.finance.card.change.pubbank.PubBankCardListViewModel;

import app.base.ActivityPresenter;

public class PubBankCardListPresenter extends ActivityPresenter<PubBankCardListFragment> {

    public final PubBankCardListViewModel viewModel;


    public PubBankCardListPresenter(PubBankCardListFragment view) {
        super(view);
        viewModel = getView().getViewModelProvider().get(PubBankCardListViewModel.class);
    }

    public void refresh(String bankName) {
        viewModel.getPage().setValue(1);
        viewModel.loadList(bankName, getView().getLoadingView());
    }

    public void loadMore(String bankName) {
        // The stored page is unboxed, so a page must already be set, for example by refresh. Page
        // 2 becomes 3 before the load.
        Integer currentPage = viewModel.getPage().getValue();
        viewModel.getPage().setValue(currentPage + 1);
        viewModel.loadList(bankName, getView().getLoadingView());
    }

}
