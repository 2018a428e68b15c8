package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;

import butterknife.BindView;

import com.brisatix.arch.adapter.rv.BrisatixRecyclerViewAdapter;
import com.brisatix.rennevel.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Operation card with a line chart (the view its binding finds); header, click, badge and tracking
 * come from the base card.
 */
public class BigCardChartLineVH extends OperationCardBaseVH {

    @BindView(R.id.line_chart)
    public LineChart mLineChart;

    public BigCardChartLineVH(View itemView, BrisatixRecyclerViewAdapter adapter) {
        super(itemView, adapter);
    }
}
