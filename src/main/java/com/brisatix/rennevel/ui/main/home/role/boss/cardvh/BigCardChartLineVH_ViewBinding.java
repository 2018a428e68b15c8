/*
 * Attaches the LineChart with id line_chart to BigCardChartLineVH's mLineChart field, and clears
 * that field again on unbind. The constructor binds; unbind works once per binding object.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.brisatix.rennevel.R;

public class BigCardChartLineVH_ViewBinding implements Unbinder {
  public BigCardChartLineVH target;

  @UiThread
  public BigCardChartLineVH_ViewBinding(BigCardChartLineVH target, View source) {
    this.target = target;

    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardChartLineVH target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineChart = null;
  }
}
