/*
 * Shows the transactions of one date window in a chosen sort order and pages through them with
 * pull-to-refresh and load-more. initViews reads the sort type and date from the arguments. It
 * then builds the toolbar, the role-specific store header, the list and the time/sort caption.
 * observeViewModels feeds store changes, store-group changes, transaction pages and errors back
 * into the list. Each load builds query parameters from the date window and current page and hands
 * them to the presenter. The isRefresh and pageNum fields are shared between the request side and
 * the observers, which use them to finish the right animation and advance paging.
 */
package com.brisatix.rennevel.ui.accountbook.sort.result;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.constant.H5URL;
import com.brisatix.rennevel.data.model.User;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.SpaceItemDecoration;
import com.brisatix.rennevel.ui.accountbook.newaccount.AccountBookNewViewModel;
import com.brisatix.rennevel.ui.main.home.role.other.BookViewAdapter;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.rennevel.widget.LinearLayoutManagerWrap;
import com.brisatix.rennevel.widget.marquee.MarqueeView;
import com.brisatix.ui.widget.BrisatixToolbar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.util.date.DateUtils;
import app.accountbook.sort.result.SortResultPresenter;
import app.popup.view.StoreGroupHeader;
import app.popup.view.StoreToolbarPresenter;
import app.cache.local.UserManager;
import app.home.popup.PopupItem;
import app.home.popup.ShortEntryPopup;
import app.core.navigation.fragment.FragmentHelper;
import app.core.navigation.router.Router;

public class SortResultFragment extends BaseRenneVelFragment<SortResultPresenter> {

  @BindView(R.id.marquee)
  public MarqueeView marqueeView;

  @BindView(R.id.tv_time1)
  public TextView tvTime1;

  @BindView(R.id.tv_time2)
  public TextView tvTime2;

  @BindView(R.id.refresh_layout)
  public WRefreshLayout refreshLayout;

  @BindView(R.id.rv)
  public RecyclerView rv;

  @BindView(R.id.rl_empty)
  public RelativeLayout rlEmpty;

  @BindView(R.id.tv_empty)
  public TextView tvEmpty;

  @BindView(R.id.btn_refresh_load)
  public Button btnRefreshLoad;

  @BindView(R.id.ll_sort)
  public LinearLayout llSort;

  @BindView(R.id.iv_sort)
  public ImageView ivSort;

  @BindView(R.id.ll_filter)
  public LinearLayout llFilter;

  /**
   * Accumulates pages: a refresh clears it and every delivered page is appended.
   */
  public BookViewAdapter bookAdapter;
  public BrisatixToolbar toolbar;
  /**
   * Only one of these two is created in initViews, chosen by the user's role, and the other stays
   * null, which is why the observers check them for null.
   */
  public StoreGroupHeader adminSortView;
  public StoreToolbarPresenter storeGroupView;
  public AccountBookNewViewModel accountBookViewModel;

  /**
   * Taken from the sort_type argument, default 1; sortLabel names values 1 to 4, and the value is
   * sent unchanged as orderBy.
   */
  public int sortType;
  public String sortTime;
  public SortResultViewModel sortResultViewModel;

  /**
   * Set on every loadTransactions call and read by the observers to choose between finishRefresh
   * and finishLoadMore; it starts true for the first load.
   */
  public boolean isRefresh = true;

  public boolean loadingMore;
  /**
   * Page to request next: reset to 1 on refresh and incremented after each delivered page, so
   * after two pages have arrived it is 3.
   */
  public int pageNum = 1;

  /**
   * Captured once when the fragment is constructed; the role checks in initViews use this
   * snapshot.
   */
  public final User currentUser = UserManager.getInstance().getUser();

  /**
   * Puts a phrase between a fixed prefix and suffix. Values 1 and 2 sort by amount, largest first
   * and smallest first. Values 3 and 4 sort by time, latest first and earliest first. Any other
   * value leaves only the prefix and suffix.
   */
  private String sortLabel(int sortType) {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("按");
    switch (sortType) {
      case 1:
        stringBuilder.append("金额从大到小");
        break;
      case 2:
        stringBuilder.append("金额从小到大");
        break;
      case 3:
        stringBuilder.append("时间从晚到早");
        break;
      case 4:
        stringBuilder.append("时间从早到晚");
        break;
    }
    stringBuilder.append("排序");
    return stringBuilder.toString();
  }

