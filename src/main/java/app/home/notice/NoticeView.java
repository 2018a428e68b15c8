/*
 * Drives the home screen's notice strip: a RecyclerView of notices with an empty placeholder, a
 * right arrow that can carry a badge popup, and an online-service icon. Construction takes the
 * notice and home view models from the fragment and the badge view model from the activity, binds
 * the views, then registers observers and builds the list. Notice updates pass from the notice
 * view model through an empty-state check and then a DiffUtil refresh. Badge updates attach or
 * drop a popup on the arrow and move its margin, and service config and link updates rewire the
 * icon's click listener. The popup and its badge code are shared between the badge observer and
 * the notice click handler.
 */
package app.home.notice;

import android.content.Context;
import android.graphics.Point;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.data.model.CustomerServiceConfig;
import com.brisatix.rennevel.events.EventViewPosition;
import com.brisatix.rennevel.service.model.AccountBadge;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.domain.model.HomeNotice;
import com.brisatix.rennevel.ui.main.home.HomeBossFragment;
import com.brisatix.rennevel.ui.main.home.HomeViewModel;
import com.brisatix.rennevel.ui.main.home.component.notice.DiffCallBack;
import com.brisatix.rennevel.ui.main.home.component.notice.NoticeAdapter;
import com.brisatix.rennevel.ui.main.home.component.notice.NoticeHolder;
import com.brisatix.rennevel.ui.main.home.component.notice.NoticeViewModel;
import com.brisatix.util.rx.RxBus;

import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;
import app.main.home.MainTabManager;
import app.util3.EventTracker;
import o.e0.l.badge.AbstractBadge;
import o.e0.l.badge.BadgeLevels;
import o.e0.l.badge.BadgeRegistry;
import app.popup.view.ImageSourceType;
import app.display.ScreenUtil;
import app.config2.EnvConfig;
import app.core.navigation.router.Router;

public class NoticeView {

    public final Context context;
    /**
     * Backing list source handed to the adapter; created in setupViews during construction.
     */
    public DefaultListPresenter<HomeNotice.Notice> dataSource;
    /**
     * Badge popup currently attached to the arrow, or null when no badge is shown; written by the
     * badge observer and dismissed by a notice click.
     */
    public AbstractBadge popup;
    /**
     * Code of the most recent non-null badge, used to register, clear and track that badge.
     */
    public String badgeCode;
    public NoticeViewModel noticeViewModel;
    public HomeViewModel homeViewModel;
    public MainAccountBadgeViewModel accountBadgeViewModel;
    public NoticeAdapter adapter;
    public HomeBossFragment fragment;
    public ImageView onlineServiceIcon, arrowRight;
    public RecyclerView noticeRecycler;
    public View emptyView;
    public NoticeController noticeController;
    public ViewGroup noticeContainer;

    /**
     * Must run after the fragment's view exists, because setupViews observes with
     * getViewLifecycleOwner, which throws when the fragment has no view; rootView must contain
     * every id looked up below.
     */
    public NoticeView(HomeBossFragment fragment, View rootView) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.noticeViewModel = fragment.getViewModelProvider().get(NoticeViewModel.class);
        this.homeViewModel = fragment.getViewModelProvider().get(HomeViewModel.class);
        this.accountBadgeViewModel = fragment.getActivityCompact().getViewModelProvider().get(MainAccountBadgeViewModel.class);
        // Created before the views and observers because setupViews calls its reset, and its
        // constructor reads this view's fragment, already assigned above.
        this.noticeController = new NoticeController(this);

        // 初始化views
        onlineServiceIcon = (ImageView) rootView.findViewById(com.weltanix.lakala.R.id.iv_online_service);
        noticeRecycler = (RecyclerView) rootView.findViewById(com.weltanix.lakala.R.id.rv_notice);
        emptyView = rootView.findViewById(com.weltanix.lakala.R.id.tv_no_notice);
        arrowRight = (ImageView) rootView.findViewById(com.weltanix.lakala.R.id.iv_arrow_right);
        noticeContainer = (ViewGroup) rootView.findViewById(com.weltanix.lakala.R.id.ll_notice_center);

