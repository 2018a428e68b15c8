/*
 * Shows the merchant's bank cards in a pull-to-refresh list, with an optional scrolling text
 * banner above it and a badge popup on the toolbar. onViewCreated first subscribes to
 * BankcardListViewModel's card and banner LiveData, then reads the public-account flag, then
 * builds the list. The list's refresh listener and onResume both call into the presenter. Card
 * results go to the load-more controller, or to its empty state when the list is empty; banner
 * results go through bindTopBanner. The badge comes from a MainAccountBadgeViewModel scoped to
 * MainActivity, so it is observed only while that activity is in the activity stack.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.data.model.BankAccount;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.service.model.Content;
import com.brisatix.rennevel.ui.finance.card.domain.model.BankcardManageModel;
import com.brisatix.rennevel.ui.main.MainAccountBadgeViewModel;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeTextView;

import java.util.List;
import java.util.Map;

import app.device.ui.ActivityStack;
import app.display.ScreenUtil;
import app.common.adapter.rv.RecyclerItemType;
import app.bankcard.list.BankcardListPresenter;
import app.ui.loadmore.SwipeRecyclerLoadMoreController;
import app.popup.view.ImageSourceType;
import app.util3.EventTracker;
import app.cache.local.UserManager;
import app.ui.state.paging.list.strategy.MultiListenerRefreshStrategy;
import o.e0.l.badge.BadgeLevels;
import app.core.navigation.router.Router;

/**
 * 我的银行卡列表
 */
public class BankcardListFragment extends BaseRenneVelFragment<BankcardListPresenter> {

    @BindView(R.id.rv_bankcard_list)
    public RecyclerView rvBankcardManage;
    @BindView(R.id.rl_bankcard_list)
    public RelativeLayout rlBankcardManage;
    @BindView(R.id.srl_bankcard_list)
    public SwipeWithRecyclerViewPullLayout srlBankcardManage;
        @BindView(R.id.iv_info)
    public ImageView mIvInfo;
        @BindView(R.id.mv_content)
    public MarqueeTextView mMvContent;
    @BindView(R.id.iv_close)
    public ImageView mIvClose;
        @BindView(R.id.ll_container)
    public View mMarqueecontainer;

    /**
     * Maps each view type to a row layout and holder class. It is filled in setupRecyclerView
     * before the adapter that reads it is created.
     */
    public SparseArray<RecyclerItemType> viewTypes = new SparseArray<>();

    /**
     * Stays false unless the user's merchant has a bank account that reports itself public.
     */
    public boolean isPublicAccount;

    public SwipeRecyclerLoadMoreController<BankcardManageModel.RecordsBean> loadMoreHelper;

    public MainAccountBadgeViewModel badgeViewModel;
    /**
     * The popup currently attached to the toolbar. It is kept so the next badge emission can hide
     * it before building a new one.
     */
    public ImageSourceType tipPopup;

    public BankcardListViewModel viewModel;
    /**
     * Code of the most recent non-null badge, overwritten on each emission.
     */
    public String badgeCode;

    public static BankcardListFragment newInstance() {
        return new BankcardListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bankcard_list_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the view is created, so the
        // presenter reloads each time the screen comes back to the front.
        getPresenter().reload();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 监听viewmodel属性
        observeViewModel();

        // 加载userManager里的提现公私账户标志
        loadPublicAccountFlag();

        // 初始化列表
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        setupStaticViews();
        observeAccountBadge();

        // The only view type is 0: every row uses bankcard_manage_item, bound by
        // BankcardListViewHolder.
        viewTypes.put(0, new RecyclerItemType(R.layout.bankcard_manage_item,
                BankcardListViewHolder.class));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivityCompact());
        rvBankcardManage.setLayoutManager(layoutManager);

