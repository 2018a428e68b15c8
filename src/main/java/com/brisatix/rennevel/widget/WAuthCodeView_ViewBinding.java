/*
 * Binds WAuthCodeView's four public view fields by looking up their ids in a source view, and
 * clears them on unbind. The binding keeps a reference to its target until unbind, which may be
 * called only once.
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

public class WAuthCodeView_ViewBinding implements Unbinder {
  public WAuthCodeView target;

  @UiThread
  public WAuthCodeView_ViewBinding(WAuthCodeView target) {
    // The view is its own source, because its layout is inflated into itself.
    this(target, target);
  }

  @UiThread
  public WAuthCodeView_ViewBinding(WAuthCodeView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name appears in that error message.
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.widget_auth_code_label, "field 'tvLabel'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.widget_auth_code_value, "field 'tvValue'", EditText.class);
    target.btnSent = Utils.findRequiredViewAsType(source, R.id.widget_auth_code_sent, "field 'btnSent'", TextView.class);
    target.imgClose = Utils.findRequiredViewAsType(source, R.id.widget_auth_code_clear, "field 'imgClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WAuthCodeView target = this.target;
    // A second unbind throws because the target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the widget's own methods that use these fields would throw NullPointerException.
    target.tvLabel = null;
    target.tvValue = null;
    target.btnSent = null;
    target.imgClose = null;
  }
}
