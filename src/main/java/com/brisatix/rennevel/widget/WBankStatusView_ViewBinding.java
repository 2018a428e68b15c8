/*
 * Binds WBankStatusView's text, icon and layout fields by id from a source view, and nulls them on
 * unbind. Each lookup fails fast with an exception naming the field when the id is missing or has
 * the wrong view type.
 */
package com.brisatix.rennevel.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;

public class WBankStatusView_ViewBinding implements Unbinder {
  public WBankStatusView target;

  @UiThread
  public WBankStatusView_ViewBinding(WBankStatusView target) {
    // The widget inflates its layout into itself, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public WBankStatusView_ViewBinding(WBankStatusView target, View source) {
    this.target = target;

    target.widgetText = Utils.findRequiredViewAsType(source, R.id.widget_text, "field 'widgetText'", TextView.class);
    target.widgetIcon = Utils.findRequiredViewAsType(source, R.id.widget_icon, "field 'widgetIcon'", ImageView.class);
    target.widgetLayout = Utils.findRequiredViewAsType(source, R.id.widget_layout, "field 'widgetLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WBankStatusView target = this.target;
    // unbind may run only once, and a repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widgetText = null;
    target.widgetIcon = null;
    target.widgetLayout = null;
  }
}
