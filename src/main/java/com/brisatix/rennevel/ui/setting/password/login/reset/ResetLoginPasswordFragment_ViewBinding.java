/*
 * Finds the reset fragment's password view, commit button, tip text and error label by id in the
 * inflated view and assigns them to its fields. It nulls them again on unbind.
 */
package com.brisatix.rennevel.ui.setting.password.login.reset;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WPasswordView;

public class ResetLoginPasswordFragment_ViewBinding implements Unbinder {
    public ResetLoginPasswordFragment target;

    @UiThread
    public ResetLoginPasswordFragment_ViewBinding(ResetLoginPasswordFragment target, View source) {
        this.target = target;

        // Each lookup raises an error naming the field when the id is absent or the view is of
        // another type.
        target.wpvLogin = Utils.findRequiredViewAsType(source, R.id.password_login_reset_password, "field 'wpvLogin'", WPasswordView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.password_login_reset_commit, "field 'btnCommit'", Button.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.password_login_reset_tips, "field 'tvTips'", TextView.class);
        target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvErrorTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetLoginPasswordFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind throws rather than running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wpvLogin = null;
        target.btnCommit = null;
        target.tvTips = null;
        target.mTvErrorTip = null;
    }
}
