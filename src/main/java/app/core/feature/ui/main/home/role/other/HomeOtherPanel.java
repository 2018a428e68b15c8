/*
 * Runs the account-book list on the home page: it connects a RecyclerView, the fragment's
 * pull-to-refresh layout and two view models, and turns loaded or pushed transactions into adapter
 * rows. Pages from OtherViewModel and pushed transactions from HomeViewModel both go through
 * updateRecords. updateRecords fills the adapter without notifying it and hands a RecordsWaiter to
 * a one-thread executor. The waiter blocks until the list is idle, then posts a RecordsNotifier
 * that redraws the list and may show the new-trade tip, which the handler hides after five
 * seconds. The touch and scroll flags kept here are what the waiter reads.
 */
package app.core.feature.ui.main.home.role.other;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.weltanix.lakala.R;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.ui.SpaceItemDecoration;
import com.brisatix.rennevel.ui.accountbook.date.ItemViewHolder;
import com.brisatix.rennevel.ui.main.home.HomeOtherFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.main.home.role.other.BookViewAdapter;
import com.brisatix.rennevel.ui.main.home.role.other.OtherViewModel;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.rennevel.widget.LinearLayoutManagerWrap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.common.adapter.rv.RecyclerItemType;
import ui.effect.SlideFadeEffect;
import app.loading.LoadingView2;
import app.ui.state.paging.ViewController;
import app.display.ScreenUtil;

public class HomeOtherPanel {

    public Context context;
    public HomeOtherFragment fragment;
    /**
     * Goes true on the first page of transactions and back to false in refresh; pushed
     * transactions are merged only while it is true.
     */
    public boolean dataLoaded = false;
    /**
     * One thread, so queued RecordsWaiter tasks run strictly one after another in submission
     * order.
     */
    public ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Both flags are written by the list's listeners on the UI thread and read from the executor
     * thread by RecordsWaiter through the static accessors below.
     */
    public boolean scrolling = false;
    public boolean touching = false;

    public RecyclerView recyclerView;
    public WRefreshLayout refreshLayout;
    public BookViewAdapter adapter;
    public Handler handler;
    public TextView emptyView;
    public TextView newTradeView;
    public SlideFadeEffect tipHelper;
    public OtherViewModel viewModel;
    public HomeViewModel homeViewModel;
    public OtherViewBinder binder;

