/*
 * Links SmsVerifyDialog's public view fields to views looked up by id in a source view, and clears
 * those links again. The constructor sets all eight fields. The six text and input views are
 * checked against their expected class, and the two dividers are taken as plain Views. unbind
 * nulls the target reference first, then every field, so the dialog holds no views after
 * unbinding.
 */
package com.brisatix.rennevel.widget.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class SmsVerifyDialog_ViewBinding implements Unbinder {
    public SmsVerifyDialog target;

    @UiThread
    public SmsVerifyDialog_ViewBinding(SmsVerifyDialog target, View source) {
        this.target = target;

        // A required lookup throws, naming the field, if the id is missing or the view has the
        // wrong class, so the layout must contain all eight ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        target.inputSms = Utils.findRequiredViewAsType(source, R.id.input_sms, "field 'inputSms'", EditText.class);
        target.tvGetSms = Utils.findRequiredViewAsType(source, R.id.get_sms, "field 'tvGetSms'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'btnCancel'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'btnConfirm'", TextView.class);
        target.topDivider = Utils.findRequiredView(source, R.id.top_divider, "field 'topDivider'");
        target.bottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'bottomDivider'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SmsVerifyDialog target = this.target;
        // The target is nulled on the first call, so a second unbind fails here instead of
        // silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.inputSms = null;
        target.tvGetSms = null;
        target.btnCancel = null;
        target.btnConfirm = null;
        target.topDivider = null;
        target.bottomDivider = null;
    }
}
