/*
 * Presenter for the bankcard management screen. It takes its view model from the fragment's
 * provider, loads top text links when constructed, and hands list, promo and status loads to that
 * view model. A bus refresh event reloads only the card list. refreshAll first re-queries the
 * latest apply and the allowed change types and then reloads the list, and all three calls share
 * the host's loading view.
 */
package app.bankcard.manage;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.events.EventBankcardListRefresh;
import com.brisatix.rennevel.ui.finance.card.domain.model.LatestApplyResult;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageFragment;
import com.brisatix.rennevel.ui.finance.card.manage.BankcardManageViewModel;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import app.base.ActivityPresenter;
import app.loading.LoadingView2;

public class BankcardManagePresenter extends ActivityPresenter<BankcardManageFragment> {

    public final BankcardManageViewModel viewModel;

    public BankcardManagePresenter(BankcardManageFragment view) {
        super(view);
        viewModel = view.getViewModelProvider().get(BankcardManageViewModel.class);

        viewModel.loadTopTextLinks();
    }

    @Subscribe
    public void bankcardListRefresh(EventBankcardListRefresh e) {
        loadList();
    }

    /**
     * Uses the same rule as the list screen: true only for non-null input with change type 1, 2, 3
     * or 11, so null gives false.
     */
    public boolean needsRefresh(LatestApplyResult latestApply) {
        boolean needs = false;

        if (latestApply != null) {
            int changeType = latestApply.getChange_type();
            needs = changeType == 1 || changeType == 2 || changeType == 3 || changeType == 11;
        }

        return needs ;
    }

    /**
     * Promo loads use the loading view and pull layout passed in by the caller, not the host's
     * loading view.
     */
    public void loadWithPullLayout(LoadingView2 loadingView2, SwipeWithRecyclerViewPullLayout swipe) {
        viewModel.loadPromoList(loadingView2, swipe);
    }

    public void loadList() {
        viewModel.loadBankcardList(getHost().getLoadingView());
    }

    public void refreshAll() {
        viewModel.queryLatestApply(getHost().getLoadingView());
        viewModel.queryAllowChangeTypes(getHost().getLoadingView());
        loadList();
    }
}
