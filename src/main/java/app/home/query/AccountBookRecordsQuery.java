/*
 * Loads account book transactions for one account and book, merges them into a list the caller
 * already holds, and hands the merged list to the callback on the Android main thread. perform
 * listens to the request's date subject, and each distinct date starts fetchTransactions. That
 * method calls the account book API and feeds the response into a behavior subject, which is
 * combined with the request's records subject, so the merge runs again whenever either side emits.
 * mergeTransactions flattens the per-day orders into transactions and stamps each one with its
 * day's totals and pay-way icons.
 */
package app.home.query;

import app.base.BaseMvpPresenter;
import app.base.LoadingObserver;
import app.loading.LoadingView2;
import app.service.api.AccountBookApi;
import app.ui.state.paging.ViewController;
import app.util3.EventTracker;
import async.task.ApiCall;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

public class AccountBookRecordsQuery extends BaseMvpPresenter<AccountBookRecordsQuery.AccountBookTransactionsRequest, AccountBookRecordsQuery.AccountBookTransactionsResult> {

    public AccountBookRecordsQuery(LoadingView2 view, ViewController dataView) {
        super(view, dataView);
    }

    /**
     * Returns an observable that emits a fresh merged list on every new value from the records
     * subject, once the API response has arrived. The API call is subscribed here, when this
     * method runs, not when the returned observable is subscribed.
     */
    private Observable<List<AccountBookRecords.Order.Transaction>> fetchTransactions(final AccountBookTransactionsRequest input) {
        // A BehaviorSubject replays its latest value to new subscribers, so the response is kept
        // even if it arrives before combineLatest subscribes.
        final io.reactivex.subjects.BehaviorSubject<AccountBookRecords> recordsSource = io.reactivex.subjects.BehaviorSubject.create();
        AccountBookApi.getInstance().getMoreRecords(
                AccountBookTransactionsRequest.getAccountId(input), AccountBookTransactionsRequest.getBookId(input),
                AccountBookTransactionsRequest.getParams(input)
        ).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new LoadingObserver<AccountBookRecords>(this) {
            @Override
            public void onNext(@org.jetbrains.annotations.NotNull AccountBookRecords accountBookRecords) {
                recordsSource.onNext(accountBookRecords);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request still emits, with empty records.
                recordsSource.onNext(new AccountBookRecords());
            }
        });
        // combineLatest emits nothing until both recordsSource and the records subject have a
        // value. After that, each new list on the records subject is merged again with the same
        // response.
        return Observable.combineLatest(recordsSource, AccountBookTransactionsRequest.getRecordsSubject(input), new BiFunction<AccountBookRecords, List<AccountBookRecords.Order.Transaction>, List<AccountBookRecords.Order.Transaction>>() {
            @Override
            public List<AccountBookRecords.Order.Transaction> apply(AccountBookRecords records, List<AccountBookRecords.Order.Transaction> transactions) throws Exception {
                // Keep at most the first 4 known transactions, replace those also fetched now,
                // append the fetched ones and sort newest first.
                List<AccountBookRecords.Order.Transaction> knownTransactions = new ArrayList<>(transactions);

                // list is a subList view, so the removeAll, addAll and sort below also change
                // knownTransactions, and the view itself is returned. Example: known [A, B, C, D,
                // E] and fetched [B, X] give list [A, B, C, D]. B is a duplicate and is removed,
                // leaving [A, C, D]; adding the fetched items gives [A, C, D, B, X], which is then
                // sorted by ctime.
                List<AccountBookRecords.Order.Transaction> list = knownTransactions.subList(0, Math.min(4, knownTransactions.size()));
                List<AccountBookRecords.Order.Transaction> fetchedTransactions = mergeTransactions(records);
                // Working on a copy keeps retainAll from shrinking list. duplicates ends up
                // holding the known items that are equal, by Transaction.equals, to a fetched one.
                List<AccountBookRecords.Order.Transaction> duplicates = new ArrayList<>(list);
                duplicates.retainAll(fetchedTransactions);
                // Removing them lets the fetched copy take the place of the known one rather than
                // appear twice.
                list.removeAll(duplicates);
                list.addAll(fetchedTransactions);
                Collections.sort(list, new Comparator<AccountBookRecords.Order.Transaction>() {
                    @Override
                    public int compare(AccountBookRecords.Order.Transaction o1, AccountBookRecords.Order.Transaction o2) {
                        // Orders by ctime, larger first, by comparing rather than subtracting.
                        // Items with equal ctime keep their relative order, since Collections.sort
                        // is stable.
                        return o2.getCtime() > o1.getCtime() ? 1 : (o2.getCtime() < o1.getCtime() ? -1 : 0);
                    }
                });
                return list;
            }
        });
    }


    @Override
    public void perform(final AccountBookTransactionsRequest input) {

        // Tracked once per perform call, before any date is observed. ATQ_A7 is tracked separately
        // on each delivered list.
        EventTracker.trackEvent("ATQ_A6");

        // distinctUntilChanged means a repeated date starts no new fetch. Each new date starts
        // another fetch through switchMap, and earlier ones are unsubscribed.
        AccountBookTransactionsRequest.getDateSubject(input).distinctUntilChanged().subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).switchMap(new Function<String, ObservableSource<List<AccountBookRecords.Order.Transaction>>>() {
            @Override
            public ObservableSource<List<AccountBookRecords.Order.Transaction>> apply(String day) throws Exception {
                // The emitted day is not passed on, so every fetch is built from the same input
                // fields.
                return fetchTransactions(input).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new LoadingObserver<List<AccountBookRecords.Order.Transaction>>(this) {
            @Override
            public void onNext(List<AccountBookRecords.Order.Transaction> transactions) {
                EventTracker.trackEvent("ATQ_A7");
                // Each merged list becomes a new result, so the callback can fire many times for
                // one perform call.
                getCallback().onSuccess(new AccountBookTransactionsResult(transactions));
            }
        });
    }

    /**
     * Flattens the response into one list, keeping order order and then transaction order. Null
     * records or null data give an empty list. The transaction objects are changed in place, not
     * copied.
     */
    public List<AccountBookRecords.Order.Transaction> mergeTransactions(AccountBookRecords accountBookRecords) {
        // Maps each pay way to its icon entry; when two entries share a pay way, the later one
        // wins.
        Map<Object, AccountBookRecords.PayWayIcon> iconMap = new HashMap<>();
        List<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();
        if (accountBookRecords == null) {
            return transactions;
        }
        List<AccountBookRecords.Order> orderList = accountBookRecords.getData();
        if (orderList == null) {
            return transactions;
        }
        List<AccountBookRecords.PayWayIcon> iconList = accountBookRecords.getPayWayIcons();
        for (AccountBookRecords.PayWayIcon icon : iconList) {
            iconMap.put(icon.getPayWay(), icon);
        }

        if (orderList != null && orderList.size() > 0) {
            for (AccountBookRecords.Order order : orderList) {
                // Day, sales amount and sales count belong to the order, so every transaction of
                // that order receives the same three values.
                String day = order.getDay();
                int salesAmount = order.getSalesAmount();
                int salesCount = order.getSalesCount();
                List<AccountBookRecords.Order.Transaction> insideTransactionList = order.getTransactions();
                for (AccountBookRecords.Order.Transaction transaction : insideTransactionList) {
                    transaction.setDay(day);
                    transaction.setSalesAmount(salesAmount);
                    transaction.setSalesCount(salesCount);
                    AccountBookRecords.PayWayIcon payWayIcon = iconMap.get(transaction.getPayWay());
                    // A transaction whose pay way has no icon entry keeps whatever icon fields it
                    // already had.
                    if (payWayIcon != null) {
                        transaction.setPayWayIcon(payWayIcon.getPayWayIcon());
                        transaction.setPayWayGreyIcon(payWayIcon.getPayWayGreyIcon());
                    }
                    transactions.add(transaction);
                }
            }
        }
        return transactions;
    }

    /**
     * Carries the API identifiers plus the two subjects that drive perform: dateSubject triggers
     * fetches, and recordsSubject supplies the known transactions to merge with.
     */
    public static class AccountBookTransactionsRequest implements ApiCall.Params {
        public Long accountId;
        public String bookId;
        public Map<String, String> params;
        public io.reactivex.subjects.BehaviorSubject<String> dateSubject;
        /**
         * Each new value of this subject reruns the merge in fetchTransactions against the latest
         * response.
         */
        public io.reactivex.subjects.BehaviorSubject<List<AccountBookRecords.Order.Transaction>> recordsSubject;

        public static io.reactivex.subjects.BehaviorSubject getDateSubject(AccountBookTransactionsRequest input) {
            return input.dateSubject;
        }

        public static Long getAccountId(AccountBookTransactionsRequest input) {
            return input.accountId;
        }

        public static String getBookId(AccountBookTransactionsRequest input) {
            return input.bookId;
        }

        public static Map getParams(AccountBookTransactionsRequest input) {
            return input.params;
        }

        public static io.reactivex.subjects.BehaviorSubject getRecordsSubject(AccountBookTransactionsRequest input) {
            return input.recordsSubject;
        }

        public AccountBookTransactionsRequest(Long accountId, String bookId, Map<String, String> params,
                                              io.reactivex.subjects.BehaviorSubject<String> date,
                                              io.reactivex.subjects.BehaviorSubject<List<AccountBookRecords.Order.Transaction>> recordsSubject) {
            this.accountId = accountId;
            this.bookId = bookId;
            this.params = params;
            this.dateSubject = date;
            this.recordsSubject = recordsSubject;
        }
    }

    public static class AccountBookTransactionsResult implements ApiCall.Result {

        public List<AccountBookRecords.Order.Transaction> transactions;

        public List<AccountBookRecords.Order.Transaction> getTransactions() {
            return transactions;
        }

        public AccountBookTransactionsResult(List<AccountBookRecords.Order.Transaction> transactions) {
            this.transactions = transactions;
        }
    }
}
