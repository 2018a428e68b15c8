/*
 * Binds one figure's label and value to its two text views. A tap on the row is forwarded to the
 * owning BigCardNumAdapter and then reported to the analytics helper.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;
import android.widget.TextView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.main.domain.model.OperationCard;
import com.brisatix.rennevel.ui.main.home.role.boss.cardadapter.BigCardNumAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * One figure of a big number card (layout item_big_card_num_detail): its value over its label.
 */
public class BigCardNumDetailVH extends BaseRenneVelViewHolder<OperationCard.Card.Content.NumDetail> {

    public final TextView mTvTitle;
    public final TextView mTvDetail;

    public BigCardNumDetailVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
        // Either text view may be absent from the layout, so binding checks each one for null.
        mTvTitle = itemView.findViewById(R.id.tv_num_title);
        mTvDetail = itemView.findViewById(R.id.tv_num_detail);
    }

    @Override
    public void onSingleResponse(final OperationCard.Card.Content.NumDetail detail) {
        // A null figure leaves the recycled row exactly as its previous bind left it, including
        // that bind's click listener.
        if (detail == null) {
            return;
        }
        if (mTvTitle != null) {
            mTvTitle.setText(detail.getLabel());
        }
        if (mTvDetail != null) {
            mTvDetail.setText(detail.getValue());
        }
        // The listener is set on every bind, so it captures the figure now shown. The cast throws
        // if this holder is attached to an adapter other than BigCardNumAdapter.
        itemView.setOnClickListener(v -> {
            ((BigCardNumAdapter) getAdapter()).performDetailClick(detail);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
