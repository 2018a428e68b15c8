/*
 * Connects the fragment's public view fields to the inflated layout using ButterKnife's
 * generated-binding pattern. The constructor finds each view by id in the source view and assigns
 * it directly; unbind later sets every field back to null. The binding keeps the fragment only
 * until unbind runs.
 */
package com.brisatix.rennevel.ui.finance.card.manage;

import android.view.View;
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
import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeTextView;

public class BankcardManageFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a non-null value means the bindings are still live.
   */
  public BankcardManageFragment target;

  @UiThread
  public BankcardManageFragment_ViewBinding(BankcardManageFragment target, View source) {
    this.target = target;

    target.rvBankcardManage = Utils.findRequiredViewAsType(source, R.id.rv_bankcard_manage, "field 'rvBankcardManage'", RecyclerView.class);
    target.rvBankPromo = Utils.findRequiredViewAsType(source, R.id.rv_bank_promo, "field 'rvBankPromo'", RecyclerView.class);
    target.rlBankcardManage = Utils.findRequiredViewAsType(source, R.id.rl_bankcard_manage, "field 'rlBankcardManage'", RelativeLayout.class);
    target.srlBankcardManage = Utils.findRequiredViewAsType(source, R.id.srl_bankcard_manage, "field 'srlBankcardManage'", SwipeWithRecyclerViewPullLayout.class);
    target.llChangeAccount = Utils.findRequiredViewAsType(source, R.id.ll_change_account, "field 'llChangeAccount'", LinearLayout.class);
    target.tvChangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_title, "field 'tvChangeTitle'", TextView.class);
    target.tvChangeStatus = Utils.findRequiredViewAsType(source, R.id.tv_change_status, "field 'tvChangeStatus'", TextView.class);
    target.rlBankcardAdd = Utils.findRequiredViewAsType(source, R.id.rl_bankcard_add, "field 'rlBankcardAdd'", RelativeLayout.class);
    target.tvBankcardAdd = Utils.findRequiredViewAsType(source, R.id.bankcard_add, "field 'tvBankcardAdd'", TextView.class);
    target.bgArc = Utils.findRequiredViewAsType(source, R.id.rl_arc, "field 'bgArc'", RelativeLayout.class);
    target.tvAllCard = Utils.findRequiredViewAsType(source, R.id.tv_all_card, "field 'tvAllCard'", TextView.class);
    target.llBankPromo = Utils.findRequiredViewAsType(source, R.id.ll_bankpromo, "field 'llBankPromo'", LinearLayout.class);
    target.tvMorePromo = Utils.findRequiredViewAsType(source, R.id.tv_more_promo, "field 'tvMorePromo'", TextView.class);
    target.mIvInfo = Utils.findRequiredViewAsType(source, R.id.iv_info, "field 'mIvInfo'", ImageView.class);
    target.mMvContent = Utils.findRequiredViewAsType(source, R.id.mv_content, "field 'mMvContent'", MarqueeTextView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    // Bound as a plain View with no type check, so any view type under this id is accepted.
    target.mMarqueecontainer = Utils.findRequiredView(source, R.id.ll_container, "field 'mMarqueecontainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BankcardManageFragment target = this.target;
    // A second unbind call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field assigned in the constructor, so the fragment keeps no references to the
    // old view hierarchy.
    target.rvBankcardManage = null;
    target.rvBankPromo = null;
    target.rlBankcardManage = null;
    target.srlBankcardManage = null;
    target.llChangeAccount = null;
    target.tvChangeTitle = null;
    target.tvChangeStatus = null;
    target.rlBankcardAdd = null;
    target.tvBankcardAdd = null;
    target.bgArc = null;
    target.tvAllCard = null;
    target.llBankPromo = null;
    target.tvMorePromo = null;
    target.mIvInfo = null;
    target.mMvContent = null;
    target.mIvClose = null;
    target.mMarqueecontainer = null;
  }
}