  private void loadTransactions(boolean refresh) {
    isRefresh = refresh;
    Map<String, String> params = new HashMap<>();
    // The account-book period is used twice: it shifts the date window and it is sent as
    // offsethour.
    int offsetHour = MMKVHelper.getAccountBookPeriod();
    Pair<Long, Long> dateWindow = DateUtils.getDateWindow(sortTime, offsetHour);
    params.put("startTime", String.valueOf(dateWindow.first));
    params.put("endTime", String.valueOf(dateWindow.second));
    params.put("orderBy", String.valueOf(sortType));
    params.put("offsethour", String.valueOf(offsetHour));
    params.put("pageNum", String.valueOf(pageNum));
    // A refresh empties the list and turns load-more back on after an earlier last page. It also
    // clears the record time that SortResultViewModel.queryRecords puts into its next request, so
    // paging starts over.
    if (refresh) {
      bookAdapter.clearData();
      refreshLayout.setNoMoreData(false);
      sortResultViewModel.getRecordTimeLiveData().setValue(null);
    }

    getPresenter().queryResults(params, null, refreshLayout);
  }

  /**
   * Reuses pageNum as advanced by the last delivered page, so each load-more asks for the
   * following page.
   */
  private void loadMore() {
    loadTransactions(false);
  }

  public static SortResultFragment newInstance() {
    return new SortResultFragment();
  }

  /**
   * pageNum is reset before the load so the request asks for page 1. State 0 hides any empty or
   * error view while the list reloads.
   */
  private void refresh() {
    pageNum = 1;
    showEmptyState(0);
    loadTransactions(true);
  }

  private void observeViewModels() {
    accountBookViewModel = getViewModelProvider().get(AccountBookNewViewModel.class);
    // storeGroupView exists only for users who are neither group super admin nor department
    // manager, so only they rebind and refresh on a store change.
    accountBookViewModel.getStore().observe(getViewLifecycleOwner(), merchantStoreModel -> {
      if (storeGroupView != null) {
        storeGroupView.bindStore(merchantStoreModel);
        refresh();
      }

    });
    sortResultViewModel = getViewModelProvider().get(SortResultViewModel.class);
    sortResultViewModel.getTransactionsLiveData().observe(getViewLifecycleOwner(), datas -> {
      bookAdapter.addData(datas);
      // A page with fewer than 15 items is treated as the last: 15 items keep load-more on, while
      // 7 turn it off.
      if (datas.size() < 15)
        refreshLayout.setNoMoreData(true);
      // The empty view appears only when a refresh returns nothing; an empty load-more page just
      // ends paging.
      if (isRefresh) {
        if (datas == null || datas.size() == 0) {
          showEmptyState(1);
        }

        refreshLayout.finishRefresh();
      } else {
        refreshLayout.finishLoadMore();
      }
      pageNum ++;
    });
    // Any failure finishes whichever animation is running and replaces the list with the retry
    // view, even during load-more.
    sortResultViewModel.getErrorLiveData().observe(getViewLifecycleOwner(), aBoolean -> {
      if (isRefresh) {
        refreshLayout.finishRefresh();
      } else {
        refreshLayout.finishLoadMore();
      }
      showEmptyState(2);
    });

    // Unlike the store observer, this one refreshes whether or not adminSortView exists.
    sortResultViewModel.getStoreGroupLiveData().observe(getViewLifecycleOwner(),storeGroupInfo -> {
      if (adminSortView!=null)
        adminSortView.setStoreGroupInfo(storeGroupInfo);
      refresh();
    });
  }

  // state: 0 shows the list, 1 the empty view, 2 the empty view with a retry button
  private void showEmptyState(int state) {
    rv.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    rlEmpty.setVisibility(state == 1 || state == 2 ? View.VISIBLE : View.GONE);
    btnRefreshLoad.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
    // Only state 2 gets the network-retry wording; the other states share the no-records text.
    tvEmpty.setText(state == 2 ? "交易记录未能显示，不影响您收款结果\n请确认网络正常后刷新重试" : "暂无相关交易记录");
  }

