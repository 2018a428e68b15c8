/*
 * Pages through the branch list. The page number is kept in the fragment's view model, and both
 * calls pass their three strings unchanged to that view model's loadList. refresh resets to page
 * 1, and loadMore advances one page.
 */
package app.core.main.ui.finance.card.change.subbank;

import com.brisatix.rennevel.ui.finance.card.change.subbank.SubBankCardListFragment;
import com.brisatix.rennevel.ui.finance.card.change.subbank.SubBankCardListViewModel;

import app.base.ActivityPresenter;

public class SubBankCardListPresenter extends ActivityPresenter<SubBankCardListFragment> {

    public final SubBankCardListViewModel viewModel;


    public SubBankCardListPresenter(SubBankCardListFragment view) {
        super(view);
        viewModel = getView().getViewModelProvider().get(SubBankCardListViewModel.class);
    }


    public void refresh(String pubBankName, String subBankFirst, String subBankName) {
        viewModel.getPage().setValue(1);
        viewModel.loadList(pubBankName, subBankFirst, subBankName, getView().getLoadingView());
    }

    public void loadMore(String pubBankName, String subBankFirst, String subBankName) {
        // The value is unboxed, so a page must already be set, for example by refresh. Page 1
        // becomes 2, and the page is written before the load starts.
        Integer currentPage = viewModel.getPage().getValue();
        viewModel.getPage().setValue(currentPage + 1);
        viewModel.loadList(pubBankName, subBankFirst, subBankName, getView().getLoadingView());
    }

}
