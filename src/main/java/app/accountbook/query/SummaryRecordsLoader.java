/*
 * Loads further account-book records using a caller-supplied parameter map and delivers them,
 * wrapped in SummaryResponse, to the view controller on the main thread. When the request's
 * filtered flag is set, load uses the group endpoint, which also sends keyword and terminalId.
 * Otherwise it uses an endpoint that takes only accountBookId, sortField and the map.
 * SummaryResponse flattens orders into transactions by day, and has no time-window method.
 * SummaryRequest offers two sets of setters that write the same four fields.
 */
package app.accountbook.query;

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
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SummaryRecordsLoader extends BaseMvpPresenter<SummaryRecordsLoader.SummaryRequest, SummaryRecordsLoader.SummaryResponse> {

    public SummaryRecordsLoader(LoadingView2 loadingView, ViewController viewController) {
        super(loadingView, viewController);
    }

    @Override
    public void load(SummaryRequest summaryRequest) {
        // sortField is sent in both branches; keyword and terminalId are sent only in the group
        // branch.
        if (summaryRequest.filtered) {
            AccountBookApi.getInstance().getMoreRecordsForGroup(
                    summaryRequest.accountBookId,
                    summaryRequest.sortField,
                    summaryRequest.keyword,
                    summaryRequest.terminalId,
                    summaryRequest.params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AccountBookRecords>(this, getView(), getDataView()) {
                        // Each emitted AccountBookRecords becomes one SummaryResponse. Only onNext
                        // is overridden.
                        @Override
                        public void onNext(AccountBookRecords records) {
                            SummaryRecordsLoader.this.getViewController().onSuccess(new SummaryResponse(records));
                        }
                    });
        } else {
            AccountBookApi.getInstance().getMoreRecords(
                    summaryRequest.accountBookId,
                    summaryRequest.sortField,
                    summaryRequest.params)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LoadingObserver<AccountBookRecords>(this, getView(), getDataView()) {
                        @Override
                        public void onNext(AccountBookRecords records) {
                            SummaryRecordsLoader.this.getViewController().onSuccess(new SummaryResponse(records));
                        }
                    });
        }
    }

    /**
     * Reads transactions the same way as RecordsResponse, except that orders with no transactions
     * are not skipped. Such an order still takes part in the day check.
     */
    public static class SummaryResponse implements ApiCall.Result {

        public AccountBookRecords records;
        /**
         * Filled from records each time getTransactionsByDay runs and never cleared, so pay ways
         * from earlier calls stay in the map.
         */
        public Map<String, AccountBookRecords.PayWayIcon> payWayIconMap = new HashMap<>();

        public SummaryResponse(AccountBookRecords records) {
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
            // Null day and null consumer mean every order in data is used and no callback is made.
            return getTransactionsByDay(null, null);
        }

        /**
         * 获取指定日期下的流水列表，除了获取流水列表外支持获取订单数据
         *
         * @return 每天具体的流水
         */
        public List<AccountBookRecords.Order.Transaction> getTransactionsByDay(String day, Consumer<AccountBookRecords.Order> accountBookRecordsFilter) {
            List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();
            List<AccountBookRecords.PayWayIcon> payWayIcons = records.getPayWayIcons();
            // The icon list is iterated directly, so records.getPayWayIcons() must not be null
            // here.
            for (AccountBookRecords.PayWayIcon payWayIcon : payWayIcons) {
                payWayIconMap.put(payWayIcon.getPayWay(), payWayIcon);
            }
            List<AccountBookRecords.Order> data = records.getData();
            //暂无记录的情况
            if (data == null || data.isEmpty())
                return transactions;
            for (AccountBookRecords.Order order : data) {
                String orderDay = order.getDay();
                int orderAmount = order.getSalesAmount();
                int orderCount = order.getSalesCount();
                if (day != null) {
                    // The consumer is called for a matching order even when that order has no
                    // transactions.
                    if (day.equals(orderDay)) {
                        if (accountBookRecordsFilter != null)
                            accountBookRecordsFilter.accept(order);
                    } else {
                        // Orders with a different day are skipped, so every matching order in data
                        // is collected.
                        continue;
                    }
                }
                // order.getTransactions() is iterated directly, so it must be non-null for every
                // order that gets past the day check.
                for (AccountBookRecords.Order.Transaction transaction : order.getTransactions()) {
                    // Transactions are changed in place and added by reference, so they are shared
                    // with records. An unknown pay way leaves both icons null.
                    transaction.setDay(orderDay)
                            .setSalesAmount(orderAmount)
                            .setSalesCount(orderCount)
                            .setPayWayIcon(payWayIconMap.get(transaction.getPayWay()) == null ? null : payWayIconMap.get(transaction.getPayWay()).getPayWayIcon())
                            .setPayWayGreyIcon(payWayIconMap.get(transaction.getPayWay()) == null ? null : payWayIconMap.get(transaction.getPayWay()).getPayWayGreyIcon());
                    transactions.add(transaction);
                }
            }
            return transactions;
        }
    }

    /**
     * accountBookId and params come from the constructor. sortField, keyword and terminalId stay
     * null and filtered stays false until set.
     */
    public static class SummaryRequest implements ApiCall.Params {

        public Long accountBookId;
        public String sortField;
        public String keyword;
        public String terminalId;
        /**
         * Passed as-is to whichever endpoint load picks.
         */
        public Map<String, String> params;
        public boolean filtered = false;

        public SummaryRequest(Long accountBookId, Map<String, String> params) {
            this.accountBookId = accountBookId;
            this.params = params;
        }

        public SummaryRequest setTerminalId(String terminalId) {
            this.terminalId = terminalId;
            return this;
        }

        public SummaryRequest setFiltered(boolean filtered) {
            this.filtered = filtered;
            return this;
        }

        public SummaryRequest setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }

        public SummaryRequest setSortField(String sortField) {
            this.sortField = sortField;
            return this;
        }

        // Named setters for the same fields: sortField goes out as storeIds, keyword as
        // merchantIds and terminalId as departmentIds; filtered picks the group endpoint.

        public SummaryRequest setStoreId(String storeId) {
            return setSortField(storeId);
        }

        public SummaryRequest setMerchantId(String merchantId) {
            return setKeyword(merchantId);
        }

        public SummaryRequest setDepartmentId(String departmentId) {
            return setTerminalId(departmentId);
        }

        public SummaryRequest setGroupQuery(boolean groupQuery) {
            // Each named setter writes the same field as its plain counterpart, so whichever of
            // the pair is called last decides the value.
            return setFiltered(groupQuery);
        }
    }
}
