/*
 * Shows a store's account book as a pull-to-refresh list of sticky day sections: one header per
 * day summary, with that day's transactions loaded page by page when a section is opened.
 * onViewCreated wires the toolbar first, then the shared view model and its observers, then the
 * list, whose first fetch starts the load chain. For admin roles the chain starts with day
 * summaries; for other users it starts with the store list, and the store observer then reloads.
 * Order-status and push events reload the first day's transactions, and the results are merged in
 * place. A temporary badge marks newly arrived trades.
 */
package com.brisatix.rennevel.ui.accountbook.newaccount;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.events.EventOrderStatusChange;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeView;
import com.brisatix.service.push.model.PushEvent;
import com.brisatix.ui.qmui.widget.section.QMUIStickySectionAdapter;
import com.brisatix.ui.qmui.widget.section.QMUIStickySectionLayout;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.accountbook.presenter.AccountBookPresenter;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;
import app.display.ScreenUtil;
import app.home.popup.PopupItem;
import app.home.popup.ShortEntryPopup;
import app.popup.view.StoreGroupHeader;
import app.popup.view.StoreToolbarPresenter;
import app.remote.usecase.BannerViewHolder;
import app.ui.section.StickySection;
import app.util3.EventTracker;
import app.core.navigation.fragment.FragmentHelper;
import ui.effect.SlideFadeEffect;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 账单
 */
public class AccountBookNewFragment extends BaseRenneVelFragment<AccountBookPresenter> {

    /**
     * Read once when the fragment object is created; the role checks below depend on it.
     */
    public final User currentUser = UserManager.getInstance().getUser();
    /**
     * Only one of the two toolbar menus is created, depending on the user's role; the other stays
     * null, so each use checks for null.
     */
    public StoreToolbarPresenter storeMenu;
    public StoreGroupHeader adminMenu;

    @BindView(R.id.inc_error_refresh_btn)
    public Button btnRefresh;
    @BindView(R.id.account_book_error)
    public View vAccountBookError;
    @BindView(R.id.account_book_refresh_layout)
    public WRefreshLayout refreshLayout;
    @BindView(R.id.account_book_to_top)
    public AppCompatImageView ivBookToTop;
    @BindView(R.id.section_layout)
    public QMUIStickySectionLayout qmuiStickySectionLayout;
    /**
     * Built in initRecyclerView and set on the section layout after the adapter.
     */
    public LinearLayoutManager layoutManager;
    @BindView(R.id.ll_top_content)
    public LinearLayout mLlContentContainer;
    @BindView(R.id.ll_sort)
    public LinearLayout llSort;
    @BindView(R.id.ll_filter)
    public LinearLayout llFilter;
    public QMAccountAdapter adapter;
    public BrisatixToolbar toolbar;

    /**
     * Obtained in observeViewModel; the adapter, the retry button and every load call use this
     * same instance.
     */
    public AccountBookNewViewModel viewModel;

    @BindView(R.id.marquee)
    public MarqueeView marqueeView;

    @BindView(R.id.tv_new_trade)
    public TextView tvNewTrade;
    /**
     * Wraps the new-trade text view; it is shown when merged transactions contain a new
     * transaction number and hidden 5 seconds later.
     */
    public SlideFadeEffect newTradeBadge;
    public BannerViewHolder tipHelper;

    public static AccountBookNewFragment newInstance() {
        return new AccountBookNewFragment();
    }

    @Override
    public AccountBookPresenter bindPresenter() {
        return new AccountBookPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_book_new_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a signed-in user the fragment routes to login and skips all setup below.
        if(currentUser == null){
            Router.getInstance().toLogin();
            return;
        }
        EventTracker.trackEvent("ATQ_A8");
        // Order matters: the toolbar menus must exist before the store observers bind to them, and
        // viewModel must be set before initRecyclerView gives it to the adapter and starts
        // fetching. LiveData observers fire only once the view lifecycle has started, by which
        // time the adapter exists.
        initToolbar();
        observeViewModel();
        initRecyclerView();
        EventTracker.trackEvent("ATQ_A9");
    }

