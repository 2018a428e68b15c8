/*
 * Thin presenter for the finance record screen: it gets the fragment's FinanceRecordViewModel from
 * the fragment's view-model provider once, then passes each page-load request, with its loading
 * view and swipe layout, straight to that view model.
 */
package app.core.main.ui.finance.record;

import app.loading.LoadingView2;
import app.base.ActivityPresenter;
import com.brisatix.rennevel.ui.finance.record.FinanceRecordFragment;
import com.brisatix.rennevel.ui.finance.record.FinanceRecordViewModel;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

public class FinanceRecordPresenter extends ActivityPresenter<FinanceRecordFragment> {
    public final FinanceRecordViewModel viewModel;

    public FinanceRecordPresenter(FinanceRecordFragment view) {
        super(view);
        // Resolved once at construction, so every loadRecords call reaches this one view model and
        // adds no paging logic of its own.
        this.viewModel = view.getViewModelProvider().get(FinanceRecordViewModel.class);
    }

    public void loadRecords(int page, LoadingView2 loadingView, SwipeWithRecyclerViewPullLayout swipeLayout) {
        viewModel.loadRecords(page, loadingView, swipeLayout);
    }
}
