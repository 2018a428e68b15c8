/*
 * Looks up the five views by id and assigns them to the fragment's @BindView fields. unbind later
 * clears those fields and drops the target reference so a second unbind fails.
 */
package com.brisatix.rennevel.ui.login.bind;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class LoginAccountBindFragment_ViewBinding implements Unbinder {
  public LoginAccountBindFragment target;

  @UiThread
  public LoginAccountBindFragment_ViewBinding(LoginAccountBindFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type, so the layout
    // must contain all five views.
    target.inputAccount = Utils.findRequiredViewAsType(source, R.id.input_account, "field 'inputAccount'", EditText.class);
    target.inputSms = Utils.findRequiredViewAsType(source, R.id.input_sms, "field 'inputSms'", EditText.class);
    target.ivSmsClear = Utils.findRequiredViewAsType(source, R.id.iv_sms_clear, "field 'ivSmsClear'", ImageView.class);
    target.btnGetSms = Utils.findRequiredViewAsType(source, R.id.btn_get_sms, "field 'btnGetSms'", Button.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAccountBindFragment target = this.target;
    // A null target means unbind already ran, so repeated calls throw rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputAccount = null;
    target.inputSms = null;
    target.ivSmsClear = null;
    target.btnGetSms = null;
    target.btnBind = null;
  }
}
