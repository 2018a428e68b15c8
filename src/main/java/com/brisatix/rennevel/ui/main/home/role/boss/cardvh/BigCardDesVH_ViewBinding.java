/*
 * Looks up BigCardDesVH's two description labels, its button label and its background image by id
 * and assigns them to its fields, then nulls them on unbind. Each id must exist in the layout with
 * the stated type, or binding fails.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class BigCardDesVH_ViewBinding implements Unbinder {
  public BigCardDesVH target;

  @UiThread
  public BigCardDesVH_ViewBinding(BigCardDesVH target, View source) {
    this.target = target;

    target.mTvDescFirst = Utils.findRequiredViewAsType(source, R.id.tv_desc_first, "field 'mTvDescFirst'", TextView.class);
    target.mTvDescSecond = Utils.findRequiredViewAsType(source, R.id.tv_desc_second, "field 'mTvDescSecond'", TextView.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mIvCardBg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'mIvCardBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardDesVH target = this.target;
    // Unbinding a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDescFirst = null;
    target.mTvDescSecond = null;
    target.mTvSkip = null;
    target.mIvCardBg = null;
  }
}
