/*
 * Binds and releases the fragment's eleven view fields. The constructor looks up each id in the
 * given root view and stores the result in the matching public field, using Butter Knife's
 * required-view lookup, which fails if a view is absent or of the wrong class. unbind nulls the
 * same fields so the fragment no longer holds the views.
 */
package com.brisatix.rennevel.ui.accountbook.sort.result;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeView;

public class SortResultFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the guard that unbind checks.
   */
  public SortResultFragment target;

  @UiThread
  public SortResultFragment_ViewBinding(SortResultFragment target, View source) {
    this.target = target;

    // The quoted description goes into Butter Knife's exception message when the view is missing
    // or of the wrong type.
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marquee, "field 'marqueeView'", MarqueeView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    target.tvTime2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tvTime2'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", WRefreshLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.btnRefreshLoad = Utils.findRequiredViewAsType(source, R.id.btn_refresh_load, "field 'btnRefreshLoad'", Button.class);
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortResultFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the two lists must stay in step
    // when a view is added or removed.
    target.marqueeView = null;
    target.tvTime1 = null;
    target.tvTime2 = null;
    target.refreshLayout = null;
    target.rv = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
    target.btnRefreshLoad = null;
    target.llSort = null;
    target.ivSort = null;
    target.llFilter = null;
  }
}