        // Also builds the list through setupViews, so the views must be bound first.
        observeViewModels();
    }

    /**
     * Static accessors take the instance explicitly; the anonymous adapter and observers reach
     * this view's state through them.
     */
    public static Context getContext(NoticeView noticeView) {
        return noticeView.context;
    }

    public static ImageView getOnlineServiceIcon(NoticeView noticeView) {
        return noticeView.onlineServiceIcon;
    }

    public static AbstractBadge getPopup(NoticeView noticeView) {
        return noticeView.popup;
    }

    public static AbstractBadge setPopup(NoticeView noticeView, AbstractBadge popup) {
        noticeView.popup = popup;
        return popup;
    }

    public static String getBadgeCode(NoticeView noticeView) {
        return noticeView.badgeCode;
    }

    public static String setBadgeCode(NoticeView noticeView, String badgeCode) {
        noticeView.badgeCode = badgeCode;
        return badgeCode;
    }

    public static MainAccountBadgeViewModel getAccountBadgeViewModel(NoticeView noticeView) {
        return noticeView.accountBadgeViewModel;
    }

    /**
     * The margin is in dp; applyArrowLayout converts it to pixels.
     */
    public static void setArrowMargin(NoticeView noticeView, int marginLeft) {
        noticeView.applyArrowLayout(marginLeft);
    }

    public static HomeBossFragment getFragment(NoticeView noticeView) {
        return noticeView.fragment;
    }

    public static void updateNoticeVisibility(NoticeView noticeView, List noticeList) {
        noticeView.updateEmptyState(noticeList);
    }

    public static void updateNoticeList(NoticeView noticeView, List noticeList) {
        noticeView.refreshNotices(noticeList);
    }

    public static ImageView getArrowRight(NoticeView noticeView) {
        return noticeView.arrowRight;
    }

    private void setupViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        noticeRecycler.setLayoutManager(layoutManager);
        noticeRecycler.setNestedScrollingEnabled(true);
        dataSource = new DefaultListPresenter<>(context);
        SparseArray<RecyclerItemType> typeSparseArray = new SparseArray<>();
        // Registers only view type 0, backed by the item_home_notice layout and NoticeHolder.
        typeSparseArray.put(0, new RecyclerItemType(com.brisatix.rennevel.R.layout.item_home_notice, NoticeHolder.class));
        adapter = new NoticeAdapter(dataSource, typeSparseArray) {
            @Override
            public void onNoticeClick() {
                EventTracker.trackClick("实时通知");
                // A tap while a popup exists also dismisses it, clears that badge in the account
                // view model, records the red-spot click and sets the arrow margin back to 8dp;
                // either way the tab at adjusted index 2 is then selected.
                if (getPopup(NoticeView.this) != null) {
                    getPopup(NoticeView.this).hide();
                    getAccountBadgeViewModel(NoticeView.this).clearBadge(getBadgeCode(NoticeView.this));
                    EventTracker.trackRedSpotClick(getAccountBadgeViewModel(NoticeView.this).getBadgeInfo(getBadgeCode(NoticeView.this)));
                    setArrowMargin(NoticeView.this, 8);
                }
                ((MainActivity) getFragment(NoticeView.this).getActivityCompact()).chooseTab(MainTabManager.getInstance().adjustTabIndex(2));
            }
        };

        noticeRecycler.setAdapter(adapter);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        noticeRecycler.setItemAnimator(animator);
        noticeRecycler.setNestedScrollingEnabled(false);
        // Clears notices through the controller before the notice observer below is registered.
        noticeController.reset();

        noticeViewModel.getNoticeData().observe(fragment, new Observer<HomeNotice>() {
            @Override
            public void onChanged(HomeNotice homeNotice) {
                List<HomeNotice.Notice> noticeList = homeNotice.getNotices();
                // Visibility is decided before the adapter is refreshed, so the empty check in
                // updateEmptyState still sees the previous list.
                updateNoticeVisibility(NoticeView.this, noticeList);
                updateNoticeList(NoticeView.this, noticeList);
            }
        });

        // Observed with the fragment view's lifecycle, so a recreated view drops this observer.
        // Each non-null badge replaces the previous popup, which is hidden first. A null badge
        // hides and drops the popup and restores the arrow margin to 8dp.
        accountBadgeViewModel.getBadge("b9e63163-d8d4-45b5-93c7-31c27cf0884e").observe(getFragment().getViewLifecycleOwner(), new Observer<AccountBadge>() {
            @Override
            public void onChanged(@Nullable AccountBadge accountBadgeVo) {
                if (accountBadgeVo != null) {
                    if (getPopup(NoticeView.this) != null) {
                        getPopup(NoticeView.this).hide();
                    }
                    // The arrow's left margin grows to 26dp while a badge is shown; the null
                    // branch and a notice click set it back to 8dp.
                    setArrowMargin(NoticeView.this, 26);
                    setBadgeCode(NoticeView.this, accountBadgeVo.getCode());
                    setPopup(NoticeView.this, new ImageSourceType(getBadgeCode(NoticeView.this), 1, BadgeLevels.minLevel));
                    // Registered in BadgeRegistry under its code, while the popup field keeps the
                    // same instance for later hide calls.
                    BadgeRegistry.putBadge(getBadgeCode(NoticeView.this), getPopup(NoticeView.this));
                    // Anchored to the arrow with an 8dp horizontal offset converted to pixels for
                    // this screen.
                    getPopup(NoticeView.this).attachTo(getArrowRight(NoticeView.this), 5, new Point(ScreenUtil.dipToPxInt(getFragment(NoticeView.this).getContext(), 8), 0));
                    getPopup(NoticeView.this).refresh();
                } else {
                    if (getPopup(NoticeView.this) != null) {
                        getPopup(NoticeView.this).hide();
                        setPopup(NoticeView.this, null);
                        setArrowMargin(NoticeView.this, 8);
                    }
                }
            }
        });
    }

    private void observeViewModels() {
        // When the config mode is 2, or always in a test environment, the icon gets a listener
        // that navigates straight to the config's link without click throttling.
        homeViewModel.getCustomerServiceConfig().observe(fragment, new Observer<CustomerServiceConfig>() {
            @Override
            public void onChanged(@Nullable CustomerServiceConfig service) {
                if (service != null && (2 == service.getMode() || EnvConfig.isTestEnv)) {
                    getOnlineServiceIcon(NoticeView.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            EventTracker.trackClick("在线客服");
                            Router.getInstance().build(service.getLink()).navigate(NoticeView.getContext(NoticeView.this));
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        });

        // Each link emission replaces the icon's listener with a throttled
        // OnlineServiceClickListener; since a view keeps only one click listener, whichever of
        // these two observers fires last decides what the icon does.
        homeViewModel.getOnlineServiceLink().observe(fragment, url -> {
            onlineServiceIcon.setOnClickListener(new OnlineServiceClickListener(this, url));

        });

        setupViews();
        //初始化遮罩
        if (!MMKVHelper.getMainMaskHasShow()) {
            // Only while the main mask has not been shown: posting defers the read to a later
            // message-loop pass so the container has a position, then that position, shifted 14dp
            // down, is broadcast on RxBus as an EventViewPosition.
            noticeContainer.post(() -> {
                int[] location = ScreenUtil.getLocationWithStatusBar(noticeContainer, getFragment().getContext());
                // Example: a container top at y=300px on a 3x density screen becomes 300 + 42 =
                // 342px.
                location[1] += ScreenUtil.dpToPxInt(getFragment().getContext(), 14.0F);
                RxBus.getDefault().post(new EventViewPosition(2, location));
            });
        }
    }

    //更新空白通知
    private void updateEmptyState(List<HomeNotice.Notice> noticeList) {
        // A non-empty list always shows the recycler and arrow; a null or empty list shows the
        // placeholder and hides the arrow only when the adapter is already empty, so an empty
        // update after notices were shown leaves them on screen.
        if (noticeList != null && noticeList.size() != 0) {
            emptyView.setVisibility(View.GONE);
            arrowRight.setVisibility(View.VISIBLE);
            noticeRecycler.setVisibility(View.VISIBLE);
        } else if (adapter.getDataList().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrow's space in the row.
            arrowRight.setVisibility(View.INVISIBLE);
            noticeRecycler.setVisibility(View.GONE);
        }
    }

    private void refreshNotices(List<HomeNotice.Notice> noticeList) {
        // Null or empty lists leave the adapter's current data untouched.
        if (noticeList == null || noticeList.size() == 0) {
            return;
        }
        // The diff is computed against the adapter's current list before it is replaced, then
        // dispatched after setDataList so rebinding reads the new items.
        List<HomeNotice.Notice> oldNotices = adapter.getDataList();
        DiffCallBack diffCallBack = new DiffCallBack(noticeList, oldNotices);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallBack);
        adapter.setDataList(noticeList);
        diffResult.dispatchUpdatesTo(adapter);
    }

    private void applyArrowLayout(int marginLeft) {
        // Builds fresh LinearLayout params on each call, replacing any the arrow had; for example,
        // marginLeft 26 gives a 26dp left margin and a fixed 16dp right margin, both converted to
        // pixels.
        LinearLayout.LayoutParams laParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        laParams.leftMargin = ScreenUtil.dpToPxInt(context, marginLeft);
        laParams.rightMargin = ScreenUtil.dpToPxInt(context, 16.0F);
        arrowRight.setLayoutParams(laParams);
    }

    public HomeBossFragment getFragment() {
        return fragment;
    }

    public NoticeController getNoticeController() {
        return noticeController;
    }

    /**
     * Resets through the controller, which calls loadNotices with null.
     */
    public void reload() {
        noticeController.reset();
    }
}
