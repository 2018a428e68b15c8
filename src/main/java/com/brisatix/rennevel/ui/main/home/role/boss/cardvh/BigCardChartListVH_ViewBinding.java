/*
 * Looks up the inner RecyclerView and the two sort labels of BigCardChartListVH by id and assigns
 * them to its fields, then nulls those fields on unbind. Binding fails when any of the three ids
 * is missing or has the wrong view type.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class BigCardChartListVH_ViewBinding implements Unbinder {
  public BigCardChartListVH target;

  @UiThread
  public BigCardChartListVH_ViewBinding(BigCardChartListVH target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mTvSortDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_desc, "field 'mTvSortDesc'", TextView.class);
    target.mTvSortAsc = Utils.findRequiredViewAsType(source, R.id.tv_sort_asc, "field 'mTvSortAsc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardChartListVH target = this.target;
    // A second unbind throws. Only field references are cleared here; the click listeners and the
    // adapter that the holder set stay on the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mTvSortDesc = null;
    target.mTvSortAsc = null;
  }
}
