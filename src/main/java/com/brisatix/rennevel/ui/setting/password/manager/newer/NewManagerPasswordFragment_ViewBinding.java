/*
 * Binds the five @BindView fields of NewManagerPasswordFragment in the ButterKnife style. The
 * constructor looks up each view id in the source view, checking its presence and type, and
 * assigns it to the target fragment. unbind nulls those fields and drops the target, so the
 * binding can be cleared only once.
 */
package com.brisatix.rennevel.ui.setting.password.manager.newer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.passwordedittext.WGridPasswordView;

import butterknife.internal.Utils;

public class NewManagerPasswordFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null to detect a second call.
     */
    public NewManagerPasswordFragment target;

    @UiThread
    public NewManagerPasswordFragment_ViewBinding(NewManagerPasswordFragment target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the id is missing from the layout or the
        // view has another type.
        target.mnpePassword = Utils.findRequiredViewAsType(source, R.id.password_manager_change_password, "field 'mnpePassword'", WGridPasswordView.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.password_manager_change_password_tips, "field 'tvTips'", TextView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.password_manager_change_tip, "field 'tvBottom'", TextView.class);
        target.btnCommit = Utils.findRequiredViewAsType(source, R.id.password_manager_change_commit, "field 'btnCommit'", Button.class);
        target.mTvErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_error_tip, "field 'mTvErrorTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewManagerPasswordFragment target = this.target;
        // A second unbind throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields so that the binding no longer refers to the
        // fragment.
        this.target = null;

        target.mnpePassword = null;
        target.tvTips = null;
        target.tvBottom = null;
        target.btnCommit = null;
        target.mTvErrorTip = null;
    }
}
