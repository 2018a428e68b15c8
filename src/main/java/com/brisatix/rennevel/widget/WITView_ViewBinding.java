/*
 * Binds WITView's text, icon and layout fields by id from a source view, and nulls them on unbind.
 * A missing id or a wrong view type throws at bind time with the field's name in the message.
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

public class WITView_ViewBinding implements Unbinder {
  public WITView target;

  @UiThread
  public WITView_ViewBinding(WITView target) {
    // WITView inflates its layout into itself, so it is its own source.
    this(target, target);
  }

  @UiThread
  public WITView_ViewBinding(WITView target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.widget_icon_text_view_text, "field 'tvText'", TextView.class);
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.widget_icon_text_view_icon, "field 'imgIcon'", ImageView.class);
    target.layoutWIT = Utils.findRequiredViewAsType(source, R.id.widget_icon_text_view_layout, "field 'layoutWIT'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WITView target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.imgIcon = null;
    target.layoutWIT = null;
  }
}