        MultiListenerRefreshStrategy<BankcardManageModel.RecordsBean> strategy =
                new MultiListenerRefreshStrategy<>();
        // The controller both drives pull-to-refresh and serves as the ListView the adapter reads
        // from, so it must exist before the adapter is built.
        loadMoreHelper = new SwipeRecyclerLoadMoreController<BankcardManageModel.RecordsBean>(
                getContext(),
                srlBankcardManage,
                strategy,
                10);
        BankcardListAdapter adapter = new BankcardListAdapter(loadMoreHelper, viewTypes);
        rvBankcardManage.setAdapter(adapter);
        srlBankcardManage.bindRecyclerView(rvBankcardManage);
        // Each pull or automatic refresh asks the presenter to load the list.
        loadMoreHelper.setOnRefreshListener(() -> getPresenter().loadList(), null);
        loadMoreHelper.setStateContainer(rlBankcardManage, null);
        // Triggered last, after the listener and state container are set, so the first refresh
        // reaches loadList and can show its state inside rlBankcardManage.
        loadMoreHelper.autoRefresh();
    }

    /**
     * The banner's colours and icons never change, so they are set once here rather than on every
     * bindTopBanner call.
     */
    private void setupStaticViews() {
        // 固定样式
        mIvClose.setImageResource(R.mipmap.arrow_right_d3b169);
        mMarqueecontainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cfe));
        mIvInfo.setImageResource(R.mipmap.ic_warn_yellow);
        mIvInfo.setVisibility(View.VISIBLE);
    }

    private void observeAccountBadge() {
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        // If MainActivity is not in the stack, no badge is observed and no popup ever appears.
        if (mainActivity == null) {
            return;
        }

        // Using MainActivity's provider returns the same MainAccountBadgeViewModel instance the
        // main screen uses, so both see one badge state.
        badgeViewModel = mainActivity.getViewModelProvider().get(MainAccountBadgeViewModel.class);

        badgeViewModel.getBadge("77849702-cd60-4b3d-8924-4a593fdccbfc").observe(getViewLifecycleOwner(), badgeInfo -> {
            // The old popup is hidden on every emission, so a null badge simply removes it.
            if (tipPopup != null) {
                tipPopup.hide();
            }

            if (badgeInfo == null) {
                return;
            }

            EventTracker.trackRedSpotDisplay(badgeInfo);

            String badgeCode = badgeInfo.getCode();
            this.badgeCode = badgeCode;
            tipPopup = new ImageSourceType(badgeCode, 1, BadgeLevels.minLevel);
            // Anchored to the toolbar's right text with a negative dp offset. On a 3x density
            // screen that offset is (-36, -15) pixels.
            tipPopup.attachTo(getToolbar().getTvRight(), 1, new Point(ScreenUtil.dipToPxInt(getContext(), -12), ScreenUtil.dipToPxInt(getContext(), -5)));
            tipPopup.refresh();
        });
    }

    private void loadPublicAccountFlag() {
        // Only bank_account is null-checked; when it is null, isPublicAccount keeps its default of
        // false.
        BankAccount bankAccount = UserManager.getInstance().getUser().merchant.bank_account;

        if (bankAccount != null) {
            isPublicAccount = bankAccount.isPublic();
        }
    }

    /**
     * These observers are registered before setupRecyclerView, yet the card observer uses
     * loadMoreHelper. This works because LiveData delivers to an observer only once the view
     * lifecycle is started, which happens after onViewCreated has returned.
     */
    private void observeViewModel() {
        viewModel = getViewModelProvider().get(BankcardListViewModel.class);
        // 监听卡列表
        viewModel.getRecordsLiveData().observe(getViewLifecycleOwner(), records -> {
            // An empty list switches the controller to its empty state instead of setting zero
            // rows.
            if (records.size() > 0) {
                loadMoreHelper.setData(records);
            } else {
                loadMoreHelper.showEmpty();
            }
        });

        // 监听Banner
        viewModel.getContentLiveData().observe(getViewLifecycleOwner(), records -> {
            bindTopBanner(records);

        });
    }

    /**
     * Picks the first record whose live window contains the current time and shows it as the
     * banner. It hides the banner when records is null or no record is live.
     */
    private void bindTopBanner(List<Content.Record> records) {
        Content.Record current = null;
        if (records != null) {
            for (Content.Record record : records) {
                long now = System.currentTimeMillis();
                long onlineAt = record.getOnline_date();
                long offlineAt = record.getOffline_date();
                // The window includes its start and excludes its end: with online 1000 and offline
                // 2000, a time of 1000 matches and 2000 does not.
                if (now >= onlineAt && now < offlineAt) {
                    current = record;
                    break;
                }
            }
        }

        if (current != null) {
            // bind
            Map<String, String> recordExtra = current.getExtra();

            // The title comes only from extra["title"]. If that key is present but empty, the
            // record's own title is used; if the key is absent, the text is set to null.
            String title = null;
            if (recordExtra.containsKey("title")) {
                title = recordExtra.get("title");
                if (TextUtils.isEmpty(title)) {
                    title = current.getTitle();
                }
            }
            mMvContent.setText(title);

            String jumpUrl = current.getJump_url();

            // The banner's display is tracked with the last flag true; the click handler sends the
            // same fields with false.
            EventTracker.trackPublicOpFieldEvent("cardwallet_top_textlink",
                    title,
                    jumpUrl,
                    current.getPcid(),
                    true);

            // 只有 is_linked 为 1 的时候才可以展示点击状
            if (current.is_linked() && !TextUtils.isEmpty(jumpUrl)) {
                mIvClose.setVisibility(View.VISIBLE);
                // The lambda needs effectively final copies because title and current were
                // reassigned above.
                String finalTitle = title;
                Content.Record finalCurrent = current;
                mMarqueecontainer.setOnClickListener(v -> {
                    // 点击事件上报
                    EventTracker.trackPublicOpFieldEvent("cardwallet_top_textlink",
                            finalTitle,
                            jumpUrl,
                            finalCurrent.getPcid(),
                            false);

                    Router.getInstance().build(jumpUrl).navigate(getContext());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                // The listener is cleared explicitly because a later banner without a link would
                // otherwise keep the previous record's click target.
                mMarqueecontainer.setOnClickListener(null);
                mIvClose.setVisibility(View.GONE);
            }
            mMarqueecontainer.setVisibility(View.VISIBLE);
        } else {
            mMarqueecontainer.setVisibility(View.GONE);
        }
    }

    @Override
    public BankcardListPresenter bindPresenter() {
        // Creates the presenter bound to this fragment.
        return new BankcardListPresenter(this);
    }

    public SwipeWithRecyclerViewPullLayout getSrlBankcardManage() {
        return srlBankcardManage;
    }
}
