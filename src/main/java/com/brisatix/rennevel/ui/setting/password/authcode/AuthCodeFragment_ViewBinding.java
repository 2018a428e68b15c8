/*
 * Binds and unbinds the four annotated views of AuthCodeFragment: the constructor looks each one
 * up by id in the inflated view and stores it in the fragment's field, and unbind clears them
 * again.
 */
package com.brisatix.rennevel.ui.setting.password.authcode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.WAuthCodeView;

public class AuthCodeFragment_ViewBinding implements Unbinder {

    public AuthCodeFragment target;

    @UiThread
    public AuthCodeFragment_ViewBinding(AuthCodeFragment target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails here rather than
        // leaving a null field.
        target.wacvInput = Utils.findRequiredViewAsType(source, R.id.auth_code_input, "field 'wacvInput'", WAuthCodeView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.auth_code_tips, "field 'tvTips'", TextView.class);
        target.btnNext = Utils.findRequiredViewAsType(source, R.id.auth_code_next, "field 'btnNext'", Button.class);
        target.mTvOtherVerify = Utils.findRequiredViewAsType(source, R.id.tv_other_verify, "field 'mTvOtherVerify'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthCodeFragment target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wacvInput = null;
        target.tvTips = null;
        target.btnNext = null;
        target.mTvOtherVerify = null;
    }
}
