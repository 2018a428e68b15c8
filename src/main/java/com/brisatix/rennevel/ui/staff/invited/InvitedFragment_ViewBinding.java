/*
 * Binds the five view fields of InvitedFragment to their layout ids, looking them up from the
 * fragment's root view, and clears them again on unbind. The fragment is held as target only
 * between these two calls.
 */
package com.brisatix.rennevel.ui.staff.invited;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTTView;

public class InvitedFragment_ViewBinding implements Unbinder {
    public InvitedFragment target;

    @UiThread
    public InvitedFragment_ViewBinding(InvitedFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or if the view is not of the requested class, and
        // the quoted field name appears in that error.
        target.btnDone = Utils.findRequiredViewAsType(source, R.id.btn_add_invited_done, "field 'btnDone'", Button.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_add_invited_name, "field 'tvName'", TextView.class);
        target.wttStore = Utils.findRequiredViewAsType(source, R.id.wttv_add_invited_store, "field 'wttStore'", WTTView.class);
        target.wttPhone = Utils.findRequiredViewAsType(source, R.id.wttv_add_invited_phone, "field 'wttPhone'", WTTView.class);
        target.wttActive = Utils.findRequiredViewAsType(source, R.id.wttv_add_invited_active, "field 'wttActive'", WTTView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InvitedFragment target = this.target;
        // A second unbind fails fast here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDone = null;
        target.tvName = null;
        target.wttStore = null;
        target.wttPhone = null;
        target.wttActive = null;
    }
}
