/*
 * Links SoundItemDetailDialog's seven TextView fields to views looked up by id in a source view,
 * and clears those links again. The constructor fills every field with a view checked to be a
 * TextView. unbind nulls the target reference and then each field, so a second unbind is rejected.
 */
package com.brisatix.rennevel.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class SoundItemDetailDialog_ViewBinding implements Unbinder {
    public SoundItemDetailDialog target;

    @UiThread
    public SoundItemDetailDialog_ViewBinding(SoundItemDetailDialog target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, when its id is absent or is not a
        // TextView. The layout must therefore contain all seven ids.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvUse = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tvUse'", TextView.class);
        target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
        target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SoundItemDetailDialog target = this.target;
        // The target is nulled on the first call, so repeating unbind throws here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvCancel = null;
        target.tvUse = null;
        target.tvUpdate = null;
        target.tvDownload = null;
        target.tvDelete = null;
        target.tvModify = null;
    }
}
