/*
 * Holds the panel and the same OtherViewModel instance the panel gets from the fragment's
 * provider; its only callback, onDataLoaded, does nothing.
 */
package app.core.feature.ui.main.home.role.other;

import com.brisatix.rennevel.ui.main.home.role.other.OtherViewModel;

import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;

public class OtherViewBinder {

    public HomeOtherPanel panel;
    public OtherViewModel viewModel;

    public OtherViewBinder(HomeOtherPanel panel) {
        this.panel = panel;
        this.viewModel = panel.getFragment().getViewModelProvider().get(OtherViewModel.class);
    }

    public void onDataLoaded(LoadingView2 loadingView2 , ViewController viewController){}
}
