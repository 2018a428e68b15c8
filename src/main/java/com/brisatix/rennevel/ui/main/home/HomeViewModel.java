/*
 * Gathers the home page's data for the views that share it. Each load method starts one or two
 * background tasks through TaskRunner and posts the results into LiveData fields, which observers
 * read on the main thread. Only loadHome's first query handles failure, through dataState; the
 * other loads override only onSuccess, so on failure their fields keep their previous values. The
 * period is read from MMKV storage at construction, and reloadPeriod syncs it again.
 * loadCustomerData relies on a config already delivered by loadCustomerEntry, and refreshSummary
 * also feeds the accountBookParams subject.
 */
package com.brisatix.rennevel.ui.main.home;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.CustomerServiceConfig;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.finance.withdraw.domain.model.Balance;
import com.brisatix.rennevel.ui.login.domain.model.LoginInfo;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;
import com.brisatix.rennevel.ui.main.domain.model.TodayAccountBookRecords;
import com.brisatix.rennevel.widget.marquee.MarqueeView;
import com.brisatix.ui.layout.ModuleDataList;

import java.util.ArrayList;
import java.util.List;

import app.base.ErrorObserver;
import app.home.operation.presenter.MarqueeBindPresenter;
import app.home.query.BooleanQuery;
import app.home.query.HomeNoticeUseCase;
import app.home.query.LoginInfoQuery;
import app.home.query.ModuleDataListQuery;
import app.home.query.OperationCardListUseCase;
import app.home.query.TodayAccountBookUseCase;
import app.remote.usecase.FetchCustomerServiceConfig;
import app.ui.state.paging.ViewController;
import app.withdraw.query.BalanceUseCase;
import async.task.TaskRunner;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Data of the home page shared by its parts (top summary, title bar, notice strip, cards and the
 * account book list): today's takings, balance, period, shortcuts, customer service and cards.
 */
public class HomeViewModel extends ViewModel {

    /**
     * Rows of today's account book asked for at a time.
     */
    public static final int TODAY_PAGE_SIZE = 15;

    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * Starts with no value; loadHome's first query is its only writer here.
     */
    public final MutableLiveData<Boolean> dataState = new MutableLiveData<>();
    /**
     * Seeded in the constructor and changed here only by reloadPeriod; getPeriod,
     * getPeriodLiveData and getPeriodChanged all return this same object.
     */
    public final MutableLiveData<Integer> period = new MutableLiveData<>();
    /**
     * A counter, not a value: each reloadPeriod raises it by one, so observers fire even when the
     * period itself stays the same.
     */
    public final MutableLiveData<Integer> refreshLiveData = new MutableLiveData<>();
    public final MutableLiveData<TodayAccountBookRecords> todayRecords = new MutableLiveData<>();
    /**
     * Gets the same transaction list that refreshSummary pushes into accountBookParams, but unlike
     * the subject it may receive null.
     */
    public final MutableLiveData<List<AccountBookRecords.Order.Transaction>> incomeBookLiveData = new MutableLiveData<>();
    public final MutableLiveData<Balance> balanceLiveData = new MutableLiveData<>();
    public final MutableLiveData<Boolean> bankCardTradeVisible = new MutableLiveData<>();
    /**
     * Written by loadMarquee from the visibility the marquee task reports.
     */
    public final MutableLiveData<Boolean> topNotifyVisible = new MutableLiveData<>();
    public final MutableLiveData<Integer> topHeight = new MutableLiveData<>();
    public final MutableLiveData<Boolean> titleExpanded = new MutableLiveData<>();
    public final MutableLiveData<LoginInfo> loginInfo = new MutableLiveData<>();
    public final MutableLiveData<ModuleDataList> shortcutModules = new MutableLiveData<>();
    public final MutableLiveData<CustomerServiceConfig> customerServiceConfig = new MutableLiveData<>();
    /**
     * loadCustomerEntry sets this and onlineServiceLink to the same link, and only when the config
     * is non-null.
     */
    public final MutableLiveData<String> customerServiceUrl = new MutableLiveData<>();
    public final MutableLiveData<String> onlineServiceLink = new MutableLiveData<>();
    /**
     * Filled only by loadCustomerData, from the config already stored in customerServiceConfig.
     */
    public final MutableLiveData<String> guestUrl = new MutableLiveData<>();
    /**
     * Operation cards as plain objects; loadOperations posts an empty list rather than null when
     * none arrive.
     */
    public final MutableLiveData<List<Object>> cards = new MutableLiveData<>();
    public final MutableLiveData<HomeNotice> messages = new MutableLiveData<>();

    /**
     * Today's transactions for the boss card's account book list; each refresh emits the latest.
     */
    public final BehaviorSubject<List<AccountBookRecords.Order.Transaction>> accountBookParams = BehaviorSubject.create();

    public HomeViewModel() {
        // Setting the period in the constructor gives it a value before any observer attaches, so
        // reloadPeriod's first comparison can already see it.
        period.setValue(MMKVHelper.getAccountBookPeriod());
    }

    // region LiveData

