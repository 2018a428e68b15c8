/*
 * Binder for BankcardListViewHolder. The constructor resolves the seven row views from the item
 * view by ID into the holder's public fields. unbind nulls them and its own target, so it can
 * succeed only once.
 */
package com.brisatix.rennevel.ui.finance.card.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.widget.WBankStatusView;

public class BankcardListViewHolder_ViewBinding implements Unbinder {
  public BankcardListViewHolder target;

  @UiThread
  public BankcardListViewHolder_ViewBinding(BankcardListViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name if the row layout lacks the ID or holds a different
    // view type.
    target.ivBackground = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.iv_background, "field 'ivBackground'", ImageView.class);
        target.ivBankcardManageImg = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.bankcard_manage_img, "field 'ivBankcardManageImg'", ImageView.class);
        target.tvBankcardManageName = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.bankcard_manage_name, "field 'tvBankcardManageName'", TextView.class);
        target.tvBankcardManageType = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.bankcard_manage_type, "field 'tvBankcardManageType'", TextView.class);
        target.tvBankcardManageNum = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.bankcard_manage_num, "field 'tvBankcardManageNum'", TextView.class);
        // The status badge must be a WBankStatusView, because onSingleResponse calls its show and
        // hide methods.
        target.tvBankcardManageVerifySign = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.bankcard_manage_verify_sign, "field 'tvBankcardManageVerifySign'", WBankStatusView.class);
        target.tvPromoBanner = Utils.findRequiredViewAsType(source, com.brisatix.rennevel.R.id.tv_promo_banner, "field 'tvPromoBanner'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankcardListViewHolder target = this.target;
    // Calling unbind twice throws instead of quietly clearing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the references lets the row views be garbage collected after the holder is unbound.
    target.ivBackground = null;
    target.ivBankcardManageImg = null;
    target.tvBankcardManageName = null;
    target.tvBankcardManageType = null;
    target.tvBankcardManageNum = null;
    target.tvBankcardManageVerifySign = null;
    target.tvPromoBanner = null;
  }
}
