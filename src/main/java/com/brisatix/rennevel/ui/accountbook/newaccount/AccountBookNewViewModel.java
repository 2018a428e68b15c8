/*
 * Holds the account book screen's state as LiveData and fills it from background use cases started
 * through TaskRunner, with each success or failure posted back into a field the screen observes.
 * Shared fields steer the loaders. offset and the store selection pick the time window and shop,
 * and storeGroupInfo supplies department or merchant filters for department managers and group
 * super admins. selectedDate and lastRecordTimes act as paging cursors. Day summaries page
 * backwards by reading selectedDate and then rewriting it, while transaction pages resume from the
 * last record time saved for each date type.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.http.model.SpeedWithdrawResponse;
import com.brisatix.rennevel.http.model.WithdrawMode;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.ui.main.domain.model.AccountReport;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo;
import com.brisatix.rennevel.widget.marquee.MarqueeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.accountbook.query.AccountBookRecordsLoader;
import app.cache.local.UserManager;
import app.home.query.AccountReportQuery;
import app.home.query.TodayAccountBookUseCase;
import app.home.operation.presenter.MarqueeBindPresenter;
import store.list.UserAuthStoreListPresenter;
import app.withdraw.query.SpeedWithdrawFlowUseCase;
import app.withdraw.query.WithdrawModeUseCase;
import app.base.ErrorObserver;
import app.remote.usecase.AdContentUseCase;
import app.util3.EventTracker;
import async.task.TaskRunner;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.util.date.DateUtils;

public class AccountBookNewViewModel extends ViewModel {

    /**
     * Read once at construction, and the role checks in every loader go through this reference.
     */
    @NonNull
    public User currentUser = UserManager.getInstance().getUser();
    // 时间偏移
    @NonNull
    public MutableLiveData<Integer> offset = new MutableLiveData<>();
    /**
     * Current store selection; null means no store filter, because selectedStoreId() then returns
     * null and day transactions are not narrowed by store.
     */
    @NonNull
    public MutableLiveData<Store> store = new MutableLiveData<>();
    /**
     * The first element tells whether the list came from a refresh, and a null list marks no data
     * or no further page.
     */
    @NonNull
    public MutableLiveData<Pair<Boolean, List<AccountSummaryByDay>>> daySummaries = new MutableLiveData<>();
    /**
     * Only written when a day-summary load fails, and it carries that load's refresh flag.
     */
    @NonNull
    public MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
    /**
     * Earliest date of the last successful day-summary query; the next non-refresh page ends the
     * day before it.
     */
    @NonNull
    public MutableLiveData<String> selectedDate = new MutableLiveData<>();
    @NonNull
    public MutableLiveData<Pair<AccountSummaryByDay, List<AccountBookRecords.Order.Transaction>>> dayTransactions = new MutableLiveData<>();
    // 横线广告
    @NonNull
    public MutableLiveData<List<Content.Record>> records = new MutableLiveData<>();
    // 是否展示横线广告
    @NonNull
    public MutableLiveData<Boolean> noMoreData = new MutableLiveData<>(false);
    /**
     * Set to null when the load fails.
     */
    @NonNull
    public MutableLiveData<List<WithdrawMode>> withdrawModes = new MutableLiveData<>();
    @NonNull
    public MutableLiveData<User> user = new MutableLiveData<>();
    /**
     * Receives an empty response object when the load fails, so observers get a non-null value in
     * that case.
     */
    @NonNull
    public MutableLiveData<SpeedWithdrawResponse> speedWithdraw = new MutableLiveData<>();
    // 按时间类型记录最后一条记录的时间, 用于分页加载
    public Map<String, Long> lastRecordTimes = new HashMap<>();
    /**
     * Department or merchant selection, read by loadTransactions and loadDaySummaries only for
     * department managers and group super admins, and only when its runtime type matches the role.
     */
    @NonNull
    public MutableLiveData<StoreGroupInfo> storeGroupInfo = new MutableLiveData<>();

    {
        // Defaults set at construction are offset 0 and today's date in selectedDate; the refresh
        // path of loadDaySummaries does not read selectedDate.
        offset.setValue(0);
        selectedDate.setValue(DateUtils.todayDate());
    }

    /**
     * Store id of the current selection, or null when no store is set, including after loadStores
     * posts null.
     */
    @Nullable
    private String selectedStoreId() {
        Store store = this.store.getValue();
        return store == null ? null : store.getStoreId();
    }

    /**
     * 获取日对账单交易明细
     */
    @NonNull
    public MutableLiveData<Pair<AccountSummaryByDay, List<AccountBookRecords.Order.Transaction>>> getDayTransactions() {
        return dayTransactions;
    }

    /**
     * 加载Toplines
     */
    public void loadTopRecords() {
        // Group super admins get no top text-link content, so records stays unset for them.
        if (currentUser.isGroupSuperAdmin()) {
            return;
        }

        // Failures fall to ErrorObserver's default handling, and records keeps its previous value.
        TaskRunner.direct().startTask(new AdContentUseCase(),
                new AdContentUseCase.Request("accountbook_top", "app_text_link"),
                new ErrorObserver<AdContentUseCase.Response2>() {
                    @Override
                    public void onSuccess(AdContentUseCase.Response2 response) {
                        records.postValue(response.getContent().getRecords());
                    }
                });
    }

    public MutableLiveData<List<Content.Record>> getRecords() {
        return records;
    }

    /**
     * 加载门店列表
     */
    public void loadStores() {
        TaskRunner.mainThread()
                .startTask(new UserAuthStoreListPresenter(), new UserAuthStoreListPresenter.UserAuthStoreListRequest(), new ErrorObserver<UserAuthStoreListPresenter.UserAuthStoreListResult>() {
                    @Override
                    public void onSuccess(UserAuthStoreListPresenter.UserAuthStoreListResult response) {
                        List<Store> storeList = response.getStores();
                        // A non-empty list is saved on the cached user, with its first store as
                        // cash_store, and then written back through setUser.
                        if (storeList != null && !storeList.isEmpty()) {
                            UserManager.getInstance().getUser().store_list = storeList;
                            UserManager.getInstance().getUser().cash_store = storeList.get(0);
                            UserManager.getInstance().setUser(UserManager.getInstance().getUser());
                        }
                        // Posts null on both success and failure, which clears the selection so
                        // later loads run without a store filter.
                        store.postValue(null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        store.postValue(null);
                    }
                });

    }

    public MutableLiveData<List<WithdrawMode>> getWithdrawModes() {
        return withdrawModes;
    }

    /**
     * 加载提现方式
     */
    public void loadWithdrawModes() {
        TaskRunner.direct().startTask(new WithdrawModeUseCase(), new WithdrawModeUseCase.WithdrawModeParams(), new ErrorObserver<WithdrawModeUseCase.WithdrawModeResult>() {
            @Override
            public void onSuccess(WithdrawModeUseCase.WithdrawModeResult result) {
                withdrawModes.postValue(result.getModes());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Null tells observers that the load failed.
                withdrawModes.postValue(null);
            }
        });
    }

    /**
     * Swaps the LiveData instance itself, not its value; observers registered on the old instance
     * stay on it, while later loads read the new one.
     */
    public void setOffset(@NonNull MutableLiveData<Integer> offset) {
        this.offset = offset;
    }

    public void setStore(@NonNull Store store) {
        // postValue applies the store asynchronously, so a load started right after may still read
        // the previous selection.
        this.store.postValue(store);
    }

    @NonNull
    public MutableLiveData<User> getUser() {
        return user;
    }

    /**
     * 日汇总数据
     */
    @NonNull
    public MutableLiveData<Pair<Boolean, List<AccountSummaryByDay>>> getDaySummaries() {
        return daySummaries;
    }

    @NonNull
    public MutableLiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    @NonNull
    public MutableLiveData<Boolean> getNoMoreData() {
        return noMoreData;
    }

    public void loadMarquee(@NonNull MarqueeView marqueeView) {
        // Skipped for group super admins; the marquee result's visibility flag goes into
        // noMoreData.
        if (currentUser.isGroupSuperAdmin()) {
            return;
        }
        TaskRunner.direct().startTask(new MarqueeBindPresenter(null), new MarqueeBindPresenter.MarqueeBindRequest("1", marqueeView), new ErrorObserver<MarqueeBindPresenter.MarqueeVisibilityResponse>() {
            @Override
            public void onSuccess(MarqueeBindPresenter.MarqueeVisibilityResponse result) {
                noMoreData.postValue(result.isVisible());
            }
        });
    }

    public void loadSpeedWithdraw() {
        // Not loaded for group super admins or department managers, so speedWithdraw stays unset
        // for them.
        if (currentUser.isGroupSuperAdmin() || currentUser.isDepartmentManager()) {
            return;
        }
        TaskRunner.direct().startTask(new SpeedWithdrawFlowUseCase(), new SpeedWithdrawFlowUseCase.SpeedWithdrawFlowParams(), new ErrorObserver<SpeedWithdrawFlowUseCase.SpeedWithdrawFlowResult>() {
            @Override
            public void onSuccess(SpeedWithdrawFlowUseCase.SpeedWithdrawFlowResult result) {
                speedWithdraw.postValue(result.getResponse());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An empty response on failure gives observers a non-null value to render.
                speedWithdraw.postValue(new SpeedWithdrawResponse());
            }
        });
    }

    @NonNull
    public MutableLiveData<SpeedWithdrawResponse> getSpeedWithdraw() {
        return speedWithdraw;
    }

    @NonNull
    public MutableLiveData<StoreGroupInfo> getStoreGroupInfo() {
        return storeGroupInfo;
    }

    @NonNull
    public MutableLiveData<Store> getStore() {
        return store;
    }

    @NonNull
    public MutableLiveData<Integer> getOffset() {
        return offset;
    }

    /**
     * 加载当日交易数据
     */
    public void loadDayTransactions(String dateType) {
        // 当前的时间偏移
        Integer offsetValue = offset.getValue();
        // The request carries the selected store and offsetValue, and the same offsetValue later
        // picks the date window, so both use one offset even if offset changes in the meantime.
        TaskRunner.direct().startTask(new TodayAccountBookUseCase(), new TodayAccountBookUseCase.TodayAccountBookParams(selectedStoreId(), null, null, 15, null, offsetValue), new ErrorObserver<TodayAccountBookUseCase.TodayAccountBookResult>() {
            @Override
            public void onSuccess(TodayAccountBookUseCase.TodayAccountBookResult result) {
                List<AccountBookRecords.Order.Transaction> transactions = result.getTransactions();
                // Nothing is posted for an empty result, so dayTransactions keeps its last value.
                if (transactions == null || transactions.isEmpty()) {
                    return;
                }
                // With a store selected, drops transactions from other stores; TextUtils.equals
                // treats two nulls as equal.
                if (selectedStoreId() != null) {
                    Iterator<AccountBookRecords.Order.Transaction> iterator = transactions.iterator();
                    while (iterator.hasNext()) {
                        AccountBookRecords.Order.Transaction transaction = iterator.next();
                        if (!TextUtils.equals(transaction.getStoreId(), selectedStoreId())) {
                            iterator.remove();
                        }
                    }
                }
                if (!transactions.isEmpty()) {
                    // 只保留时间范围内的交易
                    Iterator<AccountBookRecords.Order.Transaction> iterator = transactions.iterator();
                    // Keeps only transactions whose ctime lies within the window for dateType,
                    // bounds inclusive; for example, a window of (100, 200) keeps 100 and 200 but
                    // drops 99 and 201.
                    Pair<Long, Long> dateWindow = DateUtils.getDateWindow(dateType, offsetValue);
                    while (iterator.hasNext()) {
                        long ctime = iterator.next().getCtime();
                        if (ctime < dateWindow.first || ctime > dateWindow.second) {
                            iterator.remove();
                        }
                    }
                }

                if (!transactions.isEmpty()) {
                    // Totals come from the response's record summary, not from the filtered list,
                    // so they can include transactions removed above.
                    AccountSummaryByDay day = new AccountSummaryByDay();
                    day.setTradeCount(result.getAccountBookRecords().getTradeNum())
                            .setTradeAmount(result.getAccountBookRecords().getTradeAmount())
                            .setStoreInTotalCount(result.getAccountBookRecords().getStoreInTotalCount())
                            .setStoreInTotalAmount(result.getAccountBookRecords().getStoreInTotalAmount());
                    dayTransactions.postValue(Pair.create(day, transactions));
                }

            }
        });
    }

    /**
     * 加载账本交易明细
     *
     * @param refresh  是否为刷新
     * @param observer 结果观察者
     * @param owner    owner
     * @param loadView 加载菊花控件
     */
    public void loadTransactions(boolean refresh, Observer<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> observer, LifecycleOwner owner, String dateType, LoadingView2 loadView) {
        // ATQ_A11 marks the start, and ATQ_A12 is tracked on both success and failure.
        EventTracker.trackEvent("ATQ_A11");
        Integer offsetValue = offset.getValue();
        Pair<Long, Long> pair = DateUtils.getDateWindow(dateType, offsetValue);
        // Picks the cursor. A refresh starts from the end of the date window. A next page starts
        // from the time saved for this dateType after the previous page, or from 0 if none is
        // saved.
        long lastTime = refresh ? pair.second : lastRecordTimes.get(dateType) != null ? lastRecordTimes.get(dateType) : 0;

        // With a 0 cursor, whether never loaded or stored as 0 by a previous response, nothing is
        // requested and the observer gets no call.
        if (lastTime == 0) return;
        // A fresh LiveData per call ties this result only to the given observer and owner, and it
        // is not shared with other loads.
        MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> result = new MutableLiveData<>();
        result.observe(owner, observer);

        AccountBookRecordsLoader.RecordsRequest req = new AccountBookRecordsLoader.RecordsRequest(lastTime);
        // Department managers filter by department id, sent as the sort field, and by its selected
        // store; group super admins filter by merchant id, sent as keyword. Both turn on filtering
        // even without matching group info, and other users filter only by the selected store.
        if (currentUser.isDepartmentManager()) {
            StoreGroupInfo groupInfo = storeGroupInfo.getValue();
            if (groupInfo instanceof DepartmentInfo) {
                DepartmentInfo info = (DepartmentInfo) groupInfo;
                req.setSortField(info.getDepartment_id())
                        .setTerminalId(info.getSelectStoreId());
            }
            req.setFiltered(true);
        } else if (currentUser.isGroupSuperAdmin()) {
            StoreGroupInfo groupInfo = storeGroupInfo.getValue();
            if (groupInfo instanceof MerchantInfo) {
                MerchantInfo info = (MerchantInfo) groupInfo;
                req.setKeyword(info.getMerchant_id()).setTerminalId(info.getSelectStoreId());
            }
            req.setFiltered(true);
        } else {

            req.setTerminalId(selectedStoreId());
        }
        // The full window is sent as start and end along with the cursor.
        req.setStartTime(pair.first).setEndTime(pair.second);
        TaskRunner.direct().startTask(new AccountBookRecordsLoader(loadView, null), req, new ErrorObserver<AccountBookRecordsLoader.RecordsResponse>() {
            @Override
            public void onSuccess(AccountBookRecordsLoader.RecordsResponse response) {
                // Saves the cursor for the next non-refresh page of this dateType; for example, if
                // a refresh response reports a last record time of 1700, the next page is
                // requested from 1700.
                lastRecordTimes.put(dateType, response.getRecords().getLastRecordTime());
                // The period filter reads offset again at response time, which can differ from the
                // offset used for the request.
                result.postValue(Pair.create(refresh, response.getTransactionsInPeriod(dateType, offset.getValue())));
                EventTracker.trackEvent("ATQ_A12");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A null list with the refresh flag tells the observer this page failed, and the
                // saved cursor is left unchanged, so a retry asks for the same page.
                result.postValue(Pair.create(refresh, null));
                EventTracker.trackEvent("ATQ_A12");
            }
        });
    }

    /**
     * 加载日汇总数据
     *
     * @param refresh        是否为刷新
     * @param loadView       加载控件
     * @param viewController 页面状态控制
     */
    public void loadDaySummaries(boolean refresh, LoadingView2 loadView, ViewController viewController) {
        EventTracker.trackEvent("ATQ_A11");
        Integer offsetValue = offset.getValue();
        // A refresh ends at the date for the current offset, and a next page ends one day before
        // selectedDate, the earliest date of the previous query.
        String end = refresh ? DateUtils.getDateForHour(offsetValue) : DateUtils.addDaysToDate(selectedDate.getValue(), -1);
        // 往前多拉14天的数据
        String begin = DateUtils.addDaysToDate(end, -14);
        // 超出可查询的时间范围, 没有更多数据
        String createTime = DateUtils.dateAfterOffset(2, -6);
        // If compareDates puts end at or past createTime, posts (refresh, null) to mark no more
        // data and sends no request.
        if (DateUtils.compareDates(end, createTime) >= 0) {
            daySummaries.postValue(Pair.create(refresh, null));
            return;
        }
        // A begin at or past createTime is clamped to it, so the last page can cover fewer days
        // than usual.
        if (DateUtils.compareDates(begin, createTime) >= 0) {
            begin = createTime;
        }
        // The shop filter starts null and is set below by role; includeRefund is on for the two
        // group roles and off for other users.
        final AccountReportQuery.AccountReportRequest request = new AccountReportQuery.AccountReportRequest(null, begin, end, "TIME_DAY_SUMMARY", offsetValue);
        if (currentUser.isDepartmentManager()) {
            StoreGroupInfo groupInfo = storeGroupInfo.getValue();
            if (groupInfo instanceof DepartmentInfo) {
                DepartmentInfo info = (DepartmentInfo) groupInfo;
                request.setDepartmentIds(info.getDepartment_id()).setShopId(info.getSelectStoreId());
            }
            request.setIncludeRefund(true);
        } else if (currentUser.isGroupSuperAdmin()) {
            StoreGroupInfo groupInfo = storeGroupInfo.getValue();
            if (groupInfo instanceof MerchantInfo) {
                MerchantInfo info = (MerchantInfo) groupInfo;
                request.setMerchantIds(info.getMerchant_id()).setShopId(info.getSelectStoreId());
            }
            request.setIncludeRefund(true);
        } else {
            request.setIncludeRefund(false).setShopId(selectedStoreId());
        }
        // begin is reassigned above, so this effectively final copy is what lets the anonymous
        // observer capture it.
        String queryBegin = begin;
        TaskRunner.direct().startTask(new AccountReportQuery(loadView, viewController), request, new ErrorObserver<AccountReportQuery.AccountReportResult>() {
            @Override
            public void onSuccess(AccountReportQuery.AccountReportResult response) {
                if (response == null || response.getReport() == null || response.getReport().getIncomeTimeUnitReports() == null) {
                    daySummaries.postValue(Pair.create(refresh, null));
                } else {
                    List<AccountReport.IncomeTimeUnitReportsBean> beans = response.getReport().getIncomeTimeUnitReports();
                    // Reverses the response's own list in place before mapping, so the resulting
                    // days run in the opposite order to the report.
                    Collections.reverse(beans);
                    List<AccountSummaryByDay> days = new ArrayList<>();
                    for (AccountReport.IncomeTimeUnitReportsBean bean : beans) {
                        // Each day is stamped with the offset used for the request.
                        days.add(new AccountSummaryByDay().setTradeDate(bean.getTradeDate())
                                .setTradeAmount(bean.getTradeAmount())
                                .setTradeCount(bean.getTradeCount())
                                .setStoreInTotalAmount(bean.getStoreInTotalAmount())
                                .setStoreInTotalCount(bean.getStoreInTotalCount())
                                .setOffset(offsetValue));
                    }
                    daySummaries.postValue(Pair.create(refresh, days));
                }
                // Advances the cursor even when the report was empty. For example, a refresh
                // ending on day E queries E-14 to E and stores E-14, so the next page ends on E-15
                // and begins on E-29.
                selectedDate.setValue(queryBegin);
                EventTracker.trackEvent("ATQ_A12");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure only refreshing is posted, and daySummaries and selectedDate stay as
                // they were, so the next page repeats the same range.
                refreshing.postValue(refresh);
                EventTracker.trackEvent("ATQ_A12");
            }
        });


    }
}