    public MutableLiveData<Boolean> loadingState() {
        return loadingState;
    }

    /**
     * Set once the home data has arrived (true) or failed (false).
     */
    public LiveData<Boolean> dataState() {
        return dataState;
    }

    public MutableLiveData<Integer> getPeriod() {
        return period;
    }

    /**
     * Returns the very object behind getPeriod, so observers of either getter see the same
     * updates.
     */
    public MutableLiveData<Integer> getPeriodLiveData() {
        return period;
    }

    public MutableLiveData<Integer> getPeriodChanged() {
        return period;
    }

    public MutableLiveData<Integer> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<TodayAccountBookRecords> getTodayRecords() {
        return todayRecords;
    }

    /**
     * Returns the same object as getTodayRecords.
     */
    public MutableLiveData<TodayAccountBookRecords> getTodayRecordsLiveData() {
        return todayRecords;
    }

    public MutableLiveData<List<AccountBookRecords.Order.Transaction>> getIncomeBookLiveData() {
        return incomeBookLiveData;
    }

    public MutableLiveData<Balance> getBalanceLiveData() {
        return balanceLiveData;
    }

    public MutableLiveData<Boolean> getBankCardTradeVisibleLiveData() {
        return bankCardTradeVisible;
    }

    public MutableLiveData<Boolean> getTopNotifyVisibleLiveData() {
        return topNotifyVisible;
    }

    public MutableLiveData<Integer> getTopHeightLiveData() {
        return topHeight;
    }

    public MutableLiveData<Boolean> getTitleExpanded() {
        return titleExpanded;
    }

    public MutableLiveData<LoginInfo> getLoginInfo() {
        return loginInfo;
    }

    public MutableLiveData<ModuleDataList> getShortcutModules() {
        return shortcutModules;
    }

    public MutableLiveData<CustomerServiceConfig> getCustomerServiceConfig() {
        return customerServiceConfig;
    }

    public MutableLiveData<String> getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public MutableLiveData<String> getOnlineServiceLink() {
        return onlineServiceLink;
    }

    public MutableLiveData<String> getGuestUrlLiveData() {
        return guestUrl;
    }

    public MutableLiveData<List<Object>> getCards() {
        return cards;
    }

    public MutableLiveData<HomeNotice> getMessages() {
        return messages;
    }

    public BehaviorSubject<List<AccountBookRecords.Order.Transaction>> getAccountBookParams() {
        return accountBookParams;
    }

    // endregion

    /**
     * The home page proper: shortcut entries and whether bank card trade is offered. dataState
     * tells when it is done.
     */
    public void loadHome(ViewController viewController) {
        // Both tasks start at once and run independently; dataState reflects only this first
        // query.
        TaskRunner.direct().startTask(new ModuleDataListQuery(viewController),
                new ModuleDataListQuery.ModuleDataListRequest(),
                new ErrorObserver<ModuleDataListQuery.ModuleDataListResult>() {
                    @Override
                    public void onSuccess(ModuleDataListQuery.ModuleDataListResult result) {
                        shortcutModules.postValue(result.getModuleDataList());
                        dataState.postValue(true);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure shortcutModules keeps what it held, and dataState alone tells
                        // observers that the load failed.
                        dataState.postValue(false);
                    }
                });
        // No onError is overridden here, so a failure leaves bankCardTradeVisible unchanged.
        TaskRunner.direct().startTask(new BooleanQuery(), new BooleanQuery.BooleanQueryRequest(),
                new ErrorObserver<BooleanQuery.BooleanQueryResult>() {
                    @Override
                    public void onSuccess(BooleanQuery.BooleanQueryResult result) {
                        bankCardTradeVisible.postValue(result.getValid());
                    }
                });
    }

    /**
     * Money figures of the top card: balance and today's takings.
     */
    public void loadAccountData(ViewController viewController) {
        // The balance and today's summary load in parallel, and neither waits for the other.
        TaskRunner.direct().startTask(new BalanceUseCase(null, viewController), new BalanceUseCase.BalanceParams(),
                new ErrorObserver<BalanceUseCase.BalanceResult>() {
                    @Override
                    public void onSuccess(BalanceUseCase.BalanceResult result) {
                        balanceLiveData.postValue(result.getBalance());
                    }
                });
        // Same call as refreshTodayRecords.
        refreshSummary(TODAY_PAGE_SIZE);
    }

    /**
     * The accounts the user may sign in to (more than one turns on the merchant switch).
     */
    public void loadAccountInfo() {
        TaskRunner.direct().startTask(new LoginInfoQuery(), new LoginInfoQuery.LoginInfoRequest(),
                new ErrorObserver<LoginInfoQuery.LoginInfoResult>() {
                    @Override
                    public void onSuccess(LoginInfoQuery.LoginInfoResult result) {
                        loginInfo.postValue(result.getInfo());
                    }
                });
    }

