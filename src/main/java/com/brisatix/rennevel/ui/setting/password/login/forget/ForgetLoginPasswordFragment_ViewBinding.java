/*
 * Looks up the fragment's phone input and commit button by id in the inflated view and assigns
 * them to its fields, then clears them again on unbind.
 */
package com.brisatix.rennevel.ui.setting.password.login.forget;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTEView;

public class ForgetLoginPasswordFragment_ViewBinding implements Unbinder {
    public ForgetLoginPasswordFragment target;

    @UiThread
    public ForgetLoginPasswordFragment_ViewBinding(ForgetLoginPasswordFragment target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when the id is missing or the view has
        // another type.
        target.wtePhone = Utils.findRequiredViewAsType(source, R.id.password_login_forgot_phone, "field 'wtePhone'", WTEView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.password_login_forgot_commit, "field 'btnCommit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForgetLoginPasswordFragment target = this.target;
        // Because target is nulled before the fields are cleared, a second unbind call throws
        // instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wtePhone = null;
        target.btnCommit = null;
    }
}
