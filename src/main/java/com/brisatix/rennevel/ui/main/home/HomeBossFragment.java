package com.brisatix.rennevel.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisatix.rennevel.mvp.BaseRenneVelFragment;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.HomeBossAdapter;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.home.summary.TopTitleView;
import app.ui.state.paging.ViewController;
import app.ui.state.paging.list.DefaultListPresenter;
import home.HomeBossPresenter;

/**
 * Home tab of the super admin (boss): a pull-to-refresh list of the home sections and the
 * operation cards that {@link HomeViewModel#getCards()} delivers. Its presenter loads the data and
 * reacts to push and badge events.
 */
public class HomeBossFragment extends BaseRenneVelFragment<HomeBossPresenter> {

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
        FrameLayout root = new FrameLayout(inflater.getContext());
        refreshLayout = new WRefreshLayout(inflater.getContext());
        mRvContainer = new RecyclerView(inflater.getContext());
        mRvContainer.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        refreshLayout.addView(mRvContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(refreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        badgeTip = new TextView(inflater.getContext());
        badgeTip.setVisibility(View.GONE);
        root.addView(badgeTip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        contentView = root;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new HomeBossAdapter(this, new DefaultListPresenter<>(getActivityCompact()),
                new SparseArray<RecyclerItemType>());
        mRvContainer.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(layout -> {
            refreshData(null);
            layout.finishRefresh(1000);
        });
        bossPresenter.setUp();
        bossPresenter.viewModel.getCards().observe(getViewLifecycleOwner(), this::showCards);
    }

    /**
     * Shows the rows whose view type the adapter has a holder for.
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
        adapter.setItems(rows);
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (adapter.itemTypes.get(adapter.getItemViewType(i)) != null) {
                shown.add(rows.get(i));
            }
        }
        adapter.setItems(shown);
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
