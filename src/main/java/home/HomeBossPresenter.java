/*
 * Drives the boss home screen. setUp gets the home, boss and notice view models from the
 * view-model owner and the badge view model from the host MainActivity, then loads the home and
 * account data. Any change to badges or cards runs the badge sync in OperationCardBadgeManager
 * again. The handlers marked @Subscribe respond to push events and EventHomeLoadmore events: they
 * reload summaries, reports and cards, start delayed card reloads, scroll to cards or hide badge
 * tips. The view-model fields stay null until setUp runs, so setUp must come before any other
 * method.
 */
package home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.cache.service.SoundSettingMMKV;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventHomeLoadmore;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.main.home.component.notice.NoticeViewModel;
import com.brisatix.rennevel.ui.main.home.role.boss.BossViewModel;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.HomeBossAdapter;
import com.brisatix.service.push.model.PushEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.base.ActivityPresenter;
import app.cache.local.UserManager;
import app.ui.dialog.DialogQueue;
import app.ui.state.paging.ViewController;
import app.util.log.AppLog;

import io.reactivex.Observable;

public class HomeBossPresenter extends ActivityPresenter<HomeBossFragment> {
    /**
     * Assigned only in setUpVm, so reading these before setUp throws a NullPointerException.
     */
    public HomeViewModel viewModel;
    public BossViewModel bossViewModel;
    public NoticeViewModel noticeViewModel;
    public MainAccountBadgeViewModel accountBadgeViewModel;

    public HomeBossPresenter(HomeBossFragment view) {
        super(view);
    }


    private void refreshCards() {
        // Passes the latest badge list, card list and layout manager. Either list may still be
        // null here, and updateBadges then returns without doing anything.
        OperationCardBadgeManager.getInstance().updateBadges(accountBadgeViewModel.getBadges().getValue(), viewModel.getCards().getValue(), getView().mRvContainer.getLayoutManager());
    }

    private User getCurrentUser() {
        return UserManager.getInstance().getUser();
    }

    private void setUpVm() {
        viewModel = getViewModelOwner().getViewModelProvider().get(HomeViewModel.class);
        bossViewModel = getViewModelOwner().getViewModelProvider().get(BossViewModel.class);
        noticeViewModel = getViewModelOwner().getViewModelProvider().get(NoticeViewModel.class);

        // The host activity must be a MainActivity, or this cast fails. The badge view model comes
        // from the activity's provider, not the fragment's.
        MainActivity mainActivity = (MainActivity) getView().getHostActivity();
        accountBadgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);
        // Badges and cards are both observed against the fragment view's lifecycle, so the two
        // observers stop together.
        accountBadgeViewModel.getBadges().observe(getView().getViewLifecycleOwner(), t -> {
            refreshCards();
        });

        viewModel.getCards().observe(getView().getViewLifecycleOwner(), t -> {
            refreshCards();
        });
    }

    @SuppressLint("CheckResult")
    private void scheduleRefresh(long delay, String fieldId, int position) {
        // The timer emits once after the card's own delay in milliseconds and then reloads that
        // field's grouped card. For example, a delay of 500 reloads half a second after the push
        // arrives.
        Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(aLong -> {
            bossViewModel.loadGroupedCard(fieldId);
        });
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // The dialog keyed "pop_page_home" is dismissed only when this request code returns and a
        // diagnosis time above zero has been stored.
        if (requestCode == 10000) {
            if (SoundSettingMMKV.getLastDiagnosisTime() > 0)
                DialogQueue.getInstance().dismissCurrent("pop_page_home");
        }
    }

    @Subscribe
    public void onAudioEventAopNotice(PushEvent.AopNotice aopNotice) {
        noticeViewModel.loadNotices(null);
    }

    @Subscribe
    public void onAudioEventDaily(PushEvent.Daily daily) {
        // Refreshes today's summary, passes the home view model's current period to the boss view
        // model, and sets loading to true. postValue works from any thread.
        viewModel.refreshSummary(HomeViewModel.TODAY_PAGE_SIZE);
        bossViewModel.onPeriodChanged(viewModel.getPeriod().getValue());
        bossViewModel.getLoading().postValue(true);
    }

    @Subscribe
    public void onAudioEventOrderError(PushEvent.OrderError orderError) {
        viewModel.refreshSummary(HomeViewModel.TODAY_PAGE_SIZE);
        bossViewModel.loadIncomeReports();
        bossViewModel.getCards();
    }

    @Subscribe
    public void onAudioEventUnKnow(PushEvent.UnKnow unKnow) {
        // The unknown event is logged first, then matched against the cards' refresh events.
        AppLog.error(unKnow.getEvent());
        handleUnknownEvent(unKnow);
    }

    @Subscribe
    public void onLoadMore(EventHomeLoadmore eventHomeLoadmore) {
        // The codes match what OperationCardBadgeManager posts. Code 1 is a newly recorded unseen
        // badge card, code 2 is the lowest pending badge position to scroll to, and code 3 means
        // the last pending badge was consumed.
        int event = eventHomeLoadmore.getEvent();
        if (event == 1) {
            // A dismiss is tracked only when showCardBadge returns true for the card.
            if (getView().showCardBadge(eventHomeLoadmore.getCard())) {
                OperationCardBadgeManager.getInstance().reportDismiss(eventHomeLoadmore.getCard());
            }
        } else if (event == 2) {
            getView().scrollToCard(eventHomeLoadmore.getPosition());
        } else if (event == 3) {
            getView().hideBadgeTip();
        }
    }

    public void setUp() {
        // The view models must exist before refreshHome reads them, so setUpVm has to run first.
        setUpVm();
        refreshHome(null);
    }

    public void handleUnknownEvent(PushEvent.UnKnow unKnow) {
        // Returns quietly when the list has no adapter or no data yet.
        HomeBossAdapter adapter = (HomeBossAdapter) getView().mRvContainer.getAdapter();
        if (adapter == null) {
            return;
        }

        List<?> objects = adapter.getData();
        if (objects == null || objects.isEmpty()) {
            return;
        }
        // Every card whose refresh_event equals the event name gets its own timer, so several
        // cards can reload from one push. TextUtils.equals treats two nulls as equal, so a card
        // with no refresh_event matches an event with no name.
        for (int i = 0; i < objects.size(); i++) {
            Object item = objects.get(i);
            if (item instanceof OperationCard.Card) {
                OperationCard.Card card = ((OperationCard.Card) item);
                if (TextUtils.equals(unKnow.getEvent(), card.getRefresh_event())) {
                    scheduleRefresh(card.getRefresh_delay(), card.getField_id(), i);
                }
            }
        }
    }

    public void refresh() {
        onRefresh(null);
    }

    /**
     * Only the home and account loads receive the view controller. resetAll ignores it, and
     * refresh passes null.
     */
    public void onRefresh(ViewController viewController) {
        refreshHome(viewController);
        resetAll(viewController);
    }

    public void refreshHome(ViewController viewController) {
        viewModel.loadHome(viewController);
        viewModel.loadAccountData(viewController);
    }

    public void resetAll(ViewController viewController) {

        viewModel.loadAccountInfo();

        viewModel.loadOperations();
        viewModel.loadMessages();

        noticeViewModel.loadNotices(null);
        bossViewModel.loadIncomeReports();
        bossViewModel.loadCards();
        bossViewModel.loadOperationCards();

        // The title view may not exist yet, so the marquee refresh is skipped when it is null.
        if (getView().topTitleView != null) {
            getView().topTitleView.refreshMarquee();
        }
    }
}