    /**
     * The three views must be found before initViews, which installs listeners on them and starts
     * the first load.
     */
    public HomeOtherPanel(HomeOtherFragment fragment, View rootView) {
        this.fragment = fragment;
        this.context = fragment.getActivityCompact();
        this.viewModel = fragment.getViewModelProvider().get(OtherViewModel.class);
        this.homeViewModel = fragment.getViewModelProvider().get(HomeViewModel.class);
        this.binder = new OtherViewBinder(this);

        emptyView = rootView.findViewById(R.id.main_home_other_no_book);
        recyclerView = rootView.findViewById(R.id.main_home_other_book);
        newTradeView = fragment.getView().findViewById(R.id.tv_new_trade);

        initViews();

        // Message 0 is sent by showTipDelayed; whenever a message arrives, the tip is hidden. The
        // listeners set up in initViews read this field only when they fire.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                onTipTimeout(HomeOtherPanel.this);
            }
        };
    }

    public static void onTipTimeout(HomeOtherPanel holder) {
        holder.dismissTip();
    }

    /**
     * These static accessors exist for RecordsWaiter and RecordsNotifier, which read panel state
     * from outside.
     */
    public static HomeOtherFragment getHomeFragment(HomeOtherPanel panel) {
        return panel.fragment;
    }

    public static boolean isTouching(HomeOtherPanel panel) {
        return panel.touching;
    }

    public static boolean isScrolling(HomeOtherPanel panel) {
        return panel.scrolling;
    }

    public static RecyclerView getRecyclerView(HomeOtherPanel panel) {
        return panel.recyclerView;
    }

    public static BookViewAdapter getAdapter(HomeOtherPanel panel) {
        return panel.adapter;
    }

    public HomeOtherFragment getFragment() {
        return fragment;
    }

    /**
     * shutdown lets a waiter that is already running finish, but updateRecords stops submitting
     * new ones.
     */
    public void cancelPendingTasks() {
        handler.removeCallbacksAndMessages(null);
        executor.shutdown();
    }

    /**
     * Clearing the no-more-data flag re-enables load-more before the first page is requested
     * again.
     */
    public void refresh(LoadingView2 loadingView2, ViewController viewController) {
        dataLoaded = false;
        refreshLayout.setNoMoreData(false);
        viewModel.loadRecords(true,loadingView2,viewController);
    }

    /**
     * With forceRefresh the adapter is emptied first and an empty list gets a single placeholder
     * row; otherwise records are appended as a further page.
     */
    private void updateRecords(List<AccountBookRecords.Order.Transaction> records, boolean showTip, boolean forceRefresh) {
        if (forceRefresh) {
            adapter.clearDatas();
            if (records.isEmpty()) {
                // Placeholder row for the empty state
                final AccountBookRecords.Order.Transaction transaction = new AccountBookRecords.Order.Transaction();
                // Row type -2 marks the placeholder; the merge in initViews counts only type-0
                // rows, so the placeholder is dropped once real rows arrive.
                transaction.setViewType(-2);
                records.add(transaction);
            }
        }

        adapter.addDatas(records,false);
        // The adapter is not notified here. RecordsNotifier calls notifyDataSetChanged later, once
        // RecordsWaiter sees the list idle.
        // After cancelPendingTasks (the page's view is gone) nothing waits for the list.
        if (!executor.isShutdown()) {
            executor.submit(new RecordsWaiter(this, showTip, records));
        }
    }

    /**
     * The order matters: the layout manager, refresh footer, listeners and observers are all set
     * up before the final refresh(null, null) starts the first load.
     */
    private void initViews() {
        LinearLayoutManagerWrap linearLayoutManager = new LinearLayoutManagerWrap(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(context.getResources().getDimensionPixelSize(com.brisatix.ui.R.dimen.dp_8), context.getResources().getDimensionPixelSize(com.brisatix.ui.R.dimen.dp_8)));

        refreshLayout = fragment.getRefreshLayout();
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Load-more runs only on an explicit pull, even when the list is shorter than the screen,
        // and the footer stays visible after the last page.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refreshes the whole fragment and also reloads this list from its first
                // page.
                fragment.refreshPage(null);
                HomeOtherPanel.this.refresh(null,null);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // false asks the view model for the next page; the result comes back through
                // getTransactionsLiveData as an append.
                viewModel.loadRecords(false,null,null);
            }
        });

        SparseArray<RecyclerItemType> array = new SparseArray<>();
        array.put(0, new RecyclerItemType(com.brisatix.rennevel.R.layout.item_account_book_adapter, ItemViewHolder.class));
        adapter = new BookViewAdapter();
        recyclerView.setAdapter(adapter);

        // Any value on the refresh LiveData reloads the list from its first page.
        homeViewModel.getRefreshLiveData().observe(fragment, integer -> refresh(null, null));
        // Merge incoming transactions into the loaded list and re-sort when new ones arrive
        homeViewModel.getIncomeBookLiveData().observeForever(inComeBookLiveData -> {
            // Pushed transactions are ignored until a first page has loaded, and also while the
            // adapter is empty.
            if (dataLoaded && inComeBookLiveData != null) {
                final List<AccountBookRecords.Order.Transaction> datas = adapter.getDatas();
                if (!datas.isEmpty()) {
                    final Map<String, AccountBookRecords.Order.Transaction> transactionMap = new HashMap<>();
                    for (AccountBookRecords.Order.Transaction transaction : datas) {
                        // Only real transaction rows (type 0) go into the map, keyed by
                        // transaction serial number.
                        if (transaction.getViewType() != 0) {
                            continue;
                        }
                        transactionMap.put(transaction.getTransactionSn(), transaction);
                    }
                    // A pushed serial number already shown replaces that entry in the map, but
                    // only an unseen one sets the flag. If every pushed number is already shown,
                    // nothing is redrawn.
                    boolean newRecordsInsert = false;
                    for (AccountBookRecords.Order.Transaction transaction : inComeBookLiveData) {
                        if (!transactionMap.containsKey(transaction.getTransactionSn())) {
                            newRecordsInsert = true;
                        }
                        transactionMap.put(transaction.getTransactionSn(), transaction);
                    }
                    if (newRecordsInsert) {
                        final ArrayList<AccountBookRecords.Order.Transaction> transactions = new ArrayList<>();
                        for (Map.Entry<String, AccountBookRecords.Order.Transaction> entry : transactionMap.entrySet()) {
                            transactions.add(entry.getValue());
                        }
                        // Newest first
                        Collections.sort(transactions, (transaction1, transaction2) -> Float.valueOf(Math.signum(transaction2.getCtime() - transaction1.getCtime())).intValue());
                        // forceRefresh replaces the adapter contents with the merged list, and
                        // showTip is true, so RecordsNotifier shows the new-trade tip.
                        updateRecords(transactions, newRecordsInsert, true);
                    }
                }
            }
        });

        // pair.first is true for a first page, which replaces the list and ends the refresh
        // animation; false appends a page and ends load-more.
        viewModel.getTransactionsLiveData().observe(fragment, pair -> {
            if (!dataLoaded)
                dataLoaded = true;
            final boolean isNew = pair.first;
            final List<AccountBookRecords.Order.Transaction> transactions = pair.second;
            if (isNew) {
                adapter.clearDatas();
                updateRecords(transactions, false, true);
                refreshLayout.finishRefresh();
            } else {
                updateRecords(transactions, false, false);
                refreshLayout.finishLoadMore();
            }
            // A page of fewer than 15 rows, including an empty one, triggers setNoMoreData(true).
            // refresh() calls setNoMoreData(false) before reloading.
            if (transactions.size()<15){
                refreshLayout.setNoMoreData(true);
            }
        });
        // On a load error, whichever of header or footer is open is closed so the pull gesture is
        // not left spinning.
        viewModel.getErrorLiveData().observe(fragment, new Observer<Throwable>() {
            @Override
            public void onChanged(@Nullable Throwable throwable) {
                refreshLayout.closeHeaderOrFooter();
            }
        });

        newTradeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending hide messages are removed before hiding at once, so a timer from an
                // earlier tip cannot fire later.
                handler.removeCallbacksAndMessages(null);
                onTipTimeout(HomeOtherPanel.this);
                scrollToTop();
            }
        });
        tipHelper = new SlideFadeEffect(newTradeView);
        // The slide distance of the tip animation is 20 dp in pixels.
        tipHelper.setOffset(ScreenUtil.dpToPxInt(context, 20));
        // Track whether the user is touching the list
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move events mark the list as touched; up, cancel and any other action
                // clear the flag.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_HOVER_MOVE:
                        touching = true;
                        break;
                    default:
                        touching = false;
                        break;
                }
                // Returning false leaves the event to the RecyclerView's own scrolling.
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a finger drag counts as scrolling; a fling that is settling does not.
                // Pull-to-refresh is disabled for the length of the drag.
                scrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                fragment.getRefreshLayout().setEnabled(newState != RecyclerView.SCROLL_STATE_DRAGGING);
            }
        });
        refresh(null,null);
    }

    private void dismissTip() {
        tipHelper.hide();
    }

    /**
     * Shows the tip now and queues message 0 for 5000 ms, after which the handler hides it.
     */
    public void showTipDelayed() {
        tipHelper.show();
        handler.sendEmptyMessageDelayed(0, 5000);
    }

    /**
     * Each row in to with status 404 is replaced by a row from from with the same order number and
     * another status; when several match, the last one wins.
     */
    private void mergeOrderStatus(List<AccountBookRecords.Order.Transaction> to, List<AccountBookRecords.Order.Transaction> from) {
        for (int i = 0; i < to.size(); i++) {
            final AccountBookRecords.Order.Transaction transaction = to.get(i);
            if (transaction.getStatus() != 404)
                continue;
            for (int j = 0; j < from.size(); j++) {
                AccountBookRecords.Order.Transaction another = from.get(j);
                if (TextUtils.equals(transaction.getOrderSn(), another.getOrderSn()) && another.getStatus() != 404)
                    to.set(i, another);
            }
        }
    }

    public void scrollToTop(){
        recyclerView.scrollToPosition(0);
    }
}
