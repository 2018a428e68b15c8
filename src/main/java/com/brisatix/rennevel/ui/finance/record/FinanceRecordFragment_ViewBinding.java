/*
 * Connects FinanceRecordFragment's annotated view fields to the inflated layout and disconnects
 * them again. The constructor looks up each view by resource id and assigns it to the matching
 * public field, and unbind sets those same fields to null so the fragment no longer refers to
 * those views. The popup fields are not covered because they are built in code.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;

import butterknife.internal.Utils;

public class FinanceRecordFragment_ViewBinding implements Unbinder {
  public FinanceRecordFragment target;

  @UiThread
  public FinanceRecordFragment_ViewBinding(FinanceRecordFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // name names the failing binding in the error.
    target.pullLayout = Utils.findRequiredViewAsType(source, R.id.swrvpl, "field 'pullLayout'", SwipeWithRecyclerViewPullLayout.class);
    target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rlv_withdraw_record, "field 'rvRecord'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_withdraw_record_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.rbSelectDate = Utils.findRequiredViewAsType(source, R.id.finance_record_select_date, "field 'rbSelectDate'", RadioButton.class);
    target.rbSelectType = Utils.findRequiredViewAsType(source, R.id.finance_record_select_type, "field 'rbSelectType'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.finance_record_radio_group, "field 'radioGroup'", RadioGroup.class);
    // The anchor needs no particular type, so it uses the untyped lookup.
    target.anchor = Utils.findRequiredView(source, R.id.line_view, "field 'anchor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceRecordFragment target = this.target;
    // A second unbind throws, because the target reference is set to null below before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullLayout = null;
    target.rvRecord = null;
    target.mTvEmpty = null;
    target.rlEmpty = null;
    target.rbSelectDate = null;
    target.rbSelectType = null;
    target.radioGroup = null;
    target.anchor = null;
  }
}
