/*
 * Binder for BankcardListFragment. The constructor looks up each view by ID in the inflated source
 * and writes it into the fragment's public fields, and unbind clears them again. It must be
 * created after the layout is inflated, and unbind can succeed only once.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.ui.pull.swipe.SwipeWithRecyclerViewPullLayout;
import com.brisatix.rennevel.widget.marquee.MarqueeTextView;

public class BankcardListFragment_ViewBinding implements Unbinder {
  public BankcardListFragment target;

  @UiThread
  public BankcardListFragment_ViewBinding(BankcardListFragment target, View source) {
    this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the ID is missing or
        // the view has another type. A mismatched layout therefore fails here, at bind time.
        target.rvBankcardManage = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.rv_bankcard_list, "field 'rvBankcardManage'", RecyclerView.class);
        target.rlBankcardManage = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.rl_bankcard_list, "field 'rlBankcardManage'", RelativeLayout.class);
        target.srlBankcardManage = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.srl_bankcard_list, "field 'srlBankcardManage'", SwipeWithRecyclerViewPullLayout.class);
        target.mIvInfo = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.iv_info, "field 'mIvInfo'", ImageView.class);
        target.mMvContent = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.mv_content, "field 'mMvContent'", MarqueeTextView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.iv_close, "field 'mIvClose'", ImageView.class);
        // The banner container is declared as a plain View, so only its presence is checked, not
        // its type.
        target.mMarqueecontainer = Utils.findRequiredView(source, com.brisatix.rennevel.R.id.ll_container, "field 'mMarqueecontainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BankcardListFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing the fields lets the destroyed view hierarchy be garbage collected while the
    // fragment object lives on.
    target.rvBankcardManage = null;
    target.rlBankcardManage = null;
    target.srlBankcardManage = null;
    target.mIvInfo = null;
    target.mMvContent = null;
    target.mIvClose = null;
    target.mMarqueecontainer = null;
  }
}
