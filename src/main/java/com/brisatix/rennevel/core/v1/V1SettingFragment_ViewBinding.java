/*
 * Connects the fragment's two row fields to views in its layout and clears them again. The
 * constructor finds each id in the source view and casts it to WTTView, failing if the view is
 * absent. unbind sets the fields back to null.
 */
package com.brisatix.rennevel.core.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brisatix.rennevel.R;
import com.brisatix.ui.widget.WTTView;

public class V1SettingFragment_ViewBinding implements Unbinder {
  public V1SettingFragment target;

  @UiThread
  public V1SettingFragment_ViewBinding(V1SettingFragment target, View source) {
    this.target = target;

    target.wttTest = Utils.findRequiredViewAsType(source, R.id.frag_setting_v1_print_test, "field 'wttTest'", WTTView.class);
    target.wttType = Utils.findRequiredViewAsType(source, R.id.frag_setting_v1_print_type, "field 'wttType'", WTTView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    V1SettingFragment target = this.target;
    // A second unbind throws, because the first call clears target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wttTest = null;
    target.wttType = null;
  }
}
