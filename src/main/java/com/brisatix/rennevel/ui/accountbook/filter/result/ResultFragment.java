/*
 * Shows the account-book transactions that match a filter, with trade and recharge totals above
 * the list. onViewCreated registers the ViewModel observers, builds the toolbar and list, then
 * restores filters from the arguments. Restoring ends in loadStores, and the store post that
 * follows triggers refresh. Refresh asks the presenter to query with filterSelectMap. Pages come
 * back through pageLiveData: a refresh clears the adapter, a load-more appends, and the page size
 * decides whether more can be loaded. ResultActivity calls restoreFilters again when it gets a new
 * intent.
 */
package com.brisatix.rennevel.ui.accountbook.filter.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.Store;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.accountbook.AccountBookRecords;
import com.brisatix.rennevel.service.model.accountbook.AccountSummaryByDay;
import com.brisatix.rennevel.ui.SpaceItemDecoration;
import com.brisatix.rennevel.ui.main.home.role.other.BookViewAdapter;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.ui.widget.BrisatixToolbar;
import com.brisatix.util.collection.SerializableMap;

import java.util.List;
import java.util.Map;

import app.util2.NumberUtils;
import app.accountbook.filter.result.ResultPresenter;
import app.popup.view.StoreGroupHeader;
import app.popup.view.StoreToolbarPresenter;
import app.cache.local.UserManager;
import app.core.navigation.router.Router;

