/*
 * Renders a card holding a list of chart entries that can be ordered by rank number, with two
 * labels that switch between descending and ascending order. onSingleResponse builds a new
 * presenter and inner adapter on each bind and loads the first content entry's chart_data into
 * them. It then reapplies the order saved for this card id through MMKVHelper. setCurrentSort
 * stores the choice, restyles both labels, sorts the adapter's data in place and refreshes the
 * list. isFirst makes that restoring call run even when the saved order equals currentSortAsc.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.cache.service.MMKVHelper;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.BigCardChartListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.common.adapter.rv.RecyclerItemType;
import app.ui.state.paging.list.DefaultListPresenter;

public class BigCardChartListVH extends OperationCardBaseVH {

    @BindView(R.id.rv_content)
    public RecyclerView mRvContent;
    @BindView(R.id.tv_sort_desc)
    public TextView mTvSortDesc;
    @BindView(R.id.tv_sort_asc)
    public TextView mTvSortAsc;

    public BigCardChartListAdapter mBigCardChartListAdapter;
    public DefaultListPresenter<OperationCard.Card.Content.Chart> mViewModule;

    /**
     * This field outlives a single bind, so on a reused holder it still holds the previous card's
     * order; isFirst exists to get past that.
     */
    public boolean currentSortAsc = false; // 当前是否按升序排列，默认降序

    /**
     * Set to true just before the restoring call in onSingleResponse and cleared inside
     * setCurrentSort, so later taps on the already active label return early.
     */
    public boolean isFirst;

    public BigCardChartListVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    /**
     * With currentSortAsc false and isFirst false, a tap on the descending label returns at once,
     * while a tap on the ascending label stores true, restyles, sorts and refreshes.
     */
    private void setCurrentSort(String cardId, boolean nextSortAsc) {
        if(currentSortAsc == nextSortAsc && !isFirst) {
            // 前后排序没发生变化，且不是第一次的情况下，不用操作
            return;
        }

        // 存储当前排序
        currentSortAsc = nextSortAsc;
        MMKVHelper.setOperationChartListSort(cardId, nextSortAsc);

        isFirst = false;

        // 设置颜色
        mTvSortDesc.setTextColor(ContextCompat.getColor(getContext(), nextSortAsc ? R.color.cb2 : R.color.white));
        mTvSortAsc.setTextColor(ContextCompat.getColor(getContext(), nextSortAsc ? R.color.white : R.color.cb2));

        // 设置背景
        if(nextSortAsc) {
            mTvSortAsc.setBackgroundResource(R.drawable.bg_c22_right_2);
            mTvSortDesc.setBackground(null);
        } else {
            mTvSortDesc.setBackgroundResource(R.drawable.bg_c22_left_2);
            mTvSortAsc.setBackground(null);
        }

        // 数据排序
        Collections.sort(mBigCardChartListAdapter.getData(), (lhs, rhs) -> {
            if (lhs.getNo() > rhs.getNo()) {
                return nextSortAsc ? 1 : -1;
            } else if (lhs.getNo() < rhs.getNo()) {
                return nextSortAsc ? -1 : 1;
            } else {
                return 0;
            }
        });

        mBigCardChartListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSingleResponse(OperationCard.Card item) {
        setVisibility(!item.isInvisible());

        List<OperationCard.Card.Content> contentList = item.getContent();
        // Only the first content entry is read; a null or empty list, or a null first entry, hides
        // the card instead.
        if(contentList != null && !contentList.isEmpty() && contentList.get(0) != null) {
            // 父类处理
            super.onSingleResponse(item);

            OperationCard.Card.Content content = contentList.get(0);

            // item 子数据列表适配器设置
            mViewModule = new DefaultListPresenter<>(getContext());

            SparseArray<RecyclerItemType> viewHolderTypes = new SparseArray<>();
            viewHolderTypes.put(0, new RecyclerItemType(R.layout.item_big_card_chart_list_detail, BigCardChartListDetailVH.class));

            mBigCardChartListAdapter = new BigCardChartListAdapter(mViewModule, viewHolderTypes);
            // A tap on any row reports a click on the whole card, not on that row's entry.
            mBigCardChartListAdapter.setOnChartClickListener(content1 -> {
                onCardClick(item);
            });

            mRvContent.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvContent.setAdapter(mBigCardChartListAdapter);

            // The entries are copied into a new list before the presenter receives them.
            List<OperationCard.Card.Content.Chart> list = new ArrayList<>();
            list.addAll(content.getChart_data());

            mViewModule.onListResponse(list);

            String cardId = item.getField_id();

            // Without this, a reused holder whose saved order matched its last one would skip
            // styling and sorting for the new data.
            isFirst = true;
            setCurrentSort(cardId, MMKVHelper.getOperationChartListSort(cardId));

            // Each label fixes its own direction, so tapping the active label again changes
            // nothing.
            mTvSortDesc.setOnClickListener(v -> {
                setCurrentSort(cardId, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            });
            mTvSortAsc.setOnClickListener(v -> {
                setCurrentSort(cardId, true);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            setWholeCardWhiteBg();
        } else {
            setVisibility(false);
        }

    }
}
