/*
 * Connects the views of WeexRenneVelFragment's layout to its public fields and later clears them.
 * The constructor looks each view up by id under source, and unbind nulls the same six fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.brisatix.rennevel.widget.weex;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.BrisatixToolbar;

public class WeexRenneVelFragment_ViewBinding implements Unbinder {

    public WeexRenneVelFragment target;


    @UiThread
    public WeexRenneVelFragment_ViewBinding(WeexRenneVelFragment target,
                                           View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType throw when an id is missing or its view has
        // the wrong type, so the layout must contain all six ids.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.inc_toolbar,
                "field 'toolbar'", BrisatixToolbar.class);
        target.rootLayout = Utils.findRequiredView(source, R.id.root_layout,
                "field 'rootLayout'");
        target.weexView = Utils.findRequiredViewAsType(source, R.id.weexView,
                "field 'weexView'", ViewGroup.class);
        target.background = Utils.findRequiredView(source, R.id.background,
                "field 'background'");
        target.layoutErrorPage = Utils.findRequiredView(source,
                R.id.layout_error_page, "field 'layoutErrorPage'");
        target.progressBar = Utils.findRequiredViewAsType(source,
                R.id.inc_toolbar_progress, "field 'progressBar'",
                ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WeexRenneVelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, which is why a repeated unbind call fails.
        this.target = null;

        target.toolbar = null;
        target.rootLayout = null;
        target.weexView = null;
        target.background = null;
        target.layoutErrorPage = null;
        target.progressBar = null;
    }
}
