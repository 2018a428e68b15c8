/*
 * Holds the result screen's state as LiveData: pages of transactions, the paging cursor, totals,
 * the selected store and the store-group selection. loadStores refreshes the user's store list,
 * then posts a null store. loadRecords builds a request according to the user's role, runs
 * SummaryRecordsLoader and posts the results. On success it posts the totals (on refresh only),
 * the flattened page and the next cursor; on failure it posts loadingLiveData.
 */
package com.brisatix.rennevel.ui.accountbook.filter.result;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.ui.store.domain.model.DepartmentInfo;
import com.brisatix.rennevel.ui.store.domain.model.MerchantInfo;
import com.brisatix.rennevel.ui.store.domain.model.StoreGroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.date.DateUtils;
import async.task.TaskRunner;
import app.ui.state.paging.ViewController;
import app.loading.LoadingView2;
import app.cache.local.UserManager;
import app.base.ErrorObserver;
import app.accountbook.query.SummaryRecordsLoader;
import store.list.UserAuthStoreListPresenter;

public class ResultViewModel extends ViewModel {


    //数据侧 订单类
    public MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> pageLiveData = new MutableLiveData<>();

    /**
     * Paging cursor. It is reset to null on refresh so the first page is requested, and each
     * success stores the response's last record time for the next page.
     */
    public MutableLiveData<Long> lastRecordTimeLiveData = new MutableLiveData<>();

    //筛选参数
    public MutableLiveData<Map<String, Map<String, String>>> summaryMap = new MutableLiveData<>();

    /**
     * Grows across pages, keyed by pay way. A later icon with the same key replaces the earlier
     * one.
     */
    public Map<String, AccountBookRecords.PayWayIcon> payWayIcons = new HashMap<>();

    //门店选中项
    public MutableLiveData<Store> storeLiveData = new MutableLiveData<>();

    /**
     * Posted only from loadRecords errors, carrying that call's isRefresh flag.
     */
    public MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    // 账本统计
    public MutableLiveData<AccountSummaryByDay> summaryLiveData = new MutableLiveData<>();

    /**
     * Read by loadRecords for department managers and group super admins.
     */
    public MutableLiveData<StoreGroupInfo> groupInfoLiveData = new MutableLiveData<>();

    //用户信息
    public User user = UserManager.getInstance().getUser();

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Pair<Boolean, List<AccountBookRecords.Order.Transaction>>> getPageLiveData() {
        return pageLiveData;
    }

    public MutableLiveData<AccountSummaryByDay> getSummaryLiveData() {
        return summaryLiveData;
    }

    /**
     * Null until setSummaryMap is called.
     */
    public Map<String, Map<String, String>> getSummaryMap() {
        return summaryMap.getValue();
    }

    public MutableLiveData<StoreGroupInfo> getGroupInfoLiveData() {
        return groupInfoLiveData;
    }

    public MutableLiveData<Store> getStoreLiveData() {
        return storeLiveData;
    }

