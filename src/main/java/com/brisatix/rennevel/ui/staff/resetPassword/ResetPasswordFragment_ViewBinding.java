/*
 * Binds the commit button, password view and tip text of ResetPasswordFragment from its root view
 * and clears them on unbind.
 */
package com.brisatix.rennevel.ui.staff.resetPassword;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WPasswordView;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
    public ResetPasswordFragment target;

    @UiThread
    public ResetPasswordFragment_ViewBinding(ResetPasswordFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or if the view has another class, and the quoted
        // field name appears in the message.
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.frag_staff_reset_password_commit, "field 'btnCommit'", Button.class);
        target.wtePwd = Utils.findRequiredViewAsType(source, R.id.frag_staff_reset_password_pwd, "field 'wtePwd'", WPasswordView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResetPasswordFragment target = this.target;
        // Calling unbind twice throws here, since the first call nulled target before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCommit = null;
        target.wtePwd = null;
        target.mTvTip = null;
    }
}
