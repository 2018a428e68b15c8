/*
 * Binds RefundFragment's seven annotated views for the view-binding library: the constructor looks
 * up each id in the inflated layout and assigns it, cast, to the fragment's public field, and
 * unbind clears those fields again. Construction must happen on the UI thread after inflation, and
 * unbind is valid only once.
 */
package com.brisatix.rennevel.ui.accountbook.refund;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTEView;
import com.brisatix.ui.widget.WTTView;

import butterknife.internal.Utils;

public class RefundFragment_ViewBinding implements Unbinder {

  public RefundFragment target;

  @UiThread
  public RefundFragment_ViewBinding(RefundFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type; the quoted field name
    // goes into that error message.
    target.wttOrderSn = Utils.findRequiredViewAsType(source, R.id.frag_refund_order_sn, "field 'wttOrderSn'", WTTView.class);
    target.wttAmount = Utils.findRequiredViewAsType(source, R.id.frag_refund_amount, "field 'wttAmount'", WTTView.class);
    target.wteFee = Utils.findRequiredViewAsType(source, R.id.frag_refund_fee, "field 'wteFee'", WTEView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.frag_refund_confrim, "field 'btnConfirm'", Button.class);
    target.wteOrderStore = Utils.findRequiredViewAsType(source, R.id.frag_refund_order_store, "field 'wteOrderStore'", WTTView.class);
    target.wteRefundStore = Utils.findRequiredViewAsType(source, R.id.frag_refund_refund_store, "field 'wteRefundStore'", WTTView.class);
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.frag_refund_refund_prompt, "field 'tvPrompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wttOrderSn = null;
    target.wttAmount = null;
    target.wteFee = null;
    target.btnConfirm = null;
    target.wteOrderStore = null;
    target.wteRefundStore = null;
    target.tvPrompt = null;
  }
}
