/*
 * Connects ResultFragment's eleven view fields to views in the inflated root, looking each up by
 * id, and clears them on unbind. The findRequired helpers throw if an id is missing from the
 * layout. The ...AsType variant also casts the view to the given class.
 */
package com.brisatix.rennevel.ui.accountbook.filter.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.pull.swipe.WRefreshLayout;

public class ResultFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null marks the bindings as cleared.
   */
  public ResultFragment target;

  @UiThread
  public ResultFragment_ViewBinding(ResultFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", WRefreshLayout.class);
    target.rvResult = Utils.findRequiredViewAsType(source, R.id.account_book_filter_result, "field 'rvResult'", RecyclerView.class);
    // emptyView is kept as a plain View, so no cast is needed.
    target.emptyView = Utils.findRequiredView(source, R.id.account_book_filter_empty, "field 'emptyView'");
    target.llSort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'llSort'", LinearLayout.class);
    target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter, "field 'llFilter'", LinearLayout.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvTradeNum = Utils.findRequiredViewAsType(source, R.id.tv_trade_num, "field 'tvTradeNum'", TextView.class);
    target.tvTradeMoney = Utils.findRequiredViewAsType(source, R.id.tv_trade_money, "field 'tvTradeMoney'", TextView.class);
    target.llRecharge = Utils.findRequiredViewAsType(source, R.id.ll_recharge_head, "field 'llRecharge'", LinearLayout.class);
    target.tvRechargeNum = Utils.findRequiredViewAsType(source, R.id.tv_recharge_num, "field 'tvRechargeNum'", TextView.class);
    target.tvRechargeAmount = Utils.findRequiredViewAsType(source, R.id.tv_recharge_amount, "field 'tvRechargeAmount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its views once they are destroyed.
    target.refreshLayout = null;
    target.rvResult = null;
    target.emptyView = null;
    target.llSort = null;
    target.llFilter = null;
    target.ivFilter = null;
    target.tvTradeNum = null;
    target.tvTradeMoney = null;
    target.llRecharge = null;
    target.tvRechargeNum = null;
    target.tvRechargeAmount = null;
  }
}
