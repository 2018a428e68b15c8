/*
 * Connects the four views of LoginVerifyCodeFragment to its fields from an inflated layout, and
 * clears them again. The constructor fills the fields, and unbind sets them back to null.
 */
package com.brisatix.rennevel.ui.login.verifycode;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.passwordedittext.WGridPasswordView;

public class LoginVerifyCodeFragment_ViewBinding implements Unbinder {
  public LoginVerifyCodeFragment target;

  @UiThread
  public LoginVerifyCodeFragment_ViewBinding(LoginVerifyCodeFragment target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has a
    // different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSendAccount = Utils.findRequiredViewAsType(source, R.id.tv_send_account, "field 'tvSendAccount'", TextView.class);
    target.gridPassword = Utils.findRequiredViewAsType(source, R.id.grid_password, "field 'gridPassword'", WGridPasswordView.class);
    target.tvSendVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_send_verify_code, "field 'tvSendVerifyCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginVerifyCodeFragment target = this.target;
    // unbind works only once per binding; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated call reaches the guard above instead of
    // touching the fragment.
    this.target = null;

    target.tvTitle = null;
    target.tvSendAccount = null;
    target.gridPassword = null;
    target.tvSendVerifyCode = null;
  }
}
