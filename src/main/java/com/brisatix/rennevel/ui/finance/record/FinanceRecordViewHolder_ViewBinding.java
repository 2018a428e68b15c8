/*
 * Attaches FinanceRecordViewHolder's six row views by resource id in the constructor and sets the
 * same six fields to null in unbind, which may run only once per binding.
 */
package com.brisatix.rennevel.ui.finance.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WBorderTextView;

import butterknife.internal.Utils;

public class FinanceRecordViewHolder_ViewBinding implements Unbinder {
  public FinanceRecordViewHolder target;

  @UiThread
  public FinanceRecordViewHolder_ViewBinding(FinanceRecordViewHolder target, View source) {
    this.target = target;

    // Every lookup is required and typed, so a row layout that lacks one of these ids or uses
    // another widget type fails here with the quoted field name in the message; the tip must be a
    // WBorderTextView because the holder sets its border color.
    target.tvChangeTime = Utils.findRequiredViewAsType(source, R.id.finance_change_ctime, "field 'tvChangeTime'", TextView.class);
    target.tvChangeTip = Utils.findRequiredViewAsType(source, R.id.finance_change_tip, "field 'tvChangeTip'", WBorderTextView.class);
    target.tvChangeType = Utils.findRequiredViewAsType(source, R.id.finance_change_type, "field 'tvChangeType'", TextView.class);
    target.tvAfterAmount = Utils.findRequiredViewAsType(source, R.id.finance_change_after_amount, "field 'tvAfterAmount'", TextView.class);
    target.tvChangeAmount = Utils.findRequiredViewAsType(source, R.id.finance_change_amount, "field 'tvChangeAmount'", TextView.class);
    target.ivToDetail = Utils.findRequiredViewAsType(source, R.id.finance_record_to_detail, "field 'ivToDetail'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceRecordViewHolder target = this.target;
    // Throws if the bindings were already cleared; target is set to null next, so any later call
    // reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChangeTime = null;
    target.tvChangeTip = null;
    target.tvChangeType = null;
    target.tvAfterAmount = null;
    target.tvChangeAmount = null;
    target.ivToDetail = null;
  }
}
