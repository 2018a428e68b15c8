/*
 * Assigns the dialog's four view fields from a source view and clears them again on unbind, as the
 * ButterKnife binding for CameraSampleDialog.
 */
package com.brisatix.rennevel.ui.viewcase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.brisatix.rennevel.R;

import butterknife.internal.Utils;

public class CameraSampleDialog_ViewBinding implements Unbinder {
    public CameraSampleDialog target;

    @UiThread
    public CameraSampleDialog_ViewBinding(CameraSampleDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'ivIcon'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'tvContent'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraSampleDialog target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivIcon = null;
        target.tvContent = null;
        target.confirm = null;
    }
}