public class ResultFragment extends BaseRenneVelFragment<ResultPresenter> {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ResultFragment_ViewBinding looks up the bound fields below from this inflated root.
        return inflater.inflate(R.layout.account_book_filter_result_fragment, container, false);
    }

    @BindView(R.id.refresh_layout)
    public WRefreshLayout refreshLayout;
    @BindView(R.id.account_book_filter_result)
    public RecyclerView rvResult;
    @BindView(R.id.account_book_filter_empty)
    public View emptyView;
    @BindView(R.id.ll_sort)
    public LinearLayout llSort;
    @BindView(R.id.ll_filter)
    public LinearLayout llFilter;
    @BindView(R.id.iv_filter)
    public ImageView ivFilter;
    @BindView(R.id.tv_trade_num)
    public TextView tvTradeNum;
    @BindView(R.id.tv_trade_money)
    public TextView tvTradeMoney;
    @BindView(R.id.ll_recharge_head)
    public LinearLayout llRecharge;
    @BindView(R.id.tv_recharge_num)
    public TextView tvRechargeNum;
    @BindView(R.id.tv_recharge_amount)
    public TextView tvRechargeAmount;

    /**
     * Comes from the "filter_select_map" extra and is passed unchanged to every query. It stays
     * null when no such extra was given.
     */
    public Map<String, String> filterSelectMap;
    public BookViewAdapter adapter;

    /**
     * Set in observeViewModel. restoreFilters dereferences it, so it must be set before that call.
     */
    public ResultViewModel viewModel;

    //用户信息
    public final User user = UserManager.getInstance().getUser();

    //门店筛选
    public StoreToolbarPresenter filterPopup;
    /**
     * Only one of filterPopup and filterDialog is created, depending on the user's role.
     */
    public StoreGroupHeader filterDialog;

    public BrisatixToolbar toolbar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before restoreFilters, which uses viewModel.
        observeViewModel();
        initToolbar();
        // getBundle supplies the fragment's arguments. On a reused activity these include the
        // extras merged in by ResultActivity.
        restoreFilters(getBundle());
    }

    /**
     * Also called by ResultActivity.onNewIntent. A missing extra leaves the earlier value in
     * place. The call always ends with loadStores, whose store post refreshes the list.
     */
    public void restoreFilters(Bundle extras) {
        if (extras != null) {
            // 恢复筛选条件;
            SerializableMap filterMap = (SerializableMap) extras.getSerializable("filter_select_map");
            if (filterMap != null) {
                filterSelectMap = filterMap.getMap();
            }
            SerializableMap pojo = (SerializableMap) extras.getSerializable("filter_check_map");
            if (pojo != null) {
                // Hands the "filter_check_map" extra to the ViewModel's summaryMap.
                viewModel.setSummaryMap(pojo.getMap());
            }
        }
        // loadStores posts a store on both success and error, so the store observer always
        // refreshes once it is done.
        viewModel.loadStores();
    }

    private void initToolbar() {
        toolbar = getToolbar();
        // Group super admins and department managers get a group header that starts with no group
        // info. Every other user gets a store toolbar popup.
        if (user.isGroupSuperAdmin() || user.isDepartmentManager()) {
            filterDialog = new StoreGroupHeader(getContext(), toolbar, "AccountBookFilter");
            filterDialog.setStoreGroupInfo(null);
        } else {
            filterPopup = new StoreToolbarPresenter(getContext(), toolbar, "AccountBookFilter");
        }
        //帮助中心
        toolbar.setRightText(getString(R.string.help)).setRightTextColor(R.color.cd9).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help-centre H5 page.
                Router.builder().withUrl(H5URL.helpCenterAltUrl).start(getActivityCompact());
            }
        });

        //排序
        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting is handled by the presenter.
                getPresenter().openSortPage();
            }
        });

        // 筛选页
        ivFilter.setImageResource(R.mipmap.ic_account_book_filter_selected);
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter page through the presenter.
                getPresenter().openFilter();
            }
        });

        initRecyclerView();
    }

    private void initRecyclerView() {
        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both spacing values use dp_4.
        rvResult.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.dp_4),
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_4)));
        adapter = new BookViewAdapter();
        rvResult.setAdapter(adapter);
        // No-more-data starts as true, so load-more stays off until a full page arrives.
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext())).setNoMoreData(true)
                .setOnRefreshListener(refreshLayout -> refresh())
                .setOnLoadMoreListener(refreshLayout -> loadMore());
    }

    private void loadMore() {
        loadData(false);
    }

    private void refresh() {
        // Brings the list back in case an earlier empty refresh had swapped in the empty view.
        rvResult.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadData(true);
    }

    private void loadData(boolean isRefresh) {
        // Only the refresh flag and filterSelectMap are passed. The other two arguments are null.
        getPresenter().query(isRefresh, filterSelectMap, null, null);
    }

    /**
     * 创建流水页面
     */
    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    private void observeViewModel() {
        viewModel = getViewModelProvider().get(ResultViewModel.class);
        //门店
        viewModel.getStoreLiveData().observe(getViewLifecycleOwner(), new Observer<Store>() {
            @Override
            public void onChanged(@Nullable Store store) {
                if (filterPopup != null) {
                    // filterPopup is null for group roles, so only store-toolbar users bind the
                    // store.
                    filterPopup.bindStore(store);
                }
                // Every store post, including null, reloads from the first page.
                refresh();
            }
        });

        //账本流水
        viewModel.getPageLiveData().observe(getViewLifecycleOwner(), listPair -> {
            boolean isRefresh = listPair.first;
            List<AccountBookRecords.Order.Transaction> data = listPair.second;
            // A refresh replaces the list and a load-more appends to it. The later setNoMoreData
            // calls use a page size of 15: 15 items turn load-more on, 14 turn it off. An empty
            // page shows the empty view only on refresh; an empty load-more keeps the list.
            if (isRefresh) {
                adapter.clear();
            }
            adapter.append(data);
            refreshLayout.closeHeaderOrFooter();

            if (data == null || data.isEmpty()) {
                if (isRefresh) {
                    rvResult.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                refreshLayout.setNoMoreData(true);
            } else if (data.size() < 15) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
        });

        //加载失败
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), loadingEnabled -> {
            // Posted only on load errors. The value is ignored and just the spinner is closed.
            refreshLayout.closeHeaderOrFooter();
        });

        //账本统计信息
        viewModel.getSummaryLiveData().observe(getViewLifecycleOwner(), new Observer<AccountSummaryByDay>() {
            @Override
            public void onChanged(@Nullable AccountSummaryByDay summary) {
                tvTradeNum.setText(String.valueOf(summary.getTradeCount()));
                // Amounts are passed through NumberUtils.centsToYuanString for display.
                tvTradeMoney.setText(NumberUtils.centsToYuanString(summary.getTradeAmount()));

                // The recharge row is hidden when the store-in count is zero.
                llRecharge.setVisibility(summary.getStoreInTotalCount() > 0 ? View.VISIBLE : View.GONE);
                tvRechargeNum.setText(String.valueOf(summary.getStoreInTotalCount()));
                tvRechargeAmount.setText(NumberUtils.centsToYuanString(summary.getStoreInTotalAmount()));
            }
        });

        //门店组
        viewModel.getGroupInfoLiveData().observe(getViewLifecycleOwner(), item -> {
            if (filterDialog != null) {
                filterDialog.setStoreGroupInfo(item);
            }
            // Selecting a store group also reloads from the first page.
            refresh();
        });
    }

    @Override
    public ResultPresenter bindPresenter() {
        return new ResultPresenter(this);
    }
}
