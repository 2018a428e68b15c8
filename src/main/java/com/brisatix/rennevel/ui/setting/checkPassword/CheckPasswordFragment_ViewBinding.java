/*
 * Binds the fragment's commit button and password view by id under a given root, throwing at bind
 * time if either is missing or has another type. unbind nulls both fields and may run only once.
 */
package com.brisatix.rennevel.ui.setting.checkPassword;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTEView;

public class CheckPasswordFragment_ViewBinding implements Unbinder {
    public CheckPasswordFragment target;

    @UiThread
    public CheckPasswordFragment_ViewBinding(CheckPasswordFragment target, View source) {
        this.target = target;

        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.frag_setting_check_password_commit, "field 'btnCommit'", Button.class);
        target.wtePassword = Utils.findRequiredViewAsType(source, R.id.frag_setting_check_password, "field 'wtePassword'", WTEView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CheckPasswordFragment target = this.target;
        // target is nulled on the first call, so any later unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnCommit = null;
        target.wtePassword = null;
    }
}
