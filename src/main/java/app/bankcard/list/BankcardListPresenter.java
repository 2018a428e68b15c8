/*
 * Presenter for the bankcard list screen. It takes its view model from the fragment's provider and
 * starts a top-banner load when it is constructed. It reloads the card list when a refresh event
 * arrives on the bus or when reload is called, and card loads report progress through the host's
 * loading view.
 */
package app.bankcard.list;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventBankcardListRefresh;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListFragment;
import com.brisatix.rennevel.ui.finance.card.list.BankcardListViewModel;

import app.base.ActivityPresenter;

public class BankcardListPresenter extends ActivityPresenter<BankcardListFragment> {

    public final BankcardListViewModel viewModel;

    public BankcardListPresenter(BankcardListFragment view) {
        super(view);
        this.viewModel = view.getViewModelProvider().get(BankcardListViewModel.class);

        viewModel.loadTopBanners();
    }

    @Subscribe
    public void bankcardListRefresh(EventBankcardListRefresh e) {
        loadList();
    }

    /**
     * Returns true only for a non-null result whose change type is 1, 2, 3 or 11. For example,
     * null gives false, and a change type of 4 gives false.
     */
    public boolean needsRefresh(LatestApplyResult latestApply) {
        boolean needs = false;

        if (latestApply != null) {
            int changeType = latestApply.getChange_type();
            needs = changeType == 1 || changeType == 2 || changeType == 3 || changeType == 11;
        }

        return needs ;
    }

    public void loadList() {
        viewModel.loadBankcards(getHost().getLoadingView());
    }

    public void reload() {
        loadList();
    }
}
