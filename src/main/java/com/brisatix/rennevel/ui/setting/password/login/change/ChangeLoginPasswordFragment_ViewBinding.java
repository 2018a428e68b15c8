/*
 * Binds ChangeLoginPasswordFragment's four view fields to their layout views and releases them
 * again. The constructor resolves each id under the source view. findRequiredViewAsType fails with
 * the quoted field name if a view is missing or has the wrong type. unbind nulls the same fields
 * and clears target, so a second unbind throws IllegalStateException.
 */
package com.brisatix.rennevel.ui.setting.password.login.change;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WPasswordView;

import butterknife.internal.Utils;

public class ChangeLoginPasswordFragment_ViewBinding implements Unbinder {
  public ChangeLoginPasswordFragment target;

  @UiThread
  public ChangeLoginPasswordFragment_ViewBinding(ChangeLoginPasswordFragment target, View source) {
    this.target = target;

    target.wteOldPassword = Utils.findRequiredViewAsType(source, R.id.password_login_change_old, "field 'wteOldPassword'", WPasswordView.class);
    target.wteNewPassword = Utils.findRequiredViewAsType(source, R.id.password_login_change_new, "field 'wteNewPassword'", WPasswordView.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.password_login_change_commit, "field 'btnCommit'", Button.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeLoginPasswordFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wteOldPassword = null;
    target.wteNewPassword = null;
    target.btnCommit = null;
    target.mTvTip = null;
  }
}
