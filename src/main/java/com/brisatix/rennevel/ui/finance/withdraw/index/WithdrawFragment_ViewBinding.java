/*
 * Connects the withdraw page fragment's view fields to the inflated layout and later severs them
 * again. The constructor looks up each view by resource id through ButterKnife's Utils and stores
 * it into the target's fields. It keeps the target so that unbind can null the same fields
 * afterwards. A binding is built once with the layout root and unbound at most once, because a
 * second unbind throws.
 */
package com.brisatix.rennevel.ui.finance.withdraw.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.ad.AdPager;
import com.brisatix.ui.widget.WTTView;

/**
 * Binds WithdrawFragment's annotated views from the inflated layout and clears them on unbind.
 */
public class WithdrawFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding fills; unbind sets it to null, which marks the binding
   * as cleared.
   */
  public WithdrawFragment target;

  /**
   * Runs on the UI thread after the layout exists. Each findRequired call throws if its id is
   * absent from source, so a layout missing any of these ids fails here rather than later with a
   * null field. The quoted field names only feed that error message.
   */
  @UiThread
  public WithdrawFragment_ViewBinding(WithdrawFragment target, View source) {
    this.target = target;

    target.llFrozen = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_ll_frozen, "field 'llFrozen'", LinearLayout.class);
    target.icWarn = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_ic_warn, "field 'icWarn'", ImageView.class);
    target.tvFrozenAmount = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_frozen_amount, "field 'tvFrozenAmount'", TextView.class);
    target.icMore = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_ic_more, "field 'icMore'", ImageView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_index_amount, "field 'tvBalance'", TextView.class);
    target.ivAmountVisible = Utils.findRequiredViewAsType(source, R.id.iv_amount_visible, "field 'ivAmountVisible'", ImageView.class);
    // Three entries share the WTTView type; if the layout gives any of them another class, the
    // typed lookup fails here.
    target.recordEntry = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_index_record_entry, "field 'recordEntry'", WTTView.class);
    target.actionEntry = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_index_action_entry, "field 'actionEntry'", WTTView.class);
    target.historyEntry = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_index_history_entry, "field 'historyEntry'", WTTView.class);
    target.insurancePlaceHolder = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_index_insurance, "field 'insurancePlaceHolder'", ImageView.class);
    target.icPlaceHolder = Utils.findRequiredViewAsType(source, R.id.iv_place_holder, "field 'icPlaceHolder'", ImageView.class);
    target.tvShortcutText = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_shortcut_text, "field 'tvShortcutText'", TextView.class);
    target.llWithDrawShortcutText = Utils.findRequiredViewAsType(source, R.id.ll_withdraw_shortcut_text, "field 'llWithDrawShortcutText'", LinearLayout.class);
    // Bound as a plain View with no type check, so any view class in the layout satisfies
    // llWithdrawUnable.
    target.llWithdrawUnable = Utils.findRequiredView(source, R.id.ll_withdraw_unable, "field 'llWithdrawUnable'");
    target.mTvContentView = Utils.findRequiredViewAsType(source, R.id.tv_content_view, "field 'mTvContentView'", TextView.class);
    target.mWttvWithdrawBankcard = Utils.findRequiredViewAsType(source, R.id.wttv_withdraw_bankcard, "field 'mWttvWithdrawBankcard'", WTTView.class);
    target.rlBankPromo = Utils.findRequiredViewAsType(source, R.id.rl_bank_promo, "field 'rlBankPromo'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.ad_pager_bank_promo, "field 'viewPager'", AdPager.class);
    target.pointGroup = Utils.findRequiredViewAsType(source, R.id.ll_ad_point_group, "field 'pointGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawFragment target = this.target;
    // A second call finds the target already nulled by the first and fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later call sees the binding as
    // released.
    this.target = null;

    // Nulls the same nineteen fields the constructor set; a field added to one list must also be
    // added to the other.
    target.llFrozen = null;
    target.icWarn = null;
    target.tvFrozenAmount = null;
    target.icMore = null;
    target.tvBalance = null;
    target.ivAmountVisible = null;
    target.recordEntry = null;
    target.actionEntry = null;
    target.historyEntry = null;
    target.insurancePlaceHolder = null;
    target.icPlaceHolder = null;
    target.tvShortcutText = null;
    target.llWithDrawShortcutText = null;
    target.llWithdrawUnable = null;
    target.mTvContentView = null;
    target.mWttvWithdrawBankcard = null;
    target.rlBankPromo = null;
    target.viewPager = null;
    target.pointGroup = null;
  }
}
