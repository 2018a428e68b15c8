/*
 * ButterKnife binding for FinanceWithdrawModeView. The constructor looks up the six child views in
 * a source view and stores them in the widget's fields, and unbind clears those fields and the
 * target once.
 */
package com.brisatix.rennevel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.refactoring.R;

import butterknife.internal.Utils;

public class FinanceWithdrawModeView_ViewBinding implements Unbinder {
    public FinanceWithdrawModeView target;

    @UiThread
    public FinanceWithdrawModeView_ViewBinding(FinanceWithdrawModeView target) {
        // The widget is its own root, so it serves as both target and source for the lookups.
        this(target, target);
    }

    @UiThread
    public FinanceWithdrawModeView_ViewBinding(FinanceWithdrawModeView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the quoted
        // field in the message.
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_action_rt_refund, "field 'tvLabel'", TextView.class);
        target.imgTips = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_action_rt_question, "field 'imgTips'", ImageView.class);
        target.tvMinFee = Utils.findRequiredViewAsType(source, R.id.widget_withdraw_mode_min_fee, "field 'tvMinFee'", TextView.class);
        target.tvRemainder = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_action_rt_free_chances, "field 'tvRemainder'", TextView.class);
        target.rbChecked = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_action_rt_ratio, "field 'rbChecked'", RadioButton.class);
        target.tvLimitDesc = Utils.findRequiredViewAsType(source, R.id.frag_withdraw_action_limit_desc, "field 'tvLimitDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FinanceWithdrawModeView target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the widget's references to its child views; any setter called
        // on the widget after this meets null fields.
        target.tvLabel = null;
        target.imgTips = null;
        target.tvMinFee = null;
        target.tvRemainder = null;
        target.rbChecked = null;
        target.tvLimitDesc = null;
    }
}
