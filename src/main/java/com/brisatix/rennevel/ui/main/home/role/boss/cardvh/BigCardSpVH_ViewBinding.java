/*
 * Finds the four views that BigCardSpVH marks with @BindView inside the source view and writes
 * them into the holder's fields. The required lookups throw if an id is missing or has the wrong
 * type. unbind sets those fields and the stored target to null, and a second call throws
 * IllegalStateException.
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

public class BigCardSpVH_ViewBinding implements Unbinder {
  public BigCardSpVH target;

  @UiThread
  public BigCardSpVH_ViewBinding(BigCardSpVH target, View source) {
    this.target = target;

    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mIvCardBg = Utils.findRequiredViewAsType(source, R.id.iv_card_bg, "field 'mIvCardBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardSpVH target = this.target;
    // The target field being null is how a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
    target.mTvTips = null;
    target.mTvSkip = null;
    target.mIvCardBg = null;
  }
}
