/*
 * Drives the home screen for roles other than boss. The constructor gets the home view model and
 * loads data straight away, and refresh reloads both the home data and the extra data. Account
 * data and account info load only for admin or cashier users, read once from UserManager when the
 * presenter is built. Daily and order-error push events only refresh today's summary.
 */
package home;

import android.content.Intent;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.cache.service.SoundSettingMMKV;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.service.push.model.PushEvent;

import app.base.ActivityPresenter;
import app.cache.local.UserManager;
import app.core.feature.ui.main.home.role.other.HomeOtherPanel;
import app.ui.dialog.DialogQueue;
import app.ui.state.paging.ViewController;

public class HomeOtherPresenter extends ActivityPresenter<HomeOtherFragment> {

    public final HomeViewModel viewModel;
    public final User currentUser = UserManager.getInstance().getUser();

    public HomeOtherPresenter(HomeOtherFragment view) {
        super(view);
        viewModel = getViewModelOwner().getViewModelProvider().get(HomeViewModel.class);

        // Runs after viewModel is assigned. currentUser is a field initializer, so it is already
        // set by the time this line runs.
        loadData(null);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Same rule as the boss screen: the "pop_page_home" dialog closes only when a diagnosis
        // time above zero has been stored.
        if (requestCode == 10000) {
            if (SoundSettingMMKV.getLastDiagnosisTime() > 0)
                DialogQueue.getInstance().dismissCurrent("pop_page_home");
        }
    }

    public void refresh() {
        refresh(null);
    }

    public void refresh(ViewController viewController) {
        loadData(viewController);
        loadOtherData(viewController);
    }

    @Subscribe
    public void onAudioEventDaily(PushEvent.Daily daily) {
        viewModel.refreshSummary(HomeViewModel.TODAY_PAGE_SIZE);
    }

    @Subscribe
    public void onAudioEventOrderError(PushEvent.OrderError orderError) {
        viewModel.refreshSummary(HomeViewModel.TODAY_PAGE_SIZE);
    }

    public void loadData(ViewController viewController) {
        viewModel.loadHome(viewController);
        // A null user skips the account-data load, so only the home load runs.
        if (currentUser != null && (currentUser.isAdmin() || currentUser.isCashier())) {
            viewModel.loadAccountData(viewController);
        }
    }

    public void loadOtherData(ViewController viewController) {
        viewModel.loadOperations();
        if (currentUser != null && (currentUser.isAdmin() || currentUser.isCashier())) {
            viewModel.loadAccountInfo();
        }
        viewModel.loadMessages();
        // The title view may not exist yet, so the marquee refresh is skipped when it is null.
        if (getView().topTitleView != null) {
            getView().topTitleView.refreshMarquee();
        }

    }
}
