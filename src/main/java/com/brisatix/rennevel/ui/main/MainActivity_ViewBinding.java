/*
 * Wires MainActivity's tab layout and view pager to their views by id, and clears those references
 * on unbind. The constructors belong on the UI thread. Unbind works once: it nulls the held
 * activity, so a second call throws.
 */
package com.brisatix.rennevel.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.brisatix.rennevel.R;

import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    // With no explicit root, the views are looked up from the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tab_layout, "field 'mTabLayout'", TabLayout.class);
    activity.mVp = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mVp'", ViewPager2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTabLayout = null;
    activity.mVp = null;
  }
}
