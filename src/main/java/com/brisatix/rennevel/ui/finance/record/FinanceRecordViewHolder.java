/*
 * Binds one finance record to a list row: time, balance after the change, signed change amount,
 * change type, an optional status tag and a detail arrow. onSingleResponse receives the row's
 * record, fills each view from it and sets the click handler that opens the record's detail
 * address through the router.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.adapter.BaseRenneVelViewHolder;
import com.brisatix.rennevel.ui.finance.domain.model.FinanceRecords;
import com.brisatix.rennevel.widget.WBorderTextView;

import app.core.navigation.router.Router;
import app.util.date.DateUtils;
import app.util2.NumberUtils;

public class FinanceRecordViewHolder extends BaseRenneVelViewHolder<FinanceRecords.RecordsBean> {
    @BindView(R.id.finance_change_ctime)
    public TextView tvChangeTime;
    @BindView(R.id.finance_change_tip)
    public WBorderTextView tvChangeTip;
    @BindView(R.id.finance_change_type)
    public TextView tvChangeType;
    @BindView(R.id.finance_change_after_amount)
    public TextView tvAfterAmount;
    @BindView(R.id.finance_change_amount)
    public TextView tvChangeAmount;
    @BindView(R.id.finance_record_to_detail)
    public ImageView ivToDetail;

    public FinanceRecordViewHolder(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void onSingleResponse(FinanceRecords.RecordsBean record) {

        tvChangeTime.setText(DateUtils.formatDateTimeAlt(record.getCtime()));
        tvAfterAmount.setText(NumberUtils.toYuanString(record.getBalance_after()));
        // The sign comes from the sign field, not from the amount: any positive value gives a plus
        // and anything else, including zero, gives a minus, so sign 1 with change 500 shows "+"
        // followed by the formatted 500.
        tvChangeAmount.setText(String.format("%s%s", record.getSign() > 0 ? "+" : "-", NumberUtils.toYuanString(record.getBalance_change())));
        tvChangeType.setText(record.getChange_type_desc());

        FinanceRecords.RecordsBean.BusinessObject businessObject = record.getBusiness_object();
        // The business object is optional; without it, or without status text, the tag is hidden
        // with GONE so it takes no space, while an empty string still shows the tag.
        String text = businessObject == null ? null : businessObject.getApp_status_text();
        if (null == text) {
            tvChangeTip.setVisibility(View.GONE);
        } else {
            tvChangeTip.setVisibility(View.VISIBLE);
            tvChangeTip.setText(text);
        }

        // Border and text color are set only when a color string is present; Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        String color = businessObject == null ? null : businessObject.getApp_status_color();
        if (null != color) {
            tvChangeTip.setBorderColor(Color.parseColor(color));
            tvChangeTip.setTextColor(Color.parseColor(color));
        }
        if (TextUtils.isEmpty(record.getBusiness_object_detail_url())) {
            // INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not a
            // detail address exists.
            ivToDetail.setVisibility(View.INVISIBLE);
        } else {
            ivToDetail.setVisibility(View.VISIBLE);
        }

        // The handler is replaced on each bind, so it opens the address of the record now shown in
        // the row; the click is then reported to the analytics helper.
        itemView.setOnClickListener(v -> {
            Router.getInstance().open(getContext(), record.getBusiness_object_detail_url(), null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
