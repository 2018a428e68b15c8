/*
 * Fetches one page of account-book records for a time range and terminal and hands them, wrapped
 * in a RecordsResponse, to the view controller on the main thread. The request's filtered flag
 * picks the endpoint. The group endpoint also sends keyword and sortField; the plain endpoint does
 * not. RecordsResponse then flattens the returned orders into a list of transactions, for one day,
 * all days or a time window. It copies each order's day, sales amount, sales count and pay-way
 * icons onto every transaction it returns.
 */
package app.accountbook.query;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.Consumer;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import async.task.ApiCall;
import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.service.api.AccountBookApi;
import com.brisatix.util.collection.CollectionUtils;
import app.util.date.DateUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AccountBookRecordsLoader extends BaseMvpPresenter<AccountBookRecordsLoader.RecordsRequest, AccountBookRecordsLoader.RecordsResponse> {

    public AccountBookRecordsLoader(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void load(RecordsRequest params) {
        // When filtered is false, keyword and sortField are never sent. Both branches pass null
        // for the argument after terminalId and 0 for the argument after pageSize.
        if (params.filtered) {
            AccountBookApi.getInstance()
                    .getRecordsForGroup(params.accountBookId,
                            params.startTime,
                            params.endTime,
                            params.terminalId,
                            null,
                            params.pageSize,
                            0,
                            params.keyword,
                            params.sortField)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AccountBookRecords>(this, getView(), getDataView()) {
                        // This runs on the main thread because of the observeOn above. The whole
                        // AccountBookRecords is wrapped unfiltered; transactions are only pulled
                        // out later through RecordsResponse. Only onNext is overridden here.
                        @Override
                        public void onNext(AccountBookRecords accountBookRecords) {
                            AccountBookRecordsLoader.this.getViewController().onSuccess(new RecordsResponse(accountBookRecords));
                        }
                    });
        } else {
            AccountBookApi.getInstance()
                    .getRecords(params.accountBookId, params.startTime, params.endTime, params.terminalId, null, params.pageSize, 0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AccountBookRecords>(this, getView(), getDataView()) {
                        @Override
                        public void onNext(AccountBookRecords accountBookRecords) {
                            AccountBookRecordsLoader.this.getViewController().onSuccess(new RecordsResponse(accountBookRecords));
                        }
                    });
        }
    }

    /**
     * A mutable request built by chaining setters, each of which returns this. Only accountBookId
     * comes from the constructor, so the time bounds, terminal, keyword and sort field stay null
     * and pageSize stays 0 unless set.
     */
    public static class RecordsRequest implements ApiCall.Params {
        public Long accountBookId = null;
        public Long startTime = null;
        public Long endTime = null;
        public String terminalId = null;
        public int pageSize = 0;
        public String keyword = null;
        public String sortField = null;

        /**
         * Defaults to false, which sends the request to getRecords.
         */
        public boolean filtered = false;

        public RecordsRequest(Long accountBookId) {
            this.accountBookId = accountBookId;
        }

        public RecordsRequest setSortField(String sortField) {
            this.sortField = sortField;
            return this;
        }

        public RecordsRequest setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public RecordsRequest setFiltered(boolean filtered) {
            this.filtered = filtered;
            return this;
        }

        public RecordsRequest setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public RecordsRequest setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        /**
         * The value is stored in terminalId, which load sends in both branches.
         */
        public RecordsRequest setTerminalId(String partnerId) {
            this.terminalId = partnerId;
            return this;
        }

        public RecordsRequest setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

    }

    /**
     * Holds the raw records plus a map from pay way to icon. Each extraction method refills the
     * map from records.getPayWayIcons(). Entries are only added or overwritten, never cleared, so
     * the map keeps pay ways from earlier calls.
     */
    public static class RecordsResponse implements ApiCall.Result {
        public AccountBookRecords records;
        public Map<String, AccountBookRecords.PayWayIcon> payWayIconMap = new HashMap<>();

        public RecordsResponse(AccountBookRecords records) {
            this.records = records;
        }

        public AccountBookRecords getRecords() {
            return records;
        }


        /**
         * 获取记录集合
         *
         * @return 记录集合
         */
        public List<AccountBookRecords.Order.Transaction> getAllTransactions() {
            // A null day turns off the day check and a null consumer skips the callback, so this
            // returns every transaction of every order that has transactions.
            return getTransactionsByDay(null, null);
        }

        /**
         * 获取由 time 与 len 确定的时间窗口内的流水列表
         *
         * @return time 为空时返回 null
         */
        public List<AccountBookRecords.Order.Transaction> getTransactionsInPeriod(String time, int len) {
            // A null or empty time gives null, while having no orders gives an empty list, so
            // callers must tell the two apart.
            if (TextUtils.isEmpty(time))
                return null;
            List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();
            List<AccountBookRecords.PayWayIcon> payWayIcons = records.getPayWayIcons();
            if (CollectionUtils.isNotEmpty(payWayIcons)) {
                // Icons are keyed by pay way, so a later icon with the same pay way replaces an
                // earlier one.
                for (AccountBookRecords.PayWayIcon payWayIcon : payWayIcons) {
                    payWayIconMap.put(payWayIcon.getPayWay(), payWayIcon);
                }
            }
            List<AccountBookRecords.Order> data = records.getData();
            if (data == null || data.isEmpty())
                return transactions;
            // DateUtils turns time and len into a start and an end bound that are compared with
            // each transaction's ctime.
            Pair<Long, Long> dateWindow = DateUtils.getDateWindow(time, len);
            long st = dateWindow.first, et = dateWindow.second;
            for (AccountBookRecords.Order order : data) {
                if (CollectionUtils.isEmpty(order.getTransactions()))
                    continue;
                String day = order.getDay();
                int salesAmount = order.getSalesAmount();
                int salesCount = order.getSalesCount();
                for (AccountBookRecords.Order.Transaction transaction : order.getTransactions()) {
                    long ctime = transaction.getCtime();
                    // Both bounds are inclusive. Example: with st 1000 and et 2000, ctime 1000 and
                    // 2000 are kept and 2001 is dropped.
                    if (ctime >= st && ctime <= et) {
                        // The transaction objects inside records are changed in place and added by
                        // reference. The returned list shares objects with records, and a later
                        // call sees the values written here. A pay way missing from the map leaves
                        // both icons null.
                        transaction.setDay(day)
                                .setSalesAmount(salesAmount)
                                .setSalesCount(salesCount)
                                .setPayWayIcon(payWayIconMap.get(transaction.getPayWay()) != null ? payWayIconMap.get(transaction.getPayWay()).getPayWayIcon() : null)
                                .setPayWayGreyIcon(payWayIconMap.get(transaction.getPayWay()) != null ? payWayIconMap.get(transaction.getPayWay()).getPayWayGreyIcon() : null);
                        transactions.add(transaction);
                    }
                }
            }
            return transactions;
        }

        /**
         * 获取指定日期下的流水列表，除了获取流水列表外支持获取订单数据
         *
         * @return 每天具体的流水
         */
        public List<AccountBookRecords.Order.Transaction> getTransactionsByDay(String day, Consumer<AccountBookRecords.Order> accountBookRecordsFilter) {
            // Each call builds a new list; only the icon map and the transactions themselves carry
            // over between calls.
            List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();
            List<AccountBookRecords.PayWayIcon> payWayIcons = records.getPayWayIcons();
            if (CollectionUtils.isNotEmpty(payWayIcons)) {
                for (AccountBookRecords.PayWayIcon payWayIcon : payWayIcons) {
                    payWayIconMap.put(payWayIcon.getPayWay(), payWayIcon);
                }
            }
            List<AccountBookRecords.Order> data = records.getData();
            //暂无记录的情况
            if (data == null || data.isEmpty())
                return transactions;
            for (AccountBookRecords.Order order : data) {
                // Orders with no transactions are skipped here, before the day check.
                if (CollectionUtils.isEmpty(order.getTransactions()))
                    continue;
                String orderDay = order.getDay();
                int orderAmount = order.getSalesAmount();
                int orderCount = order.getSalesCount();
                // With day set, only orders whose day equals it are used. The consumer, if given,
                // is called once per matching order before that order's transactions are copied.
                // Example: day "A" with orders A, B, A collects from both A orders and calls the
                // consumer twice. Orders with no transactions were already skipped above, so the
                // consumer never sees them.
                if (day != null) {
                    if (day.equals(orderDay)) {
                        if (accountBookRecordsFilter != null)
                            accountBookRecordsFilter.accept(order);
                    } else {
                        // Orders with a different day are skipped, so every matching order in data
                        // is collected.
                        continue;
                    }
                }
                for (AccountBookRecords.Order.Transaction transaction : order.getTransactions()) {
                    // As in getTransactionsInPeriod, each transaction is changed in place and gets
                    // its order's day, amount, count and the icons for its pay way, or null icons
                    // if the pay way is unknown.
                    transaction.setDay(orderDay)
                            .setSalesAmount(orderAmount)
                            .setSalesCount(orderCount)
                            .setPayWayIcon(payWayIconMap.get(transaction.getPayWay()) != null ? payWayIconMap.get(transaction.getPayWay()).getPayWayIcon() : null)
                            .setPayWayGreyIcon(payWayIconMap.get(transaction.getPayWay()) != null ? payWayIconMap.get(transaction.getPayWay()).getPayWayGreyIcon() : null);
                    transactions.add(transaction);
                }
            }
            return transactions;
        }
    }
}