    private void initToolbar() {
        initTipHelper();
        toolbar = getToolbar();
        toolbar.setTitleText(getString(R.string.store_all));
        toolbar.setRightText(R.string.help)
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().build(H5URL.helpCenterAltUrl).navigate(getActivityCompact());
                    }
                });

        // Group super admins and department managers get the store-group header, which starts with
        // no group info; all other users get the single-store menu.
        if(currentUser.isGroupSuperAdmin() || currentUser.isDepartmentManager()){
            adminMenu = new StoreGroupHeader(getContext(), toolbar, "AccountBook");
            adminMenu.setStoreGroupInfo(null);
        }else {
            storeMenu = new StoreToolbarPresenter(getContext(), toolbar, "AccountBook");
        }

        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().openSortPage();
            }
        });

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().openFilterPage();
            }
        });

        // Jumps the list back to the first section's header and hides the button.
        ivBookToTop.setOnClickListener(v -> {
            adapter.scrollToSectionHeader(adapter.getSection(0), true);
            ivBookToTop.setVisibility(View.GONE);
        });

        newTradeBadge = new SlideFadeEffect(tvNewTrade);
        // The badge animation is offset by 20 dp, converted to pixels with the activity.
        newTradeBadge.setOffset(ScreenUtil.dpToPxInt(getActivityCompact(), 20));

        btnRefresh.setOnClickListener(v -> {
            // Retries with the last value posted to getRefreshing, the same LiveData whose
            // observer shows this error view. When no value has been posted, the retry does a full
            // refresh.
            Boolean refreshing = viewModel.getRefreshing().getValue();
            if(refreshing == null) {
                loadData(true);
            } else {
                loadData(refreshing);
            }
        });
    }

    private void initTipHelper() {
        tipHelper = new BannerViewHolder.Builder()
                .setDismissOnClick(true)
                .setTag("accountbook_top")
                .attachTo(mLlContentContainer);
    }

    private void initRecyclerView() {
        // Pull-to-refresh runs fetchData(false), which reloads summaries from scratch and also
        // refreshes the marquee and top records. Load-more appends the next page of day summaries.
        refreshLayout.setOnRefreshListener(refreshLayout -> fetchData(false));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData(false));
        refreshLayout.setRefreshFooter(new AccountLoadMoreFooter(getContext()));

        // The adapter shares the fragment's view model and loading view, so section loads can use
        // them.
        adapter = new QMAccountAdapter(getLoadingView(), viewModel, this);
        adapter.setBackToTopView(ivBookToTop);

        adapter.setCallback(new QMUIStickySectionAdapter.Callback<AccountSummaryByDay, AccountBookRecords.Order.Transaction>() {
            @Override
            public void loadMore(final StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section,
                          final boolean isLoadMore) {
                // Load-more on the outer list stays disabled while a section's transactions load,
                // and is enabled again in the result callback.
                refreshLayout.setEnableLoadMore(false);
                // A section that holds no items yet is loading its first page. This decides which
                // marker an empty result adds.
                boolean isFirst = (section.getItemCount() == 0);
                viewModel.loadTransactions(isFirst, record -> {
                    List<AccountBookRecords.Order.Transaction> transactions = record.second;
                    ArrayList<AccountBookRecords.Order.Transaction> transactionss = section.getItemList();
                    // Empty result: a first page gets a -2 empty placeholder, a later page gets a
                    // -1 complete footer. The marker is added only if the section's list does not
                    // already contain an equal one, so repeated empty loads do not stack markers.
                    if ((record.second == null) || record.second.isEmpty()) {
                        List<AccountBookRecords.Order.Transaction> empty = new ArrayList<>();
                        AccountBookRecords.Order.Transaction emptyMore = new AccountBookRecords.Order.Transaction();
                        // -2: empty placeholder, -1: complete footer
                        if (isFirst) {
                            emptyMore.setViewType(-2);
                        } else {
                            emptyMore.setViewType(-1);
                        }
                        if (!transactionss.contains(emptyMore)) {
                            empty.add(emptyMore);
                        }
                        adapter.finishLoadMore(section, empty, isLoadMore, false);
                    } else if (transactions.size() < 15) {
                        // A short page means the day is exhausted. For example, 9 transactions get
                        // a -1 complete footer appended and are finished with no more to load,
                        // while a full page of 15 leaves more to load.
                        AccountBookRecords.Order.Transaction complete = new AccountBookRecords.Order.Transaction();
                        complete.setViewType(-1);
                        transactions.add(complete);
                        // Any entries equal to ones in the incoming page are removed from the
                        // section's held list before the page is passed to finishLoadMore.
                        transactionss.removeAll(transactions);
                        adapter.finishLoadMore(section, transactions, isLoadMore, false);
                    } else {
                        transactionss.removeAll(transactions);
                        adapter.finishLoadMore(section, transactions, isLoadMore, true);
                    }
                    // Runs on every branch, so outer load-more is always restored after a section
                    // load returns.
                    refreshLayout.setEnableLoadMore(true);
                }, AccountBookNewFragment.this, section.getHeader().getTradeDate(), getLoadingView());
            }

            @Override
            public boolean onItemLongClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
                return false;
            }

            @Override
            public void onItemClick(QMUIStickySectionAdapter.ViewHolder holder, int position) {
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        // The adapter is set before the layout manager, and fetchData runs last, once the list is
        // ready to receive sections.
        qmuiStickySectionLayout.setAdapter(adapter, true);
        qmuiStickySectionLayout.setLayoutManager(layoutManager);
        fetchData(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposes a pending badge timer so its callback does not run after the fragment is
        // destroyed.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    private void fetchData(boolean firstly) {
        if(firstly) {
            // On the first fetch, admin roles load summaries directly. Other users load stores
            // first, and the store observer then calls loadData(true). Later fetches always reload
            // directly.
            if(currentUser.isGroupSuperAdmin() || currentUser.isDepartmentManager()){
                loadData(true);
            }else {
                viewModel.loadStores();
            }
        } else {
            loadData(true);
        }

        viewModel.loadMarquee(marqueeView);
        viewModel.loadTopRecords();
    }

    /**
     * Called by order-status and push events. Reloads only the first section's day, using its
     * header's trade date, and refreshes speed-withdraw info. Does nothing before the adapter and
     * view model exist.
     */
    private void reloadDayRecords() {
        if (adapter != null && viewModel != null) {
            StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section = adapter.getSection(0);
            if (section != null) {
                viewModel.loadDayTransactions(section.getHeader().getTradeDate());
            }
            viewModel.loadSpeedWithdraw();
        }
    }

    @Subscribe
    public void onOrderStatusChange(EventOrderStatusChange event) {
        reloadDayRecords();
    }

    /**
     * Holds the badge's 5-second timer so onDestroy can dispose it.
     */
    public Disposable timerDisposable;

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(AccountBookNewViewModel.class);
        // Restores the saved account period offset before any load reads it.
        viewModel.getOffset().setValue(MMKVHelper.getAccountBookPeriod());
        // Each store change reloads the list from scratch and updates the single-store menu when
        // it exists.
        viewModel.getStore().observe(getViewLifecycleOwner(), store -> {
            loadData(true);
            if (storeMenu != null) {
                storeMenu.bindStore(store);
            }
        });

        viewModel.getDaySummaries().observe(getViewLifecycleOwner(), recordsResult -> {
            // A successful result leaves the error state, if one was showing.
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
                vAccountBookError.setVisibility(View.GONE);
            }
            // first tells whether the result came from a refresh, which decides whether the
            // refresh header or the load-more footer is closed and whether sections replace or
            // append.
            boolean isRefresh = recordsResult.first;
            List<AccountSummaryByDay> data = recordsResult.second;
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            // An empty or missing page ends paging.
            if (data == null || data.isEmpty()) {
                refreshLayout.setNoMoreData(true);
            } else {
                List<StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction>> sections = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section =
                            new StickySection<>(data.get(i), null, true);
                    // Only the first section of a refreshed list is unfolded and flagged as having
                    // transactions to load; every other section is flagged as having none.
                    if (isRefresh && i == 0) {
                        section.setFold(false);
                        section.setExistAfterDataToLoad(true);
                    } else {
                        section.setExistAfterDataToLoad(false);
                    }
                    sections.add(section);
                }
                if (isRefresh) {
                    adapter.setData(sections);
                } else {
                    adapter.addData(sections);
                }
                // Fewer than 15 days in a page means there is no next page. For example, 10
                // summaries set no-more-data, while 15 keep load-more enabled.
                if (data.size() < 15) {
                    refreshLayout.setNoMoreData(true);
                }
            }
            // Speed-withdraw info is requested after each summary result, because it is written
            // onto the first section's header.
            viewModel.loadSpeedWithdraw();
        });

        viewModel.getDayTransactions().observe(getViewLifecycleOwner(), pair -> {
            List<AccountBookRecords.Order.Transaction> refreshTransaction = pair.second;
            // An empty reload changes nothing, so the existing list is kept.
            if (refreshTransaction.isEmpty()) {
                return;
            }
            StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section = adapter.getSection(0);
            if (section == null) {
                return;
            }
            // Merges old and refreshed transactions by transaction number. A refreshed entry
            // replaces the old one with the same key, and old entries absent from the refresh are
            // kept. Old -2 placeholders become -1 footers first.
            Map<String, AccountBookRecords.Order.Transaction> map = new HashMap<>();
            ArrayList<AccountBookRecords.Order.Transaction> old = section.getItemList();
            boolean hasNext = section.isExistAfterDataToLoad();
            for (AccountBookRecords.Order.Transaction transaction : old) {
                if (transaction.getViewType() == -2) {
                    transaction.setViewType(-1);
                }
                map.put(transaction.getTransactionSn(), transaction);
            }
            // Set when any refreshed transaction number was not already in the section, meaning a
            // new trade arrived; it triggers the badge below.
            boolean isEquals = false;
            for (AccountBookRecords.Order.Transaction sameTransaction : refreshTransaction) {
                if (!map.containsKey(sameTransaction.getTransactionSn())) {
                    isEquals = true;
                }
                map.put(sameTransaction.getTransactionSn(), sameTransaction);
            }
            ArrayList<AccountBookRecords.Order.Transaction> newTransaction = new ArrayList<>();
            Iterator<Map.Entry<String, AccountBookRecords.Order.Transaction>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, AccountBookRecords.Order.Transaction> item = it.next();
                newTransaction.add(item.getValue());
            }
            // The HashMap loses order, so the merged list is sorted newest first by the sign of
            // the time difference. For example, ctime 100 against 200 gives signum(100) = 1, which
            // puts the 200 entry first.
            Collections.sort(newTransaction, (o1, o2) -> Float.valueOf(Math.signum(o2.getCtime() - o1.getCtime())).intValue());
            section.clearItems();
            AccountSummaryByDay day = pair.first;
            // The first day's header totals are overwritten from the reloaded summary before the
            // items are re-added with the section's earlier has-next flag.
            section.getHeader()
                    .setTradeAmount(day.getTradeAmount())
                    .setTradeCount(day.getTradeCount())
                    .setStoreInTotalAmount(day.getStoreInTotalAmount())
                    .setStoreInTotalCount(day.getStoreInTotalCount());
            adapter.finishLoadMore(section, newTransaction, false, hasNext);
            adapter.notifyDataSetChanged();

            if (isEquals) {
                adapter.notifyItemChanged(0);
                scheduleBadgeDismiss();
            }
        });

        // Any value posted here switches to the error view and closes the refresh header or
        // footer; the value itself is read only by the retry button.
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), integerResult -> {
            vAccountBookError.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.closeHeaderOrFooter();
        });

        // Once no-more-data becomes true, the top tip banner is hidden.
        viewModel.getNoMoreData().observe(getViewLifecycleOwner(), data->{
            if(data){
                tipHelper.hide();
            }
        });

        viewModel.getRecords().observe(getViewLifecycleOwner(), recordResult -> {
            showRecordTip(recordResult);
        });

        // The speed-withdraw flags and title go onto the first section's header, and adapter
        // position 0 is redrawn; nothing happens when there are no sections.
        viewModel.getSpeedWithdraw().observe(getViewLifecycleOwner(), speedWithdraw -> {
            StickySection<AccountSummaryByDay, AccountBookRecords.Order.Transaction> section = adapter.getSection(0);
            if (section == null) {
                return;
            }
            section.getHeader().setShowSpeedWithdraw(speedWithdraw.isShowSpeedWithdraw())
                    .setShowWithdrawFree(speedWithdraw.isShowWithdrawFree())
                    .setTitle(speedWithdraw.getTitle());
            adapter.notifyItemChanged(0);
        });

        // A new store group reloads the list and updates the admin header when it exists.
        viewModel.getStoreGroupInfo().observe(getViewLifecycleOwner(), storeGroupInfo -> {
            loadData(true);
            if (adminMenu != null) {
                adminMenu.setStoreGroupInfo(storeGroupInfo);
            }
        });
    }

    private void showRecordTip(List<Content.Record> records) {
        // Once no-more-data is set, the tip stays hidden. Otherwise the helper picks a record to
        // show, and the tip is hidden when none is picked.
        if(viewModel.getNoMoreData().getValue()) {
            tipHelper.hide();
            return;
        }
        Content.Record record = tipHelper.pickRecord(records);
        if(record != null) {
            tipHelper.bind(record);
        } else {
            tipHelper.hide();
        }
    }

    private void showFilterSortPopup(View view) {

        ShortEntryPopup popup = new ShortEntryPopup(getContext());

        // Item 0 opens filtering and item 1 opens sorting, matching the indexes checked in the
        // listener.
        popup.addItem(new PopupItem("筛选").setBadgeCount(R.mipmap.ic_account_book_filter));
        popup.addItem(new PopupItem("排序").setBadgeCount(R.mipmap.ic_account_book_sort));
        popup.setListener((popup1, pos) -> {
            if(pos==0){
                getPresenter().openFilterPage();
            }else if(pos==1){
                getPresenter().openSortPage();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Dims the host window to half opacity while the popup is shown; the dismiss listener
        // restores full opacity.
        FragmentHelper.setWindowAlpha(getHostActivity(), 0.5f);
        popup.showAnchored(view);

        popup.setOnDismissListener(() -> {
            FragmentHelper.setWindowAlpha(getHostActivity(), 1.0f);
        });

    }

    private void loadData(boolean isRefresh) {
        if(isRefresh) {
            // A refresh clears the adapter first, so the loaded sections replace the old list
            // rather than following it.
            adapter.clearData();
        }
        viewModel.loadDaySummaries(isRefresh, getLoadingView(), refreshLayout);
    }

    private void hideNewTradeBadge() {
        newTradeBadge.hide();
    }

    private void scheduleBadgeDismiss() {
        // The dismiss timer starts only when show() returns true. The hide runs after 5 seconds on
        // the main thread.
        if(newTradeBadge.show()){
            timerDisposable = Observable.timer(5L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            hideNewTradeBadge();
                        }
                    });
        }
    }

    /**
     * Daily push events reload the first day's transactions.
     */
    @Subscribe
    public void onAudioEventDaily(PushEvent.Daily event) {
        reloadDayRecords();
    }

    /**
     * Order-error push events reload the first day's transactions as well.
     */
    @Subscribe
    public void onAudioEventOrderError(PushEvent.OrderError event) {
        reloadDayRecords();
    }
}
