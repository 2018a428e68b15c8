/*
 * Ties the filter screen to its view model. The constructor fetches FilterViewModel from the host
 * view's provider and binds the host's loading view with no view controller, and bindLoadingView
 * forwards both to the view model.
 */
package app.accountbook.filter;

import com.brisatix.rennevel.ui.accountbook.filter.FilterFragment;
import com.brisatix.rennevel.ui.accountbook.filter.FilterViewModel;

import app.base.ActivityPresenter;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

public class FilterPresenter extends ActivityPresenter<FilterFragment> {
    public FilterViewModel viewModel;
    public FilterPresenter(FilterFragment view) {
        super(view);
        viewModel = getHostView().getViewModelProvider().get(FilterViewModel.class);
        bindLoadingView(getHostView().getLoadingView(),null);
    }


    public void bindLoadingView(LoadingView2 loadingView, ViewController viewController) {
        viewModel.bindLoadingView(loadingView,viewController);
    }

}
