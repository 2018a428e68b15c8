/*
 * Looks up the rank label, icon, name label and value label of BigCardChartListDetailVH by id and
 * assigns them to its fields, then nulls them on unbind. findRequiredViewAsType makes binding fail
 * when an id is missing or the view has another type, so the row layout must contain all four.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class BigCardChartListDetailVH_ViewBinding implements Unbinder {
  public BigCardChartListDetailVH target;

  @UiThread
  public BigCardChartListDetailVH_ViewBinding(BigCardChartListDetailVH target, View source) {
    this.target = target;

    target.mTvSortDetail = Utils.findRequiredViewAsType(source, R.id.tv_sort_detail, "field 'mTvSortDetail'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'mTvNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardChartListDetailVH target = this.target;
    // Calling unbind twice throws, because the first call already dropped target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSortDetail = null;
    target.mIvIcon = null;
    target.mTvContent = null;
    target.mTvNum = null;
  }
}
