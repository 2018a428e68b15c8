/*
 * Fills WPasswordView's label, value, display and clear fields with views found under source, and
 * unbind sets them back to null. The one-argument constructor uses the target itself as the
 * source, so the target must already contain those children.
 */
package com.brisatix.rennevel.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.refactoring.R;

/**
 * Binds the four views of WPasswordView by id (ButterKnife.bind(this, root) looks this class up by
 * name). Construction throws if one is missing or of another type.
 */
public class WPasswordView_ViewBinding implements Unbinder {
  public WPasswordView target;

  @UiThread
  public WPasswordView_ViewBinding(WPasswordView target) {
    this(target, target);
  }

  @UiThread
  public WPasswordView_ViewBinding(WPasswordView target, View source) {
    this.target = target;

    // The quoted field name appears in the error thrown when the view is missing or is of another
    // class.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.widget_password_label, "field 'tvLabel'", TextView.class);
    target.etValue = Utils.findRequiredViewAsType(source, R.id.widget_password_value, "field 'etValue'", EditText.class);
    target.imgDisplay = Utils.findRequiredViewAsType(source, R.id.widget_password_display, "field 'imgDisplay'", ImageView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.widget_password_clear, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WPasswordView target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.etValue = null;
    target.imgDisplay = null;
    target.imgClose = null;
  }
}
