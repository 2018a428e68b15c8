/*
 * Fills the fragment's annotated view fields from a given root view and clears them again. The
 * constructor looks up each id in source and assigns seven fields; a view that is missing or of
 * the wrong type makes the lookup throw. unbind sets the same fields and the target to null, and a
 * second unbind throws IllegalStateException.
 */
package com.brisatix.rennevel.widget.x5;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.rennevel.widget.KeyboardLayout;
import com.brisatix.ui.widget.BrisatixToolbar;

public class X5RenneVelFragment_ViewBinding implements Unbinder {
    public X5RenneVelFragment target;

    @UiThread
    public X5RenneVelFragment_ViewBinding(X5RenneVelFragment target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when its view is absent or
        // cannot be cast.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.inc_toolbar, "field 'toolbar'", BrisatixToolbar.class);
        target.containerRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'containerRootLayout'", ViewGroup.class);
        target.baseContent = Utils.findRequiredViewAsType(source, R.id.webView, "field 'baseContent'", ViewGroup.class);
        target.background = Utils.findRequiredView(source, R.id.background, "field 'background'");
        target.layoutErrorPage = Utils.findRequiredView(source, R.id.layout_error_page, "field 'layoutErrorPage'");
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.inc_toolbar_progress, "field 'progressBar'", ProgressBar.class);
        target.keyboardLayout = Utils.findRequiredViewAsType(source, R.id.keyboard_layout, "field 'keyboardLayout'", KeyboardLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        X5RenneVelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here is what makes any later unbind call fail the check above.
        this.target = null;

        // These fields are nulled so the fragment no longer keeps the view hierarchy reachable
        // once it has been unbound.
        target.toolbar = null;
        target.containerRootLayout = null;
        target.baseContent = null;
        target.background = null;
        target.layoutErrorPage = null;
        target.progressBar = null;
        target.keyboardLayout = null;
    }
}
