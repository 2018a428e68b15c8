/*
 * Connects SortFragment's annotated view fields to views from the inflated layout and later clears
 * them. The constructor looks up each id in the source view and casts it to the field's type, and
 * the description string names the field in the error raised when a required view is missing.
 * unbind must come after construction and may run only once: it drops the target first, so a
 * second call finds null and throws, and then nulls every field so the fragment stops referencing
 * its views.
 */
package com.brisatix.rennevel.ui.accountbook.sort;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTTView;

import butterknife.internal.Utils;

public class SortFragment_ViewBinding implements Unbinder {
  public SortFragment target;

  @UiThread
  public SortFragment_ViewBinding(SortFragment target, View source) {
    this.target = target;

    target.tvSortMoneyEsc = Utils.findRequiredViewAsType(source, R.id.tv_sort_money_esc, "field 'tvSortMoneyEsc'", TextView.class);
    target.tvSortMoneyDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_money_desc, "field 'tvSortMoneyDesc'", TextView.class);
    target.tvSortTimeEsc = Utils.findRequiredViewAsType(source, R.id.tv_sort_time_esc, "field 'tvSortTimeEsc'", TextView.class);
    target.tvSortTimeDesc = Utils.findRequiredViewAsType(source, R.id.tv_sort_time_desc, "field 'tvSortTimeDesc'", TextView.class);
    target.wttvTime = Utils.findRequiredViewAsType(source, R.id.wttv_time, "field 'wttvTime'", WTTView.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'tvRest'", TextView.class);
    target.tvSort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tvSort'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSortMoneyEsc = null;
    target.tvSortMoneyDesc = null;
    target.tvSortTimeEsc = null;
    target.tvSortTimeDesc = null;
    target.wttvTime = null;
    target.tvRest = null;
    target.tvSort = null;
  }
}