    public void loadStores() {
        // On success with a non-empty list, it stores the list on the user, makes the first store
        // the cash store and saves the user.
        TaskRunner.mainThread().startTask(new UserAuthStoreListPresenter(),
                new UserAuthStoreListPresenter.UserAuthStoreListRequest(),
                new ErrorObserver<UserAuthStoreListPresenter.UserAuthStoreListResult>() {
                    @Override
                    public void onSuccess(UserAuthStoreListPresenter.UserAuthStoreListResult result) {
                        List<Store> stores = result.getStores();
                        if (stores != null && !stores.isEmpty()) {
                            UserManager.getInstance().getUser().store_list = stores;
                            UserManager.getInstance().getUser().cash_store = stores.get(0);
                            UserManager.getInstance().setUser(UserManager.getInstance().getUser());
                        }
                        // Null is posted on both success and error, so observers always get a
                        // signal once loading ends.
                        storeLiveData.postValue(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        storeLiveData.postValue(null);
                    }
                });
    }

    /**
     * 翻页、排序方式、筛选项请访问接口加载总览数据、流水表数据，重置 lastRecordTime 标志。
     */
    public void loadRecords(boolean isRefresh, String sortBy, Map<String, String> selectMap,
                            LoadingView2 loadingView, ViewController viewController) {
        if (isRefresh) {
            // setValue must run on the main thread, so loadRecords must be called there.
            lastRecordTimeLiveData.setValue(null);
        }
        SummaryRecordsLoader.SummaryRequest request =
                new SummaryRecordsLoader.SummaryRequest(lastRecordTimeLiveData.getValue(), selectMap);
        // Department managers send the department id as terminal id, and admins send the merchant
        // id as keyword. Both send the selected store id as sort field and mark the request as
        // filtered, even when no matching group info is set. Other users send sortBy.
        if (user.isDepartmentManager()) {
            StoreGroupInfo item = groupInfoLiveData.getValue();
            if (item instanceof DepartmentInfo) {
                DepartmentInfo info = (DepartmentInfo) item;
                //门店
                request.setTerminalId(info.getDepartment_id())
                        .setSortField(info.getSelectStoreId());
            }
            request.setFiltered(true);
        } else if (user.isGroupSuperAdmin()) {
            StoreGroupInfo item = groupInfoLiveData.getValue();
            if (item instanceof MerchantInfo) {
                MerchantInfo info = (MerchantInfo) item;
                //商户
                request.setKeyword(info.getMerchant_id())
                        .setSortField(info.getSelectStoreId());
            }
            request.setFiltered(true);
        } else {
            //门店侧
            request.setSortField(sortBy);
        }
        TaskRunner.direct().startTask(new SummaryRecordsLoader(loadingView, viewController), request,

                new ErrorObserver<SummaryRecordsLoader.SummaryResponse>() {
                    @Override
                    public void onSuccess(SummaryRecordsLoader.SummaryResponse o) {
                        AccountBookRecords records = o.getRecords();
                        if (isRefresh) {
                            // On refresh, the totals come from the first day entry, or stay
                            // empty when the response holds no day.
                            AccountSummaryByDay summary = new AccountSummaryByDay();
                            // The totals are those of the first day in the response. For example,
                            // with days A then B, the header shows A's sales and store-in figures.
                            if (!records.getData().isEmpty()) {
                                AccountBookRecords.Order first = records.getData().get(0);
                                summary.setTradeCount(first.getSalesCount()).setTradeAmount(first.getSalesAmount())
                                        .setStoreInTotalCount(first.getStoreInTotalCount())
                                        .setStoreInTotalAmount(first.getStoreInTotalAmount());
                            }
                            summaryLiveData.postValue(summary);
                        }
                        // The isRefresh flag travels with the page so the observer knows whether
                        // to clear the list first.
                        pageLiveData.postValue(Pair.create(isRefresh, convertRecords(records)));
                        lastRecordTimeLiveData.postValue(records.getLastRecordTime());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The refresh flag goes to the error observer. The fragment closes its
                        // spinner whatever the value.
                        loadingLiveData.postValue(isRefresh);
                    }
                });
    }

    /**
     * Flattens day groups into one transaction list. Each transaction is stamped with view type 1,
     * its day and that day's sales totals. For example, days with 3 and 2 transactions give 5
     * entries, the first three carrying the first day's totals.
     */
    private List<AccountBookRecords.Order.Transaction> convertRecords(AccountBookRecords records) {
        List<AccountBookRecords.Order.Transaction> result = new ArrayList<>();
        for (AccountBookRecords.PayWayIcon icon : records.getPayWayIcons()) {
            // Icons are cached before the transactions are stamped, so this response's icons are
            // available to them.
            payWayIcons.put(icon.getPayWay(), icon);
        }
        for (AccountBookRecords.Order order : records.getData()) {
            // 天
            String day = order.getDay();
            int salesAmount = order.getSalesAmount();
            int salesCount = order.getSalesCount();

            for (AccountBookRecords.Order.Transaction transaction : order.getTransactions()) {
                // 单条流水
                transaction.setViewType(1)
                        .setDay(day)
                        .setSalesAmount(salesAmount)
                        .setSalesCount(salesCount)
                        .setPayWayIcon(payWayIcons.get(transaction.getPayWay()) == null ? null : payWayIcons.get(transaction.getPayWay()).getPayWayIcon())
                        .setPayWayGreyIcon(payWayIcons.get(transaction.getPayWay()) == null ? null : payWayIcons.get(transaction.getPayWay()).getPayWayGreyIcon());

                DateUtils.isToday(transaction.getCtime());
                result.add(transaction);
            }
        }
        return result;
    }

    public void setSummaryMap(Map<String, Map<String, String>> pojo) {
        // Uses setValue, so it must be called on the main thread.
        summaryMap.setValue(pojo);
    }

    public void postStore(Store store) {
        // postValue lets callers on any thread publish a store.
        storeLiveData.postValue(store);
    }
}
