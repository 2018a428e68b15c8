/*
 * Fills one ranked row inside a chart-list card with a "NO." rank label, an icon, a name and a
 * value with an optional suffix. A tap on the row is passed to the owning adapter's
 * performChartClick. The adapter given to the constructor must be a BigCardChartListAdapter,
 * because the click handler casts it.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.BigCardChartListAdapter;

import app.glide.helper.ImageLoader;

public class BigCardChartListDetailVH extends BaseRenneVelViewHolder<OperationCard.Card.Content.Chart> {
    @BindView(R.id.tv_sort_detail)
    public TextView mTvSortDetail;
    @BindView(R.id.iv_icon)
    public ImageView mIvIcon;
    @BindView(R.id.tv_content)
    public TextView mTvContent;
    @BindView(R.id.tv_num)
    public TextView mTvNum;

    public BigCardChartListDetailVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(OperationCard.Card.Content.Chart item) {
        // A null item leaves the views as an earlier bind set them, but the row still gets a click
        // listener, which passes null on.
        if(item != null) {
            mTvSortDetail.setText("NO." + item.getNo());

            ImageLoader.loadNoPlaceholder(mIvIcon, item.getIcon());
            mTvContent.setText(item.getName());
            String value = item.getValue();
            // An empty value leaves mTvNum unchanged; value "12" with suffix "%" shows "12%", and
            // with no suffix it shows "12".
            if(!TextUtils.isEmpty(value)) {
                String suffix = item.getSuffix();
                mTvNum.setText(value.concat(TextUtils.isEmpty(suffix) ? "" : suffix));
            }
        }

        itemView.setOnClickListener(v -> {
            ((BigCardChartListAdapter)getAdapter()).performChartClick(item);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
    }
}
