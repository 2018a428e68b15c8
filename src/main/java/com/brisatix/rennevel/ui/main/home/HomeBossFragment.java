package com.brisatix.rennevel.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.MainActivity;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.HomeBossAdapter;
import com.brisatix.rennevel.ui.main.home.role.boss.cardvh.BigCardDesVH;
import com.brisatix.rennevel.ui.main.home.role.boss.vh.HomeNoticeVH;
import com.brisatix.rennevel.ui.main.home.role.boss.vh.HomeReportVH;
import com.brisatix.rennevel.ui.main.home.role.boss.vh.HomeTopVH;
import com.brisatix.rennevel.ui.main.home.component.secondfloor.SecondFloorNestedScrollView;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.home.secondfloor.SecondFloorController;
import app.home.summary.TopTitleView;
import app.ui.state.paging.ViewController;
import app.ui.state.paging.list.DefaultListPresenter;
import home.HomeBossPresenter;

/**
 * Home tab of the super admin (boss): the title bar over a pull-to-refresh list of the home
 * sections (top summary, notices, report) and the operation cards that {@link HomeViewModel#getCards()} delivers. Its presenter loads the data and
 * reacts to push and badge events.
 */
public class HomeBossFragment extends BaseRenneVelFragment<HomeBossPresenter> {

    /** View types of the fixed sections and of the operation cards. */
    public static final int ROW_TOP = 1;
    public static final int ROW_NOTICE = 2;
    public static final int ROW_REPORT = 3;
    public static final int ROW_CARD = 4;
    public static final int FIXED_ROWS = 3;

    public HomeBossPresenter bossPresenter;
    public WRefreshLayout refreshLayout;
    public RecyclerView mRvContainer;
    public HomeBossAdapter adapter;
    public TopTitleView topTitleView;
    /**
     * Tip over the list that points at an operation card with an unseen badge.
     */
    public TextView badgeTip;
    public View contentView;
    public SecondFloorNestedScrollView secondFloorView;
    public SecondFloorController secondFloor;

    public static HomeBossFragment newInstance() {
        return new HomeBossFragment();
    }

    @Override
    public HomeBossPresenter bindPresenter() {
        bossPresenter = new HomeBossPresenter(this);
        return bossPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.home_boss_fragment, container, false);
        refreshLayout = contentView.findViewById(R.id.home_refresh);
        mRvContainer = contentView.findViewById(R.id.home_boss_list);
        mRvContainer.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        badgeTip = contentView.findViewById(R.id.home_badge_tip);
        secondFloorView = contentView.findViewById(R.id.home_second_floor);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SparseArray<RecyclerItemType> types = new SparseArray<>();
        types.put(ROW_TOP, new RecyclerItemType(R.layout.home_boss_top, HomeTopVH.class));
        types.put(ROW_NOTICE, new RecyclerItemType(R.layout.home_boss_notice, HomeNoticeVH.class));
        types.put(ROW_REPORT, new RecyclerItemType(R.layout.home_boss_report, HomeReportVH.class));
        types.put(ROW_CARD, new RecyclerItemType(R.layout.home_card_des, BigCardDesVH.class));
        adapter = new HomeBossAdapter(this, new DefaultListPresenter<>(getActivityCompact()), types);
        adapter.setDefaultCardType(ROW_CARD);
        mRvContainer.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            refreshData(null);
            layout.finishRefresh(1000);
        });
        topTitleView = new TopTitleView(this, view);
        secondFloor = new SecondFloorController(this, secondFloorView);
        secondFloor.viewModel.load();
        bossPresenter.setUp();
        bossPresenter.viewModel.getCards().observe(getViewLifecycleOwner(), this::showCards);
        showCards(null);
        // the host's background jobs (location, pop-ups, open screens, the home's data) need this page's view
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).doInBackground();
        }
    }

    /**
     * Shows the fixed sections (top summary, notices, report) followed by the operation cards.
     * The sections are added once and only the card rows are replaced afterwards, since their
     * holders build their parts anew on every bind.
     */
    public void showCards(List<Object> cards) {
        List<Object> rows = new ArrayList<>();
        if (cards != null) {
            for (Object card : cards) {
                if (card != null) {
                    rows.add(card);
                }
            }
        }
        if (adapter.getItemCount() == 0) {
            List<Object> all = new ArrayList<>();
            all.add(ROW_TOP);
            all.add(ROW_NOTICE);
            all.add(ROW_REPORT);
            all.addAll(rows);
            adapter.setItems(all);
            return;
        }
        int old = adapter.getItemCount() - FIXED_ROWS;
        adapter.getItems().subList(FIXED_ROWS, adapter.getItemCount()).clear();
        adapter.notifyItemRangeRemoved(FIXED_ROWS, old);
        adapter.getItems().addAll(rows);
        adapter.notifyItemRangeInserted(FIXED_ROWS, rows.size());
    }

    public View getContentView() {
        return contentView;
    }

    /** Pull-down refresh of the whole home page (also used by the second floor). */
    public void refreshData(ViewController viewController) {
        bossPresenter.onRefresh(viewController);
    }

    public boolean isScrolledToTop() {
        return mRvContainer == null || !mRvContainer.canScrollVertically(-1);
    }

    public void scrollToTop() {
        if (mRvContainer != null) {
            mRvContainer.scrollToPosition(0);
        }
    }

    /**
     * Shows the badge tip for a card that is not on screen yet. Returns true when the tip was
     * shown, so the badge counts as seen.
     */
    public boolean showCardBadge(OperationCard.Card card) {
        if (card == null || badgeTip == null || !isAdded()) {
            return false;
        }
        String name = card.getField_name();
        badgeTip.setText(TextUtils.isEmpty(name) ? "" : name);
        badgeTip.setVisibility(View.VISIBLE);
        return true;
    }

    public void scrollToCard(int position) {
        if (mRvContainer != null && position >= 0) {
            mRvContainer.smoothScrollToPosition(position);
        }
        hideBadgeTip();
    }

    public void hideBadgeTip() {
        if (badgeTip != null) {
            badgeTip.setVisibility(View.GONE);
        }
    }
}
