/*
 * Finds the four views that BigCardNumVH marks with @BindView inside the source view and writes
 * them into the holder's fields. A missing id or a wrong view type makes the required lookups
 * throw. unbind sets those fields and the stored target to null, and calling it again throws
 * IllegalStateException.
 */
package com.brisatix.rennevel.ui.main.home.role.boss.cardvh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class BigCardNumVH_ViewBinding implements Unbinder {
  public BigCardNumVH target;

  @UiThread
  public BigCardNumVH_ViewBinding(BigCardNumVH target, View source) {
    this.target = target;

    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
    target.mLlOp = Utils.findRequiredView(source, R.id.ll_op, "field 'mLlOp'");
    target.mIvOp = Utils.findRequiredViewAsType(source, R.id.iv_op, "field 'mIvOp'", ImageView.class);
    target.mTvOp = Utils.findRequiredViewAsType(source, R.id.tv_op, "field 'mTvOp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BigCardNumVH target = this.target;
    // A non-null target doubles as the "still bound" flag, so a second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContent = null;
    target.mLlOp = null;
    target.mIvOp = null;
    target.mTvOp = null;
  }
}