    public void loadOperations() {
        TaskRunner.direct().startTask(new OperationCardListUseCase(null),
                new OperationCardListUseCase.OperationCardListParams(),
                new ErrorObserver<OperationCardListUseCase.OperationCardListResult>() {
                    @Override
                    public void onSuccess(OperationCardListUseCase.OperationCardListResult result) {
                        List<Object> list = new ArrayList<>();
                        // Either level may be null; in that case an empty list is posted, and the
                        // boss home's showCards then keeps only its fixed sections.
                        if (result.getOperationCard() != null && result.getOperationCard().getCards() != null) {
                            list.addAll(result.getOperationCard().getCards());
                        }
                        cards.postValue(list);
                    }
                });
    }

    /**
     * The newest message of the merchant.
     */
    public void loadMessages() {
        TaskRunner.direct().startTask(new HomeNoticeUseCase(null),
                new HomeNoticeUseCase.HomeNoticeParams(null, null, 1, 1),
                new ErrorObserver<HomeNoticeUseCase.HomeNoticeResult>() {
                    @Override
                    public void onSuccess(HomeNoticeUseCase.HomeNoticeResult result) {
                        messages.postValue(result.getNotice());
                    }
                });
    }

    /**
     * Customer service entry of the title bar and notice strip.
     */
    public void loadCustomerEntry() {
        TaskRunner.direct().startTask(new FetchCustomerServiceConfig(),
                new FetchCustomerServiceConfig.FetchCustomerServiceConfigRequest(),
                new ErrorObserver<FetchCustomerServiceConfig.FetchCustomerServiceConfigResult>() {
                    @Override
                    public void onSuccess(FetchCustomerServiceConfig.FetchCustomerServiceConfigResult result) {
                        // A null config is still posted here, but the two link fields then keep
                        // their previous values.
                        CustomerServiceConfig config = result.getConfig();
                        customerServiceConfig.postValue(config);
                        if (config != null) {
                            customerServiceUrl.postValue(config.link);
                            onlineServiceLink.postValue(config.link);
                        }
                    }
                });
    }

    /**
     * Today's customers: the page is the customer-service link of the merchant when one is set.
     */
    public void loadCustomerData() {
        // getValue sees only a config already delivered on the main thread. Before
        // loadCustomerEntry's result arrives, this does nothing and guestUrl keeps its old value.
        CustomerServiceConfig config = customerServiceConfig.getValue();
        if (config != null) {
            guestUrl.postValue(config.link);
        }
    }

    /**
     * Today's takings and transactions, pageSize rows, newest first, all stores.
     */
    public void refreshSummary(int pageSize) {
        // The use case hands the fields on in the repository's order: merchant id, store ids,
        // last record time, page size, simple, offset hour.
        TaskRunner.direct().startTask(new TodayAccountBookUseCase(),
                new TodayAccountBookUseCase.TodayAccountBookParams(null, "ctime", null, 1, true, pageSize),
                new ErrorObserver<TodayAccountBookUseCase.TodayAccountBookResult>() {
                    @Override
                    public void onSuccess(TodayAccountBookUseCase.TodayAccountBookResult result) {
                        // Posted even when null, unlike the subject below.
                        todayRecords.postValue(result.getAccountBookRecords());
                        List<AccountBookRecords.Order.Transaction> transactions = result.getTransactions();
                        incomeBookLiveData.postValue(transactions);
                        // RxJava subjects reject null items, so a null list goes only to the
                        // LiveData, and the subject keeps its last list for new subscribers.
                        if (transactions != null) {
                            accountBookParams.onNext(transactions);
                        }
                    }
                });
    }

    public void refreshTodayRecords() {
        refreshSummary(TODAY_PAGE_SIZE);
    }

    /**
     * The account book period was changed elsewhere: takes the stored one and reloads the lists.
     */
    public void reloadPeriod() {
        // Example: with stored 7, period 7 and refreshLiveData 2, the period is left alone and the
        // counter becomes 3; with stored 30 and period 7, the period is set to 30 first.
        int stored = MMKVHelper.getAccountBookPeriod();
        Integer current = period.getValue();
        // current is checked for null first, because current != stored unboxes it and would throw
        // on null.
        if (current == null || current != stored) {
            // Setting the period only when it changes keeps period observers from firing for an
            // unchanged value.
            period.setValue(stored);
        }
        Integer count = refreshLiveData.getValue();
        // A null counter starts at 1, and each later call adds one.
        refreshLiveData.setValue(count == null ? 1 : count + 1);
    }

    /**
     * Binds the notice strip of the title bar; the totals move down while it shows.
     */
    public void loadMarquee(MarqueeView marqueeView) {
        // The marquee view is handed to the task inside the request; only its visibility comes
        // back here.
        TaskRunner.direct().startTask(new MarqueeBindPresenter(null),
                new MarqueeBindPresenter.MarqueeBindRequest("0", marqueeView),
                new ErrorObserver<MarqueeBindPresenter.MarqueeVisibilityResponse>() {
                    @Override
                    public void onSuccess(MarqueeBindPresenter.MarqueeVisibilityResponse response) {
                        topNotifyVisible.postValue(response.isVisible());
                    }
                });
    }
}