  private void showFilterPopup(View view) {
    ShortEntryPopup popup = new ShortEntryPopup(getContext());
    popup.addItem(new PopupItem("筛选").setBadgeCount(R.mipmap.ic_account_book_filter));
    popup.addItem(new PopupItem("排序").setBadgeCount(R.mipmap.ic_account_book_sort));
    popup.setListener((popupItem, position) -> {
      if (position == 0) {
        getPresenter().openFilterPage();
      } else if (position == 1) {
        getPresenter().openSortPage();
      }
    });
    popup.setBackgroundDrawable(new BitmapDrawable());
    FragmentHelper.setWindowAlpha(getHostActivity(), 0.5F);
    popup.showAnchored(view);
    popup.setOnDismissListener(() -> FragmentHelper.setWindowAlpha(getHostActivity(), 1.0F));
  }

  private void initViews() {
    toolbar = getToolbar();
    toolbar.setRightText(getString(R.string.help)).setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Router.getInstance().withUrl(H5URL.helpCenterAltUrl).start(getActivityCompact());
      }
    });
    ivSort.setImageResource(R.mipmap.ic_account_book_sort_selected);
    llSort.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().openSortPage();
      }
    });

    llFilter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getPresenter().openFilterPage();
      }
    });
    // Group super admins and department managers get the store-group header; every other user gets
    // the single-store toolbar presenter.
    if (currentUser.isGroupSuperAdmin()||currentUser.isDepartmentManager()){
      adminSortView = new StoreGroupHeader(getContext(), toolbar, "AccountBookSort");
    }else {
      storeGroupView = new StoreToolbarPresenter(getContext(), toolbar, "AccountBookSort");
    }

    Bundle bundle = getArguments();
    // Missing keys fall back to sort type 1 and today's date.
    sortType = bundle.getInt("sort_type", 1);
    sortTime = bundle.getString("sort_time", DateUtils.todayDate());

    btnRefreshLoad.setOnClickListener(view -> refresh());
    refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
    refreshLayout.setOnRefreshListener(refreshLayout -> refresh());
    refreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
    LinearLayoutManagerWrap layoutManager = new LinearLayoutManagerWrap(getContext());
    rv.setLayoutManager(layoutManager);
    rv.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.dp_8), getContext().getResources().getDimensionPixelSize(R.dimen.dp_8)));
    bookAdapter = new BookViewAdapter();
    rv.setAdapter(bookAdapter);

    int accountBookPeriod = MMKVHelper.getAccountBookPeriod();
    String label = sortLabel(sortType);
    // With period 0 only tvTime1 is used, showing the reformatted date and the label. If sortTime
    // fails to parse, the date part stays empty and just a space precedes the label.
    if (accountBookPeriod == 0) {
      SimpleDateFormat simpleDateFormat = DateUtils.CHINESE_DATE_FORMAT;
      String text = "";
      try {
        Date date = DateUtils.DATE_FORMAT.parse(sortTime);
        text = simpleDateFormat.format(date);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      tvTime1.setText(text + " " + label);
    } else {
      // With a nonzero period the caption splits in two: tvTime1 shows the window's start and end
      // at 12sp, and tvTime2 is made visible for the label.
      tvTime2.setVisibility(View.VISIBLE);
      Pair<Long, Long> dateWindow = DateUtils.getDateWindow(sortTime, accountBookPeriod);
      String timeRange = DateUtils.CHINESE_DATE_TIME_FORMAT.format(new Date(dateWindow.first)) + " - " + DateUtils.CHINESE_DATE_TIME_FORMAT.format(new Date(dateWindow.second));
      tvTime1.setTextSize(12);
      tvTime1.setText(timeRange);
      tvTime2.setText(label);
      dateWindow = DateUtils.getDateWindow(sortTime, accountBookPeriod);

    }

    // Relies on sortResultViewModel already being assigned by observeViewModels.
    sortResultViewModel.loadMarquee(marqueeView);
  }

  @Override
  public SortResultPresenter bindPresenter() {
    return new SortResultPresenter(this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.account_book_sort_result_fragment, container, false);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // This call must precede initViews, which uses the sortResultViewModel assigned here.
    observeViewModels();
    initViews();
  }
}
