/*
 * Binds the service row's image and text fields from its item view by id, and clears them on
 * unbind. A missing view, or one of the wrong class, fails at construction with
 * IllegalStateException, and a second unbind also throws.
 */
package com.brisatix.rennevel.ui.finance;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;

import butterknife.internal.Utils;

public class FinanceServiceViewHolder_ViewBinding implements Unbinder {
  public FinanceServiceViewHolder target;

  @UiThread
  public FinanceServiceViewHolder_ViewBinding(FinanceServiceViewHolder target, View source) {
    this.target = target;

    target.ivItem = Utils.findRequiredViewAsType(source, R.id.finance_service_item_image, "field 'ivItem'", ImageView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.finance_service_item_text, "field 'tvItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so the null check above catches any
    // repeated call.
    this.target = null;

    target.ivItem = null;
    target.tvItem = null;
  }
}
